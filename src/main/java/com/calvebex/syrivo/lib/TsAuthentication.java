/*
 * Starts a TS login and holds the Handler and Runnable of its repeat. login gathers four
 * value-only params and passes them to AuthTask. LoginResponseHandler receives this object, the
 * prefs, the same list and the context, and acts on the reply. onDestroy cancels the pending
 * refresh; stopServiceArea does that and also stores the ServiceAreaEnabled flag.
 */
package com.calvebex.syrivo.lib;

import android.content.Context;
import android.os.Handler;

import app.alerts.PrefsHelper;
import app.auth.AuthTask;
import app.syrivo.auth.LoginResponseHandler;
import app.upload.FileParam;

import com.calvebex.syrivo.lib.utils.SyriVo;

import java.util.ArrayList;
import java.util.List;

/** Logs in to the TS service; the login is then refreshed every 10 minutes. */
public class TsAuthentication {

    public interface AuthenticationListener {
        void onSuccess();
        void onFailure(String error);
    }

    public final Context context;
    public final AuthenticationListener callback;
    /**
     * Both stay null until assigned, and onDestroy does nothing while either one is null.
     */
    public Handler handler;
    public Runnable refreshTask;

    public TsAuthentication(Context context, AuthenticationListener callback) {
        this.context = context;
        this.callback = callback;
    }

    public void login(String email, String password) {
        PrefsHelper prefs = PrefsHelper.initialize(context);
        List<FileParam> items = new ArrayList<>();
        items.add(new FileParam(email));
        items.add(new FileParam(password));
        // The params carry no keys, so their order (email, password, latitude, longitude) is all
        // that tells them apart. The stored ts_lat and ts_lng floats are sent as decimal text.
        items.add(new FileParam(String.valueOf(prefs.getFloat("ts_lat"))));
        items.add(new FileParam(String.valueOf(prefs.getFloat("ts_lng"))));
        // The stored ToDev int chooses which base URL SyriVo returns.
        new AuthTask().authenticate(items, SyriVo.getInstance().getURL(prefs.getInt("ToDev")),
                new LoginResponseHandler(this, prefs, items, context));
    }

    /** Stops the refresh and records whether the service area may be used. */
    public static void stopServiceArea(TsAuthentication auth, boolean enabled) {
        auth.onDestroy();
        PrefsHelper.initialize(auth.context).putBoolean("ServiceAreaEnabled", enabled);
    }

    public void onDestroy() {
        if (handler != null && refreshTask != null) {
            // Only pending posts are removed. handler and refreshTask keep their values, so the
            // task can be posted again later.
            handler.removeCallbacks(refreshTask);
        }
    }
}
