/*
 * Sends page and section hits through the Adobe Mobile Analytics library as context data. A
 * Builder gathers the app version, device model, OS release and Android ID from the Application
 * and platform classes, and build() copies them into a SiteCatalystV2. Each content or section
 * call clears the reused contextData map and refills it in populateVars with fixed labels, device
 * data and the current day and hour. It then passes the map to Analytics.trackState under a state
 * name built from the app name and version. The map is instance state shared by all calls, so the
 * clear, fill, track order matters.
 */
package com.zenneren.mobile.ta.android.analytics;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.adobe.mobile.Analytics;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.setup.TAContext;

import java.util.Calendar;
import java.util.HashMap;

public final class SiteCatalystV2 {
    public static final String NAME = "SiteCatalystV2";
    public static final String PRODUCTION_REPORT_SUITE_IDS = "rprod1, prod2";
    public static final String DEVELOPMENT_REPORT_SUITE_IDS = "dev1, dev2";
    public static final String TRACKING_SERVER = "om.tracking.example";
    public static final String SECTION_HOME = "home";
    public static final String SECTION_CITYNEWS = "city news";
    public static final String SECTION_680_NEWS = "680 news";
    public static final String SECTION_660_NEWS = "660 news";
    public static final String SECTION_NEWS_1310 = "1310news";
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
     * One map is reused for every hit: the same instance is handed to trackState and then cleared
     * by the next content, section or destroy call. Its keys mirror SiteCatalyst's variables, with
     * "cN" for props and "vN" for evars, plus "ch" and "events".
     */
    public final HashMap<String, Object> contextData = new HashMap<>();
    public final String reportSuiteIds;
    public final String campaign;
    public final String osVersion;
    public final String deviceModel;
    public final String deviceId;
    public final String platform;
    public String appVersion;
    /**
     * Null unless the Builder supplied a non-empty applicationType. A null then goes into the map
     * under "c31" and "v31".
     */
    public String applicationType;


