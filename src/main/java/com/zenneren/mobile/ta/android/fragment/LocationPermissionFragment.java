/*
 * Shows a themed screen that explains location access and guides the user to grant fine and, where
 * needed, background location permission. onCreateView inflates the layout, caches its views,
 * styles them from the app theme through setupWidgets, and chooses whether the allow button or the
 * swipe hint is visible. Pressing allow runs requestLocationPermission. That method chooses
 * between the system prompt, an explanation dialog that leads to the prompt, and a dialog that
 * opens the app settings page. The choice depends on the current grant, the platform rationale
 * check, the SDK level and flags kept on the application object. The activity used for every check
 * and dialog lives in a static field that the constructor sets and dialog callbacks read back.
 */
package com.zenneren.mobile.ta.android.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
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

import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Utilities;

public class LocationPermissionFragment extends Fragment {

    /**
     * Request codes passed to requestPermissions, so a permission result can be matched to either
     * the fine-location request or the background-only request.
     */
    private static final int LOCATION_FINE_ACCESS = 9000;
    private static final int LOCATION_BACKGROUND_ACCESS = 9001;

    /**
     * Static, so it is shared by every instance and by the dialog callbacks through
     * currentActivity. Each call to the activity constructor overwrites it, and the no-argument
     * constructor leaves the earlier value in place.
     */
    public static Activity activity;
    /**
     * These are assigned from the inflated layout in onCreateView and stay null before that, yet
     * setupWidgets and the visibility logic dereference them.
     */
    public Button allowButton;
    public TextView descriptionText;
    public LinearLayout contentLayout;
    public TextView swipeHint;
    public LinearLayout permissionLayout;

