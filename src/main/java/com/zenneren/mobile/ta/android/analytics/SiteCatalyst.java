/*
 * Sends page and section hits to Adobe's ADMS measurement library. A caller fills a Builder, which
 * gathers the app version, device model, OS release and Android ID from the Application and
 * platform classes. build() then makes a SiteCatalyst, whose constructor configures the shared
 * ADMS_Measurement with the report suite ids and tracking server. Each content or section call
 * clears the library's variables, fills them in populateVars with fixed labels, device data and
 * the current day and hour, and then sends one track call. That clear, fill, track order keeps
 * values from an earlier hit out of the next one.
 */
package com.zenneren.mobile.ta.android.analytics;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.zenneren.mobile.ta.android.TAConfigurations;

import java.util.Calendar;

import unnamed.MeasurementVars;

public final class SiteCatalyst {
    public static final String NAME = "SiteCatalyst";
    public static final String PRODUCTION_REPORT_SUITE_IDS = "rprod1, prod2";
    /**
     * Builder starts with these ids and falls back to them when reportSuiteIds gets null or an
     * empty string. Other ids, such as the production pair, must be passed in.
     */
    public static final String DEVELOPMENT_REPORT_SUITE_IDS = "dev1, dev2";
    public static final String TRACKING_SERVER = "om.tracking.example";
    /**
     * Lower-case section labels for callers to pass to content or section. populateVars lowercases
     * its input anyway, so mixed-case labels end up the same.
     */
    public static final String SECTION_HOME = "home";
    public static final String SECTION_CITYNEWS = "city news";
    public static final String SECTION_680_NEWS = "680 news";
    public static final String SECTION_660_NEWS = "660 news";
    public static final String SECTION_NEWS_1310 = "1310 news";
    public static final String SECTION_NEWS_1130 = "news 1130";
    public static final String SECTION_DRIVE_MODE = "drive mode";
    public static final String SECTION_COMMUNITY_FAVOURITES = "community favourites";
    public static final String SECTION_SAVED_ROUTES = "saved routes";
    public static final String SECTION_MAP_VIEW = "map view";
    public static final String SECTION_NOTIFICATIONS = "notifications";
    public static final String SECTION_SETTINGS = "settings";
    public static final String SECTION_SHARE_WITH_FRIENDS = "share with friends";
    public static final String SECTION_FEEDBACK = "feedback";
    public static final String SECTION_PRIVACY_POLICY = "privacy policy";
    public static final String SECTION_TERMS_OF_USE = "terms of use";
    public static final String SECTION_SAVED_DESTINATIONS = "saved destinations";
    public static final String SECTION_MAP_MODE = "map mode";
    public static final String SECTION_EXIT = "exit";

    /**
     * Shared measurement object obtained with the Application. content, section and destroy clear
     * its variables, and content and section send hits through it.
     */
    public final ADMS_Measurement measurement;
    public final String reportSuiteIds;
    public final String campaign;
    public final String osVersion;
    public final String deviceModel;
    public final String deviceId;
    public final String platform;
    public String appVersion;
    /**
     * Stays null when the Builder's applicationType is null or empty, since the constructor copies
     * only non-empty values. populateVars then sends that null as prop 31.
     */
    public String applicationType;


    /**
     * Reads every value through the Builder's static getters and configures the measurement
     * library once, before any hit can be sent.
     */
    public SiteCatalyst(Builder builder) {
        measurement = ADMS_Measurement.sharedInstance(Builder.getApplication(builder));
        measurement.configureMeasurement(Builder.getReportSuiteIds(builder), Builder.getTrackingServer(builder));
        appVersion = Builder.getAppVersion(builder);
        campaign = Builder.getCampaign(builder);
        reportSuiteIds = Builder.getReportSuiteIds(builder);
        if (!TextUtils.isEmpty(Builder.getApplicationType(builder))) {
            applicationType = Builder.getApplicationType(builder);
        }
        deviceModel = Builder.getDeviceModel(builder);
        osVersion = Builder.getOsVersion(builder);
        appVersion = Builder.getAppVersion(builder);
        deviceId = Builder.getAndroidId(builder);
        platform = Builder.getPlatform(builder);

    }