    /**
     * Copies values from the Builder. No analytics library is configured here.
     */
    public SiteCatalystV2(Builder builder) {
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
     * Fills contextData for one hit. A null or empty clickSection stays as it is, and any other
     * value is lowercased; for example, "Map View" becomes "map view". isSection true stores it
     * under "c6" and "v6", and false under "c10" and "v10".
     */
    public final void populateVars(String clickSection, boolean isSection) {
        String lowerCaseSection = clickSection;
        if (!TextUtils.isEmpty(clickSection)) {
            lowerCaseSection = clickSection.toLowerCase();
        }

        Calendar cal = Calendar.getInstance();
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        int hour = cal.get(Calendar.HOUR);
        int minute = cal.get(Calendar.MINUTE);
        int ampm = cal.get(Calendar.AM_PM);
        String day;
        String weekdayWeekend;
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so 1 gives "sunday" and "weekend"
        // and 4 gives "wednesday" and "weekday". Other values give "unknown".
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

        contextData.put("ch", "english");                                 // language for current app session

        contextData.put("c1", "radio");                 // Media name
        // A missing "app_identifier" key leaves an empty string both here and in "v67".
        contextData.put("c2", TAConfigurations.getString("app_identifier", ""));  // Media package

        contextData.put("v67", TAConfigurations.getString("app_identifier", ""));  // Media package variable evar 67
        contextData.put("c4", "app");        // program stream

        if (isSection) {
            contextData.put("c6", lowerCaseSection);
        } else {
            contextData.put("c10", lowerCaseSection);
        }

        // Builder values go in unchanged, including null.
        contextData.put("c31", applicationType);
        contextData.put("c32", deviceModel);
        contextData.put("c33", osVersion);
        contextData.put("c34", appVersion);
        contextData.put("c35", deviceId);
        contextData.put("c36", platform);
        contextData.put("c39", "smartphone");

        // Uses the 24-hour clock, so 9:05 PM stores "21".
        contextData.put("c41", String.valueOf(cal.get(Calendar.HOUR_OF_DAY)));
        contextData.put("c42", day);
        contextData.put("c43", weekdayWeekend);

        contextData.put("events", "event1");
        // The "v" entries copy "c" entries already in the map, so they must come after them. For
        // example, "v20" takes the hour from "c41", and "v21" and "v22" take the day and the
        // weekday or weekend value from "c42" and "c43".
        contextData.put("v1", contextData.get("c1"));
        contextData.put("v2", contextData.get("c2"));
        contextData.put("v4", contextData.get("c4"));
        // Follows the same isSection choice, since only one of "c6" and "c10" was filled.
        if (isSection) {
            contextData.put("v6", contextData.get("c6"));
        } else {
            contextData.put("v10", contextData.get("c10"));
        }
        contextData.put("v20", contextData.get("c41"));
        contextData.put("v21", contextData.get("c42"));
        contextData.put("v22", contextData.get("c43"));
        contextData.put("v31", contextData.get("c31"));
        contextData.put("v32", contextData.get("c32"));
        contextData.put("v33", contextData.get("c33"));
        contextData.put("v34", contextData.get("c34"));
        contextData.put("v35", contextData.get("c35"));
        contextData.put("v36", contextData.get("c36"));
        contextData.put("v39", contextData.get("c39"));

    }

    /**
     * Sends a content hit. Clearing first matters because contextData persists between calls:
     * without it, a content hit after a section hit would still carry "c6" and "v6". The state
     * name is the app name and the app version from TAContext, joined by a slash.
     */
    public SiteCatalystV2 content(String clip) {
        // Clear previous vars
        contextData.clear();

        // Populate new vars
        populateVars(clip, false);

        // Track call
        Analytics.trackState(TAContext.getAppName() + "/" + TAContext.getActualAppVersion(), contextData);
        return this;
    }

    /**
     * Sends a section hit with the label under "c6" and "v6". Otherwise it takes the same steps as
     * content.
     */
    public SiteCatalystV2 section(String clip) {
        // Clear previous vars
        contextData.clear();

        // Populate new vars
        populateVars(clip, true);

        // Track call
        Analytics.trackState(TAContext.getAppName() + "/" + TAContext.getActualAppVersion(), contextData);
        return this;
    }

    /**
     * Empties the map without sending a hit.
     */
    public void destroy() {
        contextData.clear();
    }

    /**
     * Works like SiteCatalyst's Builder but has no static getter for the Application or the
     * tracking server. The SiteCatalystV2 constructor reads fields through the static getters
     * below.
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

        /**
         * Defaults to the development report suite ids and the default tracking server. The rest
         * comes from the running app and device.
         */
        public Builder(Application application) {
            this.application = application;
            this.reportSuiteIds = DEVELOPMENT_REPORT_SUITE_IDS;
            this.trackingServer = TRACKING_SERVER;

            // App version
            String appVer = "unknown";
            PackageManager packageManager = application.getPackageManager();
            String packageName = application.getPackageName();
            // The version stays "unknown" when the package manager is null, the package name is
            // empty or the package isn't found. Otherwise it is the package's versionName.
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
            this.appVersion = appVer;

            // Application type
            this.applicationType = "android";

            // Manufacturer and model
            this.deviceModel = Build.MANUFACTURER + " " + Build.MODEL;

            this.osVersion = Build.VERSION.RELEASE;  // just the android version number

            // Android Id
            this.androidId = Settings.Secure.getString(application.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

            // applicationType and platform are both fixed at "android", and they end up in "c31"
            // and "c36".
            this.platform = "android";

            // Campaign starts empty, and no setter changes it.
            this.campaign = "";
        }

        /**
         * Null or empty input falls back to the development ids rather than keeping the current
         * value.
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
         * The new tracker holds copies of the Builder's current values, so later changes to the
         * Builder don't affect it.
         */
        public SiteCatalystV2 build() {
            return new SiteCatalystV2(this);
        }
    }
}
