/*
 * Runs a two-page permission flow: page 0 asks for location and page 1 for notifications, each
 * page being a fragment shown in a pager. Two labels act as page indicators: the label for the
 * current page gets a full-color oval background and the other label gets a dimmed one. onCreate
 * creates the fragments first, then builds the drawables from the theme, and only then assigns the
 * label backgrounds. Permission results are routed by request code to the matching fragment.
 * Lifecycle callbacks report session events to analytics and refresh the ad.
 */
package com.zenneren.mobile.ta.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calvebex.syrivo.lib.permissions.TsPermissions;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.fragment.LocationPermissionFragment;
import com.zenneren.mobile.ta.android.fragment.PushPermissionFragment;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.AdManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Utilities;

public class PermissionsActivity extends BaseActivity {
    //region Variables

    public PushPermissionFragment pushPermissionFragment;
    public LocationPermissionFragment locationPermissionFragment;
    public Activity activity;
    public GradientDrawable foregroundDrawable;
    public GradientDrawable dimmedDrawable;
    public ViewPager viewPager;
    public TextView firstLabel;
    public TextView secondLabel;
    public LinearLayout permissionsLayout;
    public PermissionsPagerAdapter pagerAdapter;

    //endregion

    //region Overridden Methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;

        Utilities.keepScreenOn(this);
        setContentView(R.layout.activity_permissions);

        this.viewPager = findViewById(R.id.vp_permissions);
        this.permissionsLayout = findViewById(R.id.ll_permissions);
        this.firstLabel = findViewById(R.id.tv_first);
        this.secondLabel = findViewById(R.id.tv_second);
        // The fragments are created here so that setupWidgets can style them and the permission
        // callbacks can reach them. The adapter hands out these same instances and creates new
        // ones only if a field is null.
        this.locationPermissionFragment = new LocationPermissionFragment(this);
        this.pushPermissionFragment = new PushPermissionFragment();

        // This must run before the label backgrounds are set because it is what creates both
        // drawables. If no theme is loaded and reinitialising it fails, it returns early, the
        // drawables stay null and the labels get no background.
        setupWidgets();

        this.firstLabel.setBackground(this.foregroundDrawable);
        this.secondLabel.setBackground(this.dimmedDrawable);

        this.pagerAdapter = new PermissionsPagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the location page. Any other position highlights the second label
                // instead, which covers the one other page the adapter reports.
                if (position == 0) {
                    getFirstLabel(PermissionsActivity.this).setBackground(PermissionsActivity.this.foregroundDrawable);
                    getSecondLabel(PermissionsActivity.this).setBackground(PermissionsActivity.this.dimmedDrawable);
                } else {
                    getFirstLabel(PermissionsActivity.this).setBackground(PermissionsActivity.this.dimmedDrawable);
                    getSecondLabel(PermissionsActivity.this).setBackground(PermissionsActivity.this.foregroundDrawable);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        ClickStreamV2.onPauseSession(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Location permission request
            case 9000:
                // An empty grantResults array, as when the request is cancelled, skips the
                // background-location check. permissionConfirmed is still called below whether or
                // not the permission was granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (this.locationPermissionFragment != null) {
                        this.locationPermissionFragment.checkBackgroundPermission();
                    }
                }

                if (this.locationPermissionFragment != null) {
                    this.locationPermissionFragment.permissionConfirmed();
                }

                // The result is also passed to the permissions library, but only for the location
                // request code.
                TsPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
                break;
            // Notification permission request
            case 9006:
                if (this.pushPermissionFragment != null) {
                    this.pushPermissionFragment.permissionConfirmed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the current-activity reference and the ad are set up again
        // each time the screen returns to the foreground.
        TAContext.setCurrentActivity(this);
        AdManager.setupAd(this);
        ClickStreamV2.onResumeSession(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        ClickStreamV2.onStartSession(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ClickStreamV2.onEndSession(this);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped before attaching so that this activity's resources resolve
        // in the locale the utility applies.
        super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
    }

    //endregion

    public void scrollToLocationPage() {
        if (this.viewPager != null) {
            // Item 0 is the location page. The null check covers calls made before onCreate has
            // assigned the pager.
            this.viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void setupWidgets() {
        // If the theme cannot be obtained, the method returns before touching the layout, the
        // drawables or the fragments.
        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme()) {
                return;
            }
        }

        ConfigTheme configTheme = MyApplication.getInstance().configTheme;

        String accentColor = configTheme.getColor().getSecondaryColor();
        String foregroundColor = configTheme.getColor().getForegroundColor();
        String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
        String secondaryBackgroundColor = configTheme.getColor().getSecondaryBackgroundColor();

        this.permissionsLayout.setBackgroundColor(Color.parseColor(primaryBackgroundColor));
        this.foregroundDrawable = new GradientDrawable();
        this.foregroundDrawable.setShape(GradientDrawable.OVAL);
        this.foregroundDrawable.setColor(Color.parseColor(foregroundColor));

        this.dimmedDrawable = new GradientDrawable();
        this.dimmedDrawable.setShape(GradientDrawable.OVAL);
        // Color.parseColor returns an ARGB int, and adding 0x3F000000 raises the alpha byte. For
        // an opaque color such as 0xFFFFFFFF, the sum 0x13EFFFFFF keeps only its low 32 bits,
        // 0x3EFFFFFF. That is alpha 0x3E, about 24 percent opacity, with the same RGB.
        this.dimmedDrawable.setColor(Color.parseColor(foregroundColor) + 0x3F000000);

        // Each fragment is restyled from the same theme, so the whole screen follows a theme
        // change together.
        if (this.locationPermissionFragment != null) {
            this.locationPermissionFragment.setupWidgets();
        }

        if (this.pushPermissionFragment != null) {
            this.pushPermissionFragment.setupWidgets();
        }
    }

    @Override
    public void onThemeChanged() {
        // This rebuilds both drawables but does not reassign the label backgrounds. The labels
        // pick up the new drawables at the next page selection.
        setupWidgets();
    }

    @Override
    public void onFeatureChanged() {

    }

    @Override
    public void onBrandInfoChanged() {

    }

    /**
     * These static accessors are what the page-change listener uses to reach the labels of the
     * enclosing activity.
     */
    public static TextView getFirstLabel(PermissionsActivity activity) {
        return activity.firstLabel;
    }

    public static TextView getSecondLabel(PermissionsActivity activity) {
        return activity.secondLabel;
    }

    /**
     * As an inner class, the adapter reads and fills the activity's fragment fields. That lets
     * getItem reuse the instances the permission callbacks talk to.
     */
    public class PermissionsPagerAdapter extends FragmentStatePagerAdapter {
        public PermissionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (locationPermissionFragment == null) {
                    locationPermissionFragment = new LocationPermissionFragment(activity);
                }
                return locationPermissionFragment;
            } else {
                if (pushPermissionFragment == null) {
                    pushPermissionFragment = new PushPermissionFragment();
                }
                return pushPermissionFragment;
            }
        }

        @Override
        public int getCount() {
            // This count must match getItem, which maps 0 to the location page and every other
            // position to the notification page.
            return 2;
        }
    }
}