    /**
     * Fills the hit variables for one call. clickSection is lowercased unless it is null or empty,
     * which pass through unchanged; for example, "Saved Routes" becomes "saved routes". isSection
     * picks the slot: true writes prop 6 and evar 6, false writes prop 10 and evar 10.
     */
    public final void populateVars(String clickSection, boolean isSection) {
        String lowerCaseSection = clickSection;
        if (!TextUtils.isEmpty(clickSection)) {
            lowerCaseSection = clickSection.toLowerCase();
        }

        // Day and hour come from the device's current time in its default time zone.
        Calendar cal = Calendar.getInstance();
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        int hour = cal.get(Calendar.HOUR);
        int minute = cal.get(Calendar.MINUTE);
        int ampm = cal.get(Calendar.AM_PM);
        String day;
        String weekdayWeekend;
        // Calendar numbers days from 1 for Sunday to 7 for Saturday, so a value of 6 gives
        // "friday" and "weekday". Any other value yields "unknown" for both.
        switch (dayOfWeek) {
            case 1:
                day = "sunday";
                weekdayWeekend = "weekend";
                break;
            case 2:
                day = "monday";
                weekdayWeekend = "weekday";
                break;
            case 3:
                day = "tuesday";
                weekdayWeekend = "weekday";
                break;
            case 4:
                day = "wednesday";
                weekdayWeekend = "weekday";
                break;
            case 5:
                day = "thursday";
                weekdayWeekend = "weekday";
                break;
            case 6:
                day = "friday";
                weekdayWeekend = "weekday";
                break;
            case 7:
                day = "saturday";
                weekdayWeekend = "weekend";
                break;
            default:
                day = "unknown";
                weekdayWeekend = "unknown";
        }
        day = day.toLowerCase();

        // Writes go to the object returned by the no-argument sharedInstance(), typed as
        // MeasurementVars, rather than through the measurement field.
        MeasurementVars vars = ADMS_Measurement.sharedInstance();

        vars.setChannel("english");                                 // language for current app session
        vars.setProp(1, "radio");                 // Media name
        vars.setProp(2, TAConfigurations.getString("app_identifier", ""));  // Media package

        // A missing "app_identifier" key leaves an empty string both here and in prop 2.
        vars.setEvar(67, TAConfigurations.getString("app_identifier", ""));  // Media package variable evar 67
        vars.setProp(4, "app");        // program stream

        if (isSection) {
            vars.setProp(6, lowerCaseSection);
        } else {
            vars.setProp(10, lowerCaseSection);
        }


        // Device and app details gathered by the Builder are passed as they are, including null.
        vars.setProp(31, applicationType);
        vars.setProp(32, deviceModel);
        vars.setProp(33, osVersion);    //this is android os version not whether it's ios or android need to differentiate
        vars.setProp(34, appVersion);
        vars.setProp(35, deviceId);
        vars.setProp(36, platform);
        vars.setProp(39, "smartphone");

        // Uses the 24-hour field, so 3:15 PM gives "15" and just after midnight gives "0".
        vars.setProp(41, String.valueOf(cal.get(Calendar.HOUR_OF_DAY)));
        vars.setProp(42, day);
        vars.setProp(43, weekdayWeekend);

        // Every hit counts as event1. The evars below copy values already set on props, so each
        // must come after its prop. For example, evar 20 gets the hour from prop 41, and evars 21
        // and 22 get the day and the weekday or weekend value from props 42 and 43.
        vars.setEvents("event1");
        vars.setEvar(1, vars.getProp(1));
        vars.setEvar(2, vars.getProp(2));
        vars.setEvar(4, vars.getProp(4));
        // Repeats the isSection choice so the evar matches the one prop that was written.
        if (isSection) {
            vars.setEvar(6, vars.getProp(6));
        } else {
            vars.setEvar(10, vars.getProp(10));
        }
        vars.setEvar(20, vars.getProp(41));
        vars.setEvar(21, vars.getProp(42));
        vars.setEvar(22, vars.getProp(43));
        vars.setEvar(31, vars.getProp(31));
        vars.setEvar(32, vars.getProp(32));
        vars.setEvar(33, vars.getProp(33));
        vars.setEvar(34, vars.getProp(34));
        vars.setEvar(35, vars.getProp(35));
        vars.setEvar(36, vars.getProp(36));
        vars.setEvar(39, vars.getProp(39));
    }