    /**
     * Acts only while background location is not granted. If the application has not recorded that
     * the background explanation was shown, a dialog whose OK button starts the background request
     * appears, but only on SDK 30 and above; below 30 nothing happens. This path does not set that
     * flag itself. Once the flag is set, the user is offered the settings page instead.
     */
    public void checkBackgroundPermission() {
        //if the permission for background location is not granted yet
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)!= PackageManager.PERMISSION_GRANTED){
            if(!MyApplication.getInstance().isShowedBackgroundPermissionExplanation()){
                if (android.os.Build.VERSION.SDK_INT >= 30) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(activity.getString(R.string.request_background_location_explanation))
                            .setCancelable(false)
                            .setPositiveButton(activity.getString(R.string.OK), new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    // The click runs after the dialog has been shown, so the
                                    // request goes to whatever activity the static field holds at
                                    // click time.
                                    ActivityCompat.requestPermissions(currentActivity(), new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, LOCATION_BACKGROUND_ACCESS);
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                }
            }else{
                //the explanation was already shown, the user has to grant it from the app settings
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(activity.getString(R.string.request_background_location_confirmation))
                        .setCancelable(false)
                        .setPositiveButton(activity.getString(R.string.OK), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                openAppSettings();
                            }
                        })
                        .setNegativeButton(activity.getString(R.string.cancel),null);
                final AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Builds an intent for the system application-details screen and names this app with a package
     * URI built from the application's package name. It calls the fragment's own startActivity, so
     * the fragment must be attached when this runs.
     */
    public final void openAppSettings(){
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", MyApplication.getInstance().getPackageName(), null));
        startActivity(i);
    }

    /**
     * Sets the persisted flag that onCreateView reads, together with the fine-location grant, to
     * decide whether the allow button is offered again.
     */
    public void permissionConfirmed(){
        TAConfigurations.setBoolean("location_permission_requested", true);
    }

    /**
     * Returns false when no activity is stored, so a missing activity is treated the same as a
     * denied permission.
     */
    public final boolean hasFineLocationPermission() {
        return activity != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Does nothing without a stored activity. When fine location is missing, it takes one of three
     * routes. If the platform asks for a rationale, an explanation dialog leads to the request and
     * records that the explanation was shown. If not, and no explanation is recorded yet, it
     * requests directly. Otherwise a dialog offers the settings page. When fine location is
     * already granted, on SDK 30 and above it moves on to background location with a
     * rationale-or-settings choice tracked by a separate flag.
     */
    public final void requestLocationPermission(){
        if(activity != null) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    //Show an explanation to the user *asynchronously* -- don't block
                    //this thread waiting for the user's response! After the user
                    //sees the explanation, try again to request the permission.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(activity.getString(R.string.request_fine_location_explanation))
                            .setCancelable(false)
                            .setPositiveButton(activity.getString(R.string.OK), new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    // Skips the request if the static activity is null when OK is
                                    // pressed.
                                    if(currentActivity() != null){
                                        // On SDK 29, fine and background location are requested
                                        // together. On 30 and above only fine is requested here,
                                        // and background follows on a later call once fine is
                                        // granted. Below 29 only fine is requested.
                                        if (android.os.Build.VERSION.SDK_INT >= 30) {
                                            //only runs when the SDK is level 30 or above
                                            ActivityCompat.requestPermissions(currentActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_FINE_ACCESS);
                                        } else if (android.os.Build.VERSION.SDK_INT == 29) {
                                            //only runs when the SDK is 29
                                            ActivityCompat.requestPermissions(currentActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, LOCATION_FINE_ACCESS);
                                        } else {
                                            ActivityCompat.requestPermissions(currentActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_FINE_ACCESS);
                                        }
                                    }
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                    // Recorded as soon as the dialog is shown, not when OK is pressed. A later
                    // call that gets no rationale therefore goes to the settings dialog instead of
                    // prompting again.
                    MyApplication.getInstance().setShowedPermissionExplanation(true);

                } else {

                    //if the first time location permission rationale is false, no dialog is needed
                    if(!MyApplication.getInstance().isShowedPermissionExplanation()){
                        if (android.os.Build.VERSION.SDK_INT >= 30) {
                            //only runs when the SDK is level 30 or above
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_FINE_ACCESS);
                        } else if (android.os.Build.VERSION.SDK_INT == 29) {
                            //only runs when the SDK is 29
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, LOCATION_FINE_ACCESS);
                        } else {
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_FINE_ACCESS);
                        }
                    }else{
                        // Reached when the platform asks for no rationale but an explanation was
                        // already recorded. The request is not repeated; the user is pointed at
                        // the settings page, and Cancel just dismisses the dialog.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(activity.getString(R.string.request_fine_location_confirmation))
                                .setCancelable(false)
                                .setPositiveButton(activity.getString(R.string.OK), new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        openAppSettings();
                                    }
                                })
                                .setNegativeButton(activity.getString(R.string.cancel),null);
                        final AlertDialog alert = builder.create();
                        alert.show();
                    }

                }
            } else if (Build.VERSION.SDK_INT >= 30) {
                // Only reached with fine location granted on SDK 30 or above; if background
                // location is also granted, no dialog appears at all.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Should we show an explanation?
                    Log.d("background explanation", String.valueOf(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)));
                    // The same rationale check is first logged under a debug tag, then used to
                    // choose between the explanation dialog and the settings dialog.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        //Show an explanation to the user *asynchronously* -- don't block
                        //this thread waiting for the user's response! After the user
                        //sees the explanation, try again to request the permission.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(activity.getString(R.string.request_background_location_explanation))
                                .setCancelable(false)
                                .setPositiveButton(activity.getString(R.string.OK), new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        ActivityCompat.requestPermissions(currentActivity(), new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, LOCATION_BACKGROUND_ACCESS);
                                    }
                                });
                        final AlertDialog alert = builder.create();
                        alert.show();
                        // This is the background flag, kept apart from the fine-location flag.
                        // checkBackgroundPermission reads it to choose between its explanation
                        // dialog and its settings dialog.
                        MyApplication.getInstance().setShowedBackgroundPermissionExplanation(true);
                    }else{
                        // With no rationale, the background branch goes straight to the settings
                        // dialog, unlike the fine branch, which first tries a direct request.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(activity.getString(R.string.request_background_location_confirmation))
                                .setCancelable(false)
                                .setPositiveButton(activity.getString(R.string.OK), new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        openAppSettings();
                                    }
                                })
                                .setNegativeButton(activity.getString(R.string.cancel),null);
                        final AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }
        }
    }

    public LocationPermissionFragment(Activity activity){
        this.activity = activity;
    }

    /**
     * Static helpers that read a view from, or run an action on, a given instance; the allow
     * button's listener calls through them.
     */
    public static Button getAllowButton(LocationPermissionFragment instance){
        return instance.allowButton;
    }

    public static TextView getSwipeHint(LocationPermissionFragment instance){
        return instance.swipeHint;
    }

    public static void requestLocationPermissionFor(LocationPermissionFragment instance){
        instance.requestLocationPermission();
    }

    public static void openAppSettingsFor(LocationPermissionFragment instance){
        instance.openAppSettings();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public static Activity currentActivity(){
        return activity;
    }
    /**
     * Builds an instance around the activity already held in the static field, so it uses
     * whichever activity was stored last.
     */
    public static LocationPermissionFragment newInstance(String param1, String param2) {
        LocationPermissionFragment fragment = new LocationPermissionFragment(activity);
        return fragment;
    }

    public LocationPermissionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_location_permission, container, false);
        // These views must be assigned before setupWidgets runs, because it styles them through
        // these fields.
        this.permissionLayout = view.findViewById(R.id.ll_location_permission);
        this.allowButton = view.findViewById(R.id.tv_location_permission_allow);
        this.descriptionText = view.findViewById(R.id.tv_location_permission_description);
        this.contentLayout = view.findViewById(R.id.ll_location_permission_content);
        this.swipeHint = view.findViewById(R.id.tv_swipe_left);
        this.setupWidgets();

        //Determine visibility of the "allow" button
        if (!hasFineLocationPermission() && !TAConfigurations.getBoolean("location_permission_requested", false)){
            // The allow button shows only when fine location is missing and the requested flag is
            // still false. If the grant exists or the flag is set, the swipe hint shows instead.
            this.swipeHint.setVisibility(View.GONE);
            this.allowButton.setVisibility(View.VISIBLE);
        }else{
            this.swipeHint.setVisibility(View.VISIBLE);
            this.allowButton.setVisibility(View.GONE);
        }

        //Actions for the allow button
        this.allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hint replaces the button right after the request starts, without waiting for
                // the user's answer, so the button hides even if the permission is then denied.
                requestLocationPermissionFor(LocationPermissionFragment.this);
                getSwipeHint(LocationPermissionFragment.this).setVisibility(View.VISIBLE);
                getAllowButton(LocationPermissionFragment.this).setVisibility(View.GONE);
            }
        });

        return view;
    }

    public void setupWidgets(){
        // Skips all styling when no theme is loaded and reinitCurrentTheme returns false, or when
        // there is no context for loading font assets. Because of the short-circuit,
        // reinitCurrentTheme runs only when configTheme is null.
        if ((MyApplication.getInstance().configTheme == null && !Utilities.reinitCurrentTheme()) || getContext() == null) {
            return;
        }
        // The theme strings go to Color.parseColor below, which throws IllegalArgumentException
        // for text it cannot parse.
        ConfigTheme theme = MyApplication.getInstance().configTheme;
        String primaryColor = theme.getColor().getSecondaryColor();
        String uiColor = theme.getColor().getForegroundColor();
        String menuBackgroundColor = theme.getColor().getPrimaryBackgroundColor();
        theme.getColor().getSecondaryBackgroundColor();
        String primaryFontFamily = theme.getFont().getPrimaryFontFamily();
        float bodySize = theme.getFont().getBodyFontSize();

        this.permissionLayout.setBackgroundColor(Color.parseColor(menuBackgroundColor));

        //Content holder
        GradientDrawable cellBackground = new GradientDrawable();
        // Adding 0x7F000000 changes only the alpha byte, and any carry past the top bit is lost to
        // int overflow. For example, opaque #FF3366 parses to 0xFFFF3366 and becomes 0x7EFF3366,
        // about half transparent.
        cellBackground.setColor(Color.parseColor(primaryColor) + 0x7F000000);
        cellBackground.setCornerRadius(Convert.dpToPx(6));
        this.contentLayout.setBackground(cellBackground);

        //description
        this.descriptionText.setTextColor(Color.parseColor(uiColor));
        // Each text view loads fonts/<family>.ttf from the app assets, and only the description is
        // drawn bold. createFromAsset runs once per view, so three separate typefaces are created.
        this.descriptionText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        // COMPLEX_UNIT_DIP makes the theme's body size count as dp, not sp or pixels.
        this.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodySize);
        // Lets the description scroll within its own bounds when its text is longer than the view
        // can show.
        this.descriptionText.setMovementMethod(ScrollingMovementMethod.getInstance());

        //swipe hint
        this.swipeHint.setTextColor(Color.parseColor(uiColor));
        this.swipeHint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        this.swipeHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodySize);

        //allow button
        GradientDrawable allowButtonBackground = new GradientDrawable();
        allowButtonBackground.setColor(Color.TRANSPARENT);
        // The allow button is an outline: a transparent fill, an int-cast stroke of
        // Convert.dpToPx(2) in the foreground color, and the same corner radius as the content
        // box.
        allowButtonBackground.setStroke((int)Convert.dpToPx(2), Color.parseColor(uiColor));
        allowButtonBackground.setCornerRadius(Convert.dpToPx(6));
        this.allowButton.setBackground(allowButtonBackground);
        this.allowButton.setTextColor(Color.parseColor(uiColor));
        this.allowButton.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        this.allowButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodySize);
    }
}
