/*
 * Onboarding screen that asks for permission to post notifications, styles itself from the app's
 * config theme, and then routes the user to the next onboarding activity. onCreateView binds the
 * views, applies theme colors and fonts through setupWidgets, creates notification channels on
 * Android O and later, and sets the button and description text by whether the runtime request is
 * still needed. A button tap either starts the system permission request or calls navigateNext.
 * navigateNext records progress in TAConfigurations and picks the next screen from a chain of
 * configuration flags, or asks the hosting PermissionsActivity to show its location page if
 * location is neither granted nor already requested.
 */
package com.zenneren.mobile.ta.android.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenneren.mobile.ta.android.AdsActivity;
import com.zenneren.mobile.ta.android.AutoAlertFilterActivity;
import com.zenneren.mobile.ta.android.ChoosePushChannelsActivity;
import com.zenneren.mobile.ta.android.ChoosePushChannelsActivityLegacy;
import com.zenneren.mobile.ta.android.LoginActivity;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.PermissionsActivity;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.NotificationHelper;
import com.zenneren.mobile.ta.android.utilities.Utilities;

public class PushPermissionFragment extends Fragment {

    public LinearLayout pushPermissionLayout;
    public LinearLayout contentLayout;
    public Button allowButton;
    public TextView descriptionView;


    public static PushPermissionFragment newInstance(String param1, String param2) {
        return new PushPermissionFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_push_permission, container, false);
        pushPermissionLayout = view.findViewById(R.id.ll_push_permission);
        allowButton = view.findViewById(R.id.tv_push_permission_allow);
        descriptionView = view.findViewById(R.id.tv_push_permission_description);
        contentLayout = view.findViewById(R.id.ll_push_permission_content);

        setupWidgets();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.generateChannels();
        }

        // The text depends on needsNotificationPermission. When the system prompt can still be
        // shown, the button asks the user to set permissions; otherwise it simply says next.
        if (needsNotificationPermission()) {
            allowButton.setText(R.string.set_permissions);
            descriptionView.setText(R.string.push_permission_required_description);
        } else {
            descriptionView.setText(R.string.push_permission_description);
            allowButton.setText(R.string.next);
        }

        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPushPermission();
                // On Android 13 and later the label switches to next after the first tap. A second
                // tap re-runs requestPushPermission, and once the permission is granted or the
                // rationale flag is set, that call falls through to navigateNext.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    allowButton.setText(R.string.next);
                }
            }
        });

        return view;
    }

    public void requestPushPermission() {
        if (needsNotificationPermission()) {
            // The request is made through the host activity, so the result is delivered to that
            // activity's callback, identified by this request code.
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    9006);
        } else {
            navigateNext();
        }
    }

    /**
     * True only on API 33 or later, while POST_NOTIFICATIONS is not granted and the rationale flag
     * is false. For example, on API 32 it is always false, so the button reads next. On API 33,
     * after one denial the rationale flag becomes true, so this returns false and a tap moves on.
     */
    public final boolean needsNotificationPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.POST_NOTIFICATIONS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Marks the push step as handled so later onboarding checks can skip it.
     */
    public void permissionConfirmed() {
        TAConfigurations.setBoolean("push_permission_requested", true);
    }

    public final void navigateNext(){
        permissionConfirmed();
        // Leaves the permission flow only when fine location is granted or its request was already
        // recorded. Otherwise the user is kept on the location page.
        if (hasLocationPermission() || TAConfigurations.getBoolean("location_permission_requested", false)) {
            TAConfigurations.setBoolean("permission_requested", true);

            // The branches are checked in order and the first match wins. For example, with alert
            // management enabled and auto_alert_shown false, the alert filter screen opens even if
            // region selection is also enabled.
            Intent intent = null;
            if (TAConfigurations.getBoolean("enable_feature_alert_management", false) && !TAConfigurations.getBoolean("auto_alert_shown", false)) {

                intent = new Intent(getActivity(), AutoAlertFilterActivity.class);

            } else if (TAConfigurations.getBoolean("onboarding_region_selection", false) && !TAConfigurations.getBoolean("push_channel_chose", false)) {
                if (TAConfigurations.getBoolean("enable_legacy_push_channel", false)) {
                    intent = new Intent(getActivity(), ChoosePushChannelsActivityLegacy.class);
                } else {
                    intent = new Intent(getActivity(), ChoosePushChannelsActivity.class);
                }
            } else if (TAConfigurations.getBoolean("onboarding_login", false) && !TAConfigurations.getBoolean("login_page_shown", false) && TAConfigurations.getBoolean("enable_feature_my_511", false)) {
                intent = new Intent(getActivity(), LoginActivity.class);
            } else if (Utilities.needShowAdsActivity()) {
                intent = new Intent(getActivity(), AdsActivity.class);
            } else {
                intent = new Intent(getActivity(), MainActivity.class);

            }

            this.startActivity(intent);
            // Finishing the host activity removes the permission screens from the back stack.
            getActivity().finish();
        } else {
            // If the host is not a PermissionsActivity, nothing happens and the user stays on this
            // page.
            FragmentActivity activity = getActivity();
            if(activity != null && activity instanceof PermissionsActivity){
                ((PermissionsActivity)activity).scrollToLocationPage();
            }
        }
    }

    /**
     * Returns false while the fragment is detached, so checkSelfPermission is never called with a
     * null context.
     */
    public final boolean hasLocationPermission(){
        return getActivity() != null && (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Returns early, leaving the layout's own styling, when no theme can be loaded or the fragment
     * has no context.
     */
    public void setupWidgets() {

        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme()) {
                return;
            }
        }

        if (getContext() == null) {
            return;
        }

        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        configTheme.getColor().getPrimaryColor();
        String secondaryColor = configTheme.getColor().getSecondaryColor();
        String foregroundColor = configTheme.getColor().getForegroundColor();
        String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
        configTheme.getColor().getSecondaryBackgroundColor();


        String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
        int bodyFontSize = configTheme.getFont().getBodyFontSize();
        configTheme.getFont().getTitleFontSize();


        pushPermissionLayout.setBackgroundColor(Color.parseColor(primaryBackgroundColor));

        GradientDrawable contentBackground =  new GradientDrawable();
        // Adding 0x7f000000 to the parsed int changes the alpha byte. For example, #336699 parses
        // to 0xFF336699, and the sum wraps to 0x7E336699, a roughly half-transparent fill.
        contentBackground.setColor((Color.parseColor(secondaryColor)+0x7f000000));
        contentBackground.setCornerRadius(Convert.dpToPx(6));
        contentLayout.setBackground(contentBackground);

        descriptionView.setTextColor(Color.parseColor(foregroundColor));
        // The typeface is loaded from assets/fonts/<family>.ttf. createFromAsset throws if that
        // file is missing.
        descriptionView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

        GradientDrawable roundedButtonDrawable =  new GradientDrawable();
        // The fill is fully transparent, so the button shows only a 2dp outline in the foreground
        // color.
        roundedButtonDrawable.setColor(0x00000000);
        roundedButtonDrawable.setStroke(Convert.dpToPx(2),Color.parseColor(foregroundColor) );
        roundedButtonDrawable.setCornerRadius(Convert.dpToPx(6));
        allowButton.setBackground(roundedButtonDrawable);

        allowButton.setTextColor(Color.parseColor(foregroundColor));
        allowButton.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        allowButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);


    }
}