    /**
     * Records a content hit with the label in prop and evar 10. Clearing first keeps a prop 6
     * value from an earlier section hit out of this one. Returns this so calls can chain.
     */
    public SiteCatalyst content(String clip) {
        // Clear previous vars
        measurement.clearVars();

        // Populate new vars
        populateVars(clip, false);

        // Track call
        measurement.track();
        return this;
    }

    /**
     * Records a section hit with the label in prop and evar 6, using the same clear, populate,
     * track order as content.
     */
    public SiteCatalyst section(String clip) {
        // Clear previous vars
        measurement.clearVars();

        // Populate new vars
        populateVars(clip, true);

        // Track call
        measurement.track();
        return this;
    }

    /**
     * Clears the measurement variables without sending a hit.
     */
    public void destroy() {
        measurement.clearVars();
    }

    /**
     * Collects the settings for SiteCatalyst. The constructor fills every field from the device
     * and app, and only reportSuiteIds and trackingServer have setters. The other public fields
     * can be changed directly before build().
     */
    public static final class Builder {

        public final Application application;
        public String reportSuiteIds;
        public String campaign;
        public String trackingServer;
        public String appVersion;
        public String applicationType;
        public String osVersion;
        public String deviceModel;
        public String androidId;
        public String platform;

        /**
         * Static accessors that the SiteCatalyst constructor reads from. They return the fields
         * unchanged.
         */
        public static Application getApplication(Builder builder) {
            return builder.application;
        }

        public static String getApplicationType(Builder builder) {
            return builder.applicationType;
        }

        public static String getAppVersion(Builder builder) {
            return builder.appVersion;
        }

        public static String getAndroidId(Builder builder) {
            return builder.androidId;
        }

        public static String getDeviceModel(Builder builder) {
            return builder.deviceModel;
        }

        public static String getPlatform(Builder builder) {
            return builder.platform;
        }

        public static String getOsVersion(Builder builder) {
            return builder.osVersion;
        }

        public static String getReportSuiteIds(Builder builder) {
            return builder.reportSuiteIds;
        }

        public static String getCampaign(Builder builder) {
            return builder.campaign;
        }

        public static String getTrackingServer(Builder builder) {
            return builder.trackingServer;
        }

        /**
         * Starts from the development report suite ids and the default tracking server, and reads
         * the rest from the running app and device.
         */
        public Builder(Application application) {
            this.application = application;
            this.reportSuiteIds = DEVELOPMENT_REPORT_SUITE_IDS;
            this.trackingServer = TRACKING_SERVER;

            // App version
            String appVer = "unknown";
            PackageManager packageManager = application.getPackageManager();
            String packageName = application.getPackageName();
            // The version lookup runs only with a package manager and a non-empty package name.
            // Otherwise, or if the package is not found, the version stays "unknown". A found
            // package supplies its versionName as it is.
            if (packageManager != null && !TextUtils.isEmpty(packageName)) {
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                    if (packageInfo != null) {
                        appVer = packageInfo.versionName;
                    }
                } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
                    appVer = "unknown";
                }
            }
            // This string is later sent as prop and evar 34.
            this.appVersion = appVer;

            // Application type
            this.applicationType = "android";

            // Manufacturer and model
            this.deviceModel = Build.MANUFACTURER + " " + Build.MODEL;

            this.osVersion = Build.VERSION.RELEASE;  // just the android version number

            // Android Id
            this.androidId = Settings.Secure.getString(application.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

            // applicationType above and platform are both fixed at "android". populateVars sends
            // them as props 31 and 36.
            this.platform = "android";

            // Campaign starts empty, and no setter changes it.
            this.campaign = "";
        }

        /**
         * Null or empty input falls back to the development ids rather than keeping the current
         * value. For example, reportSuiteIds("") after production ids were set restores the
         * development pair.
         */
        public Builder reportSuiteIds(String reportSuiteIds) {
            this.reportSuiteIds = TextUtils.isEmpty(reportSuiteIds) ? DEVELOPMENT_REPORT_SUITE_IDS : reportSuiteIds;
            return this;
        }

        /**
         * Null or empty input restores the default tracking server.
         */
        public Builder trackingServer(String trackingServer) {
            this.trackingServer = TextUtils.isEmpty(trackingServer) ? TRACKING_SERVER : trackingServer;
            return this;
        }

        /**
         * Creating a SiteCatalyst configures the shared measurement library, so each build() call
         * reconfigures it with this Builder's ids and server.
         */
        public SiteCatalyst build() {
            return new SiteCatalyst(this);
        }
    }
}
