package com.zenneren.mobile.ta.android;

import android.os.Bundle;

import com.zenneren.mobile.ta.android.managers.AdManager;

/**
 * The map screen, where the onboarding and the splash hand on to. While it is the current
 * activity the layer managers poll their feeds.
 */
public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupWidgets();
        startTravelSafely();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.setupAd(this);
    }

    @Override
    public void setupWidgets() {
    }

    @Override
    public void onBrandInfoChanged() {
    }

    @Override
    public void onFeatureChanged() {
    }

    @Override
    public void onThemeChanged() {
    }

    /**
     * When the Travel Safely feature is on, starts its SDK with the configured account: once logged
     * in it follows the device's location, checks the service areas and links to the Routing Agent
     * as a motorist. What it reports to its listener is logged. It stops with this screen.
     */
    private void startTravelSafely() {
        if (!TAConfigurations.getBoolean("enable_feature_travel_safely", false)) {
            return;
        }
        com.calvebex.syrivo.lib.TsManager tsManager = new com.calvebex.syrivo.lib.TsManager(this,
                (com.calvebex.syrivo.lib.interfaces.TsManagerListener) java.lang.reflect.Proxy.newProxyInstance(
                        com.calvebex.syrivo.lib.interfaces.TsManagerListener.class.getClassLoader(),
                        new Class[]{com.calvebex.syrivo.lib.interfaces.TsManagerListener.class}, (proxy, method, args) -> {
                            Object detail = args != null && args[0] instanceof com.calvebex.syrivo.lib.models.TsAlerts
                                    ? ((com.calvebex.syrivo.lib.models.TsAlerts) args[0]).message : java.util.Arrays.toString(args);
                            com.zenneren.mobile.ta.android.utilities.Logger.d("TravelSafely", method.getName() + " " + detail);
                            return null;
                        }));
        com.calvebex.syrivo.lib.TsAuthentication tsAuthentication = new com.calvebex.syrivo.lib.TsAuthentication(this,
                new com.calvebex.syrivo.lib.TsAuthentication.AuthenticationListener() {
                    @Override
                    public void onSuccess() {
                        tsManager.startLocationUpdate();
                        tsManager.alertDisplay.refreshServiceAreas(app.request.ServiceRequest.ServiceArea_Time);
                        tsManager.onConfigChange(3);
                    }

                    @Override
                    public void onFailure(String error) {
                        com.zenneren.mobile.ta.android.utilities.Logger.e("TravelSafely", "login failed: " + error);
                    }
                });
        MyApplication application = MyApplication.getInstance();
        application.setTsManager(tsManager);
        application.setTsAuthentication(tsAuthentication);
        tsAuthentication.login(TAConfigurations.getString("travel_safely_auth_sign_in", ""),
                TAConfigurations.getString("travel_safely_password", ""));
        getLifecycle().addObserver((androidx.lifecycle.LifecycleEventObserver) (owner, event) -> {
            if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) {
                tsAuthentication.onDestroy();
                tsManager.onDestroy();
            }
        });
    }
}
