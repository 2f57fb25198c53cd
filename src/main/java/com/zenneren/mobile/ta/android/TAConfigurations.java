/*
 * Keeps app settings in a private SharedPreferences file named CONFIGS, storing each value either
 * under its plain key or, passed through IBISecurity with IBIEnvironment.LOCAL, under the same key
 * with a "_v2" suffix. getConfigurations builds the single instance on first use, and its
 * constructor writes the bundled defaults from loadLocalConfigurations whenever the stored version
 * code differs from the installed one. All static setters and getters then work on the shared
 * static pref, so getConfigurations must run before any setter, while getters return their default
 * while pref is null. Readers check the "_v2" entry first. The typed getters move a plain entry to
 * its "_v2" key the first time they read it, and writers remove the other form of the key they
 * store.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.zenneren.mobile.ibilib.IBIEnvironment;
import com.zenneren.mobile.ibilib.IBISecurity;
import com.zenneren.mobile.ta.android.setup.TAContext;

public class TAConfigurations {
    /**
     * Assigned by each constructor run and read by all static methods in this class. It stays null
     * until getConfigurations has built the instance, so a setter called earlier throws
     * NullPointerException at its first use of pref.
     */
    public static SharedPreferences pref;
    // singleton pattern
    public static TAConfigurations ins;

    /**
     * Opens CONFIGS in private mode and compares the plain "storeVersion" entry with the installed
     * versionCode as text. On a fresh install the entry is missing, so "" differs from, say, "12":
     * the defaults are written and "12" is stored. Later starts with the same build skip loading,
     * and an upgrade to "13" loads them again, overwriting any values the app had changed under
     * those keys.
     */
    public TAConfigurations(Context context) {
        pref = context.getSharedPreferences("CONFIGS", Context.MODE_PRIVATE);
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String storeVersion = pref.getString("storeVersion", "");
            String versionCode = String.valueOf(packageInfo.versionCode);
            // Defaults are committed before the version marker. If the process stops between the
            // two commits, the next start still finds the old marker and loads again instead of
            // skipping.
            if (!storeVersion.equals(versionCode)) {
                loadLocalConfigurations();
                pref.edit().putString("storeVersion", versionCode).commit();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, no defaults are loaded and the marker is not updated.
            // pref has already been assigned, so the getters keep working on whatever the file
            // holds.
            e.printStackTrace();
        }
    }

    /**
     * Builds the instance on the first call with the application context from TAContext and
     * returns the shared preferences, not the instance. The second null check inside the lock
     * stops a thread that waited on the lock from constructing a second time after another thread
     * has finished.
     */
    public static SharedPreferences getConfigurations() {
        if (ins == null) {
            synchronized (TAConfigurations.class) {
                if (ins == null) {
                    ins = new TAConfigurations(TAContext.getAppContext());
                }
            }
        }
        return pref;
    }

    /**
     * Chooses storage by length and by a plain boolean flag read from the same file. With
     * "enable_force_string_encrypt" false or absent, a 5000-character value exceeds the
     * 4096-character limit and is written as-is under key. A 100-character value, or any value
     * when the flag is true, goes through storeEncrypted under key + "_v2".
     */
    public static void setString(@NonNull String key, @NonNull String value) {
        boolean enableForceStringEncrypt = pref.getBoolean("enable_force_string_encrypt", false);
        int buffer = 4 * 1024;
        // long values are kept in plain text unless encryption is forced
        if (!enableForceStringEncrypt && value.length() > buffer) {
            SharedPreferences.Editor ed = pref.edit();
            ed.putString(key, value);
            String newKeyEncrypt = key + "_v2";
            // The old "_v2" entry has to go. getString checks it first and would otherwise keep
            // returning the older value instead of the one just stored.
            if (pref.contains(newKeyEncrypt))
                ed.remove(newKeyEncrypt);
            ed.commit();
        } else {
            storeEncrypted(key, value);
        }
    }

    /**
     * Writes value under key + "_v2" without calling encryptData, so callers must supply text
     * already in the form decryptData accepts, because getString runs it through decryptData on
     * read. The plain entry is removed in the same commit, so only the "_v2" form remains after
     * this call.
     */
    public static void setEncryptedString(@NonNull String key, @NonNull String value) {
        String newKeyEncrypt = key + "_v2";
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(newKeyEncrypt, value);
        if (pref.contains(key))
            ed.remove(key);
        ed.commit();
    }

    /**
     * Looks first for key + "_v2" and returns its decryptData result. When that result is null,
     * the method returns defValue and does not fall back to a plain entry, because the plain
     * branch runs only when no "_v2" entry exists. Unlike the typed getters, it leaves a plain
     * entry where it is, so long strings that setString stored plain stay readable. A null key, or
     * a pref that is not yet set, yields defValue.
     */
    public static String getString(String key, String defValue) {
        String returnValue = defValue;
        if (pref != null && key != null) {
            String newKeyEncrypt = key + "_v2";
            IBISecurity ibiSecurity = new IBISecurity();

            if (pref.contains(newKeyEncrypt)) {
                String encryptedValue = pref.getString(newKeyEncrypt, "");
                String decryptedValue = ibiSecurity.decryptData(encryptedValue, IBIEnvironment.LOCAL);
                if (decryptedValue != null)
                    return decryptedValue;

            } else {
                if (pref.contains(key)) {
                    return pref.getString(key, defValue);
                }
            }
        }
        return returnValue;
    }

    /**
     * Store string value as encrypted data
     *
     * @param key   key
     * @param value String value to encrypt
     */
    public static void storeEncrypted(@NonNull String key, @NonNull String value) {
        String newKeyEncrypt = key + "_v2";
        IBISecurity ibiSecurity = new IBISecurity();
        // The put and the remove share one editor and one synchronous commit, so the old plain
        // entry disappears in the same write that creates the "_v2" entry.
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(newKeyEncrypt, ibiSecurity.encryptData(value, IBIEnvironment.LOCAL));
        if (pref.contains(key)) {
            ed.remove(key);
        }
        ed.commit();
    }

    public static void setBoolean(@NonNull String key, boolean value) {
        // Booleans are kept as the text "true" or "false" through storeEncrypted, and getBoolean
        // turns them back with Boolean.parseBoolean.
        storeEncrypted(key, String.valueOf(value));
    }

    /**
     * Reads key + "_v2" first and parses its decryptData text. Boolean.parseBoolean gives true
     * only for "true" in any letter case, so any other decrypted text reads as false rather than
     * defValue. A null decryptData result returns defValue. With no "_v2" entry but a plain one
     * present, the plain boolean is read and moved.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        boolean returnValue = defValue;
        if (pref != null && key != null) {
            String newKeyEncrypt = key + "_v2";
            IBISecurity ibiSecurity = new IBISecurity();
            if (pref.contains(newKeyEncrypt)) {
                String encryptedValue = pref.getString(newKeyEncrypt, "");
                String decryptedValue = ibiSecurity.decryptData(encryptedValue, IBIEnvironment.LOCAL);
                if (decryptedValue != null) {
                    try {
                        return Boolean.parseBoolean(decryptedValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                if (pref.contains(key)) {
                    // migrate the plain value to its encrypted key
                    returnValue = pref.getBoolean(key, defValue);
                    // The plain value is rewritten as text under the "_v2" key, and the plain key
                    // is removed in one commit, so the next call takes the first branch. For
                    // example, a plain true under "x" becomes "x_v2" holding encryptData("true").
                    // If the key is absent in both forms, nothing is written and defValue is
                    // returned.
                    SharedPreferences.Editor ed = pref.edit();
                    ed.putString(newKeyEncrypt, ibiSecurity.encryptData(String.valueOf(returnValue), IBIEnvironment.LOCAL));
                    ed.remove(key);
                    ed.commit();
                }
            }
        }
        return returnValue;
    }

    /**
     * String.valueOf gives text such as "1.5", which getFloat parses back with Float.parseFloat.
     */
    public static void setFloat(@NonNull String key, float value) {
        storeEncrypted(key, String.valueOf(value));
    }

    /**
     * Returns the parsed "_v2" value when decryptData gives text that Float.parseFloat accepts. If
     * parsing fails, the exception is printed and defValue is returned, since returnValue is never
     * changed on that branch.
     */
    public static float getFloat(String key, float defValue) {
        float returnValue = defValue;
        if (pref != null && key != null) {
            String newKeyEncrypt = key + "_v2";
            IBISecurity ibiSecurity = new IBISecurity();
            if (pref.contains(newKeyEncrypt)) {
                String encryptedValue = pref.getString(newKeyEncrypt, "");
                String decryptedValue = ibiSecurity.decryptData(encryptedValue, IBIEnvironment.LOCAL);
                if (decryptedValue != null) {
                    try {
                        return Float.parseFloat(decryptedValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // Same move as in getBoolean: a plain float 2.5 under key is stored as
                // encryptData("2.5") under key + "_v2", the plain key is removed, and 2.5 is
                // returned.
                if (pref.contains(key)) {
                    returnValue = pref.getFloat(key, defValue);
                    SharedPreferences.Editor ed = pref.edit();
                    ed.putString(newKeyEncrypt, ibiSecurity.encryptData(String.valueOf(returnValue), IBIEnvironment.LOCAL));
                    ed.remove(key);
                    ed.commit();
                }
            }
        }
        return returnValue;
    }

    /**
     * Ints share the text path of storeEncrypted. A value like -7 is stored from "-7", and getInt
     * restores it with Integer.parseInt.
     */
    public static void setInt(@NonNull String key, int value) {
        storeEncrypted(key, String.valueOf(value));
    }

    /**
     * Text outside the int range, such as "3000000000", makes Integer.parseInt throw. The catch
     * prints the exception and the method returns defValue.
     */
    public static int getInt(String key, int defValue) {
        int returnValue = defValue;
        if (pref != null && key != null) {
            String newKeyEncrypt = key + "_v2";
            IBISecurity ibiSecurity = new IBISecurity();
            if (pref.contains(newKeyEncrypt)) {
                String encryptedValue = pref.getString(newKeyEncrypt, "");
                String decryptedValue = ibiSecurity.decryptData(encryptedValue, IBIEnvironment.LOCAL);
                if (decryptedValue != null) {
                    try {
                        return Integer.parseInt(decryptedValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                if (pref.contains(key)) {
                    // The plain AdMobFullScreenDisplayTime default of 5000 written by
                    // loadLocalConfigurations has no "_v2" twin. The first getInt call for it
                    // therefore moves it to "AdMobFullScreenDisplayTime_v2" and returns 5000.
                    returnValue = pref.getInt(key, defValue);
                    SharedPreferences.Editor ed = pref.edit();
                    ed.putString(newKeyEncrypt, ibiSecurity.encryptData(String.valueOf(returnValue), IBIEnvironment.LOCAL));
                    ed.remove(key);
                    ed.commit();
                }
            }
        }
        return returnValue;
    }

    /**
     * Longs go through the same text storage, and getLong parses them back with Long.parseLong.
     */
    public static void setLong(@NonNull String key, long value) {
        storeEncrypted(key, String.valueOf(value));
    }

    /**
     * The try is the body of the unbraced if. A null decryptData result therefore skips parsing
     * and, like a parse failure, ends at defValue.
     */
    public static long getLong(String key, long defValue) {
        long returnValue = defValue;
        if (pref != null && key != null) {
            String newKeyEncrypt = key + "_v2";
            IBISecurity ibiSecurity = new IBISecurity();
            if (pref.contains(newKeyEncrypt)) {
                String encryptedValue = pref.getString(newKeyEncrypt, "");
                String decryptedValue = ibiSecurity.decryptData(encryptedValue, IBIEnvironment.LOCAL);
                if (decryptedValue != null)
                    try {
                        return Long.parseLong(decryptedValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

            } else {
                if (pref.contains(key)) {
                    // Plain longs are moved to the "_v2" key the same way as the other types, in
                    // one commit with the plain key removed.
                    returnValue = pref.getLong(key, defValue);
                    SharedPreferences.Editor ed = pref.edit();
                    ed.putString(newKeyEncrypt, ibiSecurity.encryptData(String.valueOf(returnValue), IBIEnvironment.LOCAL));
                    ed.remove(key);
                    ed.commit();
                }
            }
        }
        return returnValue;
    }

    /**
     * Writes the bundled defaults in one editor, overwriting existing entries with these keys and
     * leaving all other entries untouched. Entries ending in "_v2" are stored exactly as given,
     * with no IBISecurity call here, and the getters pass them to decryptData when they read them.
     * The method reads pref directly, so it can only run after pref is assigned, as the
     * constructor does.
     */
    public static void loadLocalConfigurations() {
        SharedPreferences.Editor ed = pref.edit();
        ed.putString("default_config_url_v2", "4db564daf23f3903bc1b7c17752c6e7a1acec88c7d2c73351c2c94a49f7c3dd09b926c9c34dfa3346d490b50f80b3c43");
        ed.putString("config_url_v2", "4db564daf23f3903bc1b7c17752c6e7a1acec88c7d2c73351c2c94a49f7c3dd09b926c9c34dfa3346d490b50f80b3c43");
        ed.putString("config_server_api_key_v2", "733341993123bd639050f7a764ef5b6c2b3904ba64f19f6323c07e064882887c277a91c8384536fee181550a650a0501");
        ed.putString("revision_v2", "b22fea7b80d6c924260e1e8295aacd06");
        ed.putString("app_identifier_v2", "a4768cafd7ff4cb08afe17c98df547db");
        ed.putString("DefaultCountry_v2", "24516db45a1ce66c09307225f09043b8");
        ed.putString("CountryCode_v2", "b4dd4da67f06c600adea83ef42668461");
        ed.putString("device_id_v2", "ebccdca346f37752ea06871b6c9157fc");
        ed.putString("enable_feature_flurry_analytics_v2", "b33abc7f930aab5eae1378eae5db4db2");
        ed.putString("flurry_key_v2", "7ee2d80b0e79827f1bda9230716e8c2a06bb5c213a88016a5cc6910bb4db7762");
        ed.putString("recent_alert_url_v2", "5a3fba07013afa9b8eb2843456d318bb433fb170f0188c295628ca13d4478b8877fcd2b44a5ab3b504bb14520ab77be954c77dd592733f41c5a257c67b29e93b");
        ed.putString("metric_system_enabled_v2", "64ec35a1100edf433a8f31dfad8ec900");
        // TermsOfUseURL_v2 is stored empty. The entry therefore exists, and getString takes the
        // "_v2" branch for it instead of looking for a plain "TermsOfUseURL".
        ed.putString("TermsOfUseURL_v2", "");
        ed.putString("avoid_toll_road_default_value_v2", "64ec35a1100edf433a8f31dfad8ec900");
        ed.putString("enable_feature_checking_transfer_v2", "b33abc7f930aab5eae1378eae5db4db2");
        ed.putString("enable_feature_message_center_v2", "64ec35a1100edf433a8f31dfad8ec900");
        ed.putString("enable_web_view_load_sign_up_v2", "b33abc7f930aab5eae1378eae5db4db2");
        ed.putString("EnableFeatureOfflineMode_v2", "64ec35a1100edf433a8f31dfad8ec900");
        ed.putString("location_accuracy_radius_v2", "a40006ed2f9a6af7c3b894a1a3fb554b");
        ed.putString("enable_feature_ads_v2", "b33abc7f930aab5eae1378eae5db4db2");

        // These ad entries use plain keys and types. getBoolean and getString do not reach the
        // plain "EnableAdMobFullScreen" and "InterstitialAdUnitId", because "_v2" entries with the
        // same base names are written below and are checked first.
        ed.putBoolean("EnableAdMobFullScreen", true);
        ed.putInt("AdMobFullScreenDisplayTime", 5000);
        ed.putString("InterstitialAdUnitId", "/00000000/atlanta_market/atlanta_app_traffic/interstitial");
        ed.putString("ad_unit_id", "/00000000/atlanta_market/atlanta_app_traffic");
        ed.putString("map_view_ad_unit_id", "/00000000/atlanta_market/atlanta_app_traffic/map_view");
        ed.putString("drive_mode_ad_unit_id", "/00000000/atlanta_market/atlanta_app_traffic/drive_mode");
        ed.putString("enable_feature_google_analytics_v2", "64ec35a1100edf433a8f31dfad8ec900");
        ed.putString("enable_logger_v2", "64ec35a1100edf433a8f31dfad8ec900");
        ed.putString("enable_feature_follow_me_3d_v2", "64ec35a1100edf433a8f31dfad8ec900");
        ed.putString("EnableHFP_v2", "b33abc7f930aab5eae1378eae5db4db2");
        ed.putString("ShowPushNotificationSetting_v2", "64ec35a1100edf433a8f31dfad8ec900");
        ed.putString("enable_feature_push_notification_v2", "b33abc7f930aab5eae1378eae5db4db2");
        ed.putString("EnableCookies_v2", "b33abc7f930aab5eae1378eae5db4db2");
        ed.putString("enable_map_tiles_v2", "b33abc7f930aab5eae1378eae5db4db2");
        ed.putString("retrieve_legacy_push_regions_v2", "b33abc7f930aab5eae1378eae5db4db2");
        ed.putString("enable_new_subscribe_channel_api_v2", "b33abc7f930aab5eae1378eae5db4db2");
        ed.putString("enable_new_advance_monitoring_get_list_api_v2", "b33abc7f930aab5eae1378eae5db4db2");
        ed.putString("enable_call_wsb_on_mapview_v2", "b33abc7f930aab5eae1378eae5db4db2");
        ed.putString("_NewAlertFrequency_v2", "adb0e2043dd5fc128223f5746d39db80");
        ed.putString("_PlayedAlertFrequency_v2", "e05837a850cf56e00b4e86fb97df30fe");
        ed.putString("_TrafficMapRefreshRate_v2", "f90dc7b29de87f60c921ba61f078c8d7");
        ed.putString("_MjrHwyMapRefreshRate_v2", "7c54b8a2a1032ca063c4b08d3171592b");
        ed.putString("incident_feed_refresh_rate_v2", "a36c9eeb944635368df6834086841d88");
        ed.putString("snowplow_feed_refresh_rate_v2", "f90dc7b29de87f60c921ba61f078c8d7");
        ed.putString("express_lanes_feed_refresh_rate_v2", "a36c9eeb944635368df6834086841d88");
        ed.putString("rest_area_feed_refresh_rate_v2", "a36c9eeb944635368df6834086841d88");
        ed.putString("enable_simulator_v2", "64ec35a1100edf433a8f31dfad8ec900");
        // storeVersion_v2 is a different key from the plain "storeVersion" marker the constructor
        // compares, so writing it here has no effect on when defaults load again.
        ed.putString("storeVersion_v2", "0c378a3ebfafea5d32d6d52ed73f4c7a");
        ed.putString("_Re-entrys_v2", "86b77b978cc87dcdcefe9afe2b64f5c6");
        ed.putString("SelectedCity_v2", "044a1185b3a210cf1382af2bf3efd329");
        ed.putString("VoiceRecordMinimumTime_v2", "4dbd63101c02b7f9c4a0134e4541ec06");
        ed.putString("VoiceRecordMinimumAmplitude_v2", "9c33ba73200516840a38b6bf2a8f6fc3");
        ed.putString("VoiceRecordMinimumSecondsSpeaking_v2", "4dbd63101c02b7f9c4a0134e4541ec06");
        ed.putString("PlayLongVoiceRecordDescriptionCount_v2", "adb0e2043dd5fc128223f5746d39db80");
        ed.putString("PlayLongVoiceRecordDescriptionCountMax_v2", "b22fea7b80d6c924260e1e8295aacd06");
        ed.putString("PlayShortVoiceRecordDescriptionCount_v2", "adb0e2043dd5fc128223f5746d39db80");
        ed.putString("PlayShortVoiceRecordDescriptionCountMax_v2", "16ea0f8b083523c1be13f888adba55eb");
        ed.putString("LongVoiceRecordDescriptionMp3_v2", "feb9ced4cf8ee8b4a05fe0e6ac1347cb8d88080e86e5b56c31eb30b81735a953a90026910f1bcf510b68a4d7075dfcbd");
        ed.putString("ShortVoiceRecordDescriptionMp3_v2", "feb9ced4cf8ee8b4a05fe0e6ac1347cb1e4d5f8e1b4df73107666312f6012e26c4b98f6f6acb36dde16f2335938d584a");
        ed.putString("VoiceRecordBeepMp3_v2", "04305321f2eed90448ea7b37a47dee3834e79df89e7d29bcffdb969534516466");
        ed.putString("EnableGoogleTransitInMap_v2", "b33abc7f930aab5eae1378eae5db4db2");
        ed.putString("EnableAdMobFullScreen_v2", "64ec35a1100edf433a8f31dfad8ec900");
        // Like every "_v2" entry, this value is passed through decryptData when getString reads
        // it, and a null result there makes getString return the caller's defValue.
        ed.putString("InterstitialAdUnitId_v2", "ca-app-pub-0000000000000000/0000000000");
        ed.putString("Ignore_IsDuplicateNotificationFunction_v2", "b33abc7f930aab5eae1378eae5db4db2");
        ed.putString("IncidentStillRadius_v2", "5d5a62aa87d36351f293cf3c88d2b92c");
        ed.putString("IncidentDirectionLocalRadius_v2", "c3869b91f94d1d881654be1ee44d463f");
        ed.putString("IncidentDirectionHwyRadius_v2", "c810434895d755c2392d9a98bbaba3b2");
        ed.putString("IncidentNoDirectionLocalRadius_v2", "c3869b91f94d1d881654be1ee44d463f");
        ed.putString("IncidentNoDirectionHwyRadius_v2", "c810434895d755c2392d9a98bbaba3b2");
        ed.putString("IncidentExitRadius_v2", "110f52231eb9dccf242b25aad7327913");
        ed.putString("IncidentHwyExpressRadius_v2", "110f52231eb9dccf242b25aad7327913");
        ed.putString("SplashScreenDelay_v2", "c7be56c6ddd63b86ef2fe27c664a122d");
        ed.putString("EnableReportTrafficOnMapView_v2", "64ec35a1100edf433a8f31dfad8ec900");
        ed.putString("MoveSaveRoutesInAdM_v2", "b33abc7f930aab5eae1378eae5db4db2");
        ed.putString("EnableFilterRecentAlert_v2", "64ec35a1100edf433a8f31dfad8ec900");
        ed.putString("ShowLogoOnMenu_v2", "b33abc7f930aab5eae1378eae5db4db2");
        ed.putString("ShowRecentAlertOnMap_v2", "b33abc7f930aab5eae1378eae5db4db2");
        ed.putString("ShowCameraToggleOnMap_v2", "64ec35a1100edf433a8f31dfad8ec900");
        ed.putString("ShowLogoOnMap_v2", "b33abc7f930aab5eae1378eae5db4db2");
        ed.putString("ShowLogoOnDriveMode_v2", "b33abc7f930aab5eae1378eae5db4db2");
        ed.putString("tts_table_url_v2", "16467107a968feb9c579f0318f7eb8fca22ecb054f4bd3d593296bf42155afde081438c420ece2103f45b5cf751b820c9f85f8c28e3bc3543ec0aa05571326818dc9284b3e796ac2b16d6450f483e8adde59a3b7f936b470438f7d8fad554b9f");
        ed.putString("EnableFeatureAnnounceSensitivity_v2", "64ec35a1100edf433a8f31dfad8ec900");
        ed.putString("EnableFeatureRoadConditionPopUp_v2", "b33abc7f930aab5eae1378eae5db4db2");

        ed.putString("DisableRoundedCorners_v2", "b33abc7f930aab5eae1378eae5db4db2");
        ed.putString("DisableSubtitleLayoutForFavouriteCameras_v2", "b33abc7f930aab5eae1378eae5db4db2");
        ed.putString("EnableFeatureLogin_v2", "b33abc7f930aab5eae1378eae5db4db2");
        ed.putString("login_url_v2", "ca224536a4d029d96b4fc0cfd15f08572c2ec4e7dc528f27f965f3290b620e4c");
        ed.putString("forgot_password_url_v2", "46221d9e2865de38ff88e7b29c13813e542a9b410fbaeafbaee3bdab39c413a6");
        ed.putString("new_registration_url_v2", "3c54f80e28356c939d62462d424dcec47f6566d3a58c4da14a2c6a04338a8f44");
        ed.putString("get_511_routes_url_v2", "1bbf3fd526c7034b6b43e5ec40dc7027ee513c770185c0e73a05d79e5762795d");
        ed.putString("get_selected_511_routes_url_v2", "1bbf3fd526c7034b6b43e5ec40dc7027a80624370bdc01b48cc37bdffc36955bde270578aed46483ba161b2d028fbca4");
        ed.putString("delete_user_route_url_v2", "80da15fc9752d1ed803676d47c1fb0687b82914e54e07c19d0ea0643e4571fb51d0fd95e3ac6938aff2a3328909f8e7a");
        ed.putString("get_user_cameras_url_v2", "1bbf3fd526c7034b6b43e5ec40dc70279ea5d7c7ddfe04bad37a6209db8e1ad1a9c2604415f4cf97028c4e859ad837b4");
        ed.putString("add_user_camera_url_v2", "042230606d2560d20567ca1340bab961d0f2fca1eb52bf82eabe017cd33f975c3e0fb48069d7151d6d306fc7bf3b7e15");
        ed.putString("delete_user_camera_url_v2", "80da15fc9752d1ed803676d47c1fb06805c1023874cac02a354784032468fee4747556d24460d2be70277380c32e1f99");
        ed.putString("enable_feature_my_511_v2", "b33abc7f930aab5eae1378eae5db4db2");
        ed.putString("camera_url_prefix_v2", "25e2fba34576e9d2b3c15f28bb31cfdb");
        ed.putString("ShowIconsOnLayerToggle_v2", "b33abc7f930aab5eae1378eae5db4db2");
        ed.putString("DisableVideoNotAvailableText_v2", "b33abc7f930aab5eae1378eae5db4db2");
        ed.putString("EnableNoGroupingNewTrafficCameraPage_v2", "b33abc7f930aab5eae1378eae5db4db2");
        ed.putString("EnableDebugPanel_v2", "64ec35a1100edf433a8f31dfad8ec900");
        ed.putString("SnowPlowWarningMessage_v2", "9404a587b9422c2d2f70092f51f577c798299d8fa9154be3160b37b44c02d41c3b44fef02d186e71d57cdacb1698764801dd104ba777e7924cc2b7112641b157fb5baaf424fefcda59294ee19d68fe00fa5103ac9a672016b2154362f9d70d30");
        ed.putString("SnowPlowLowRadius_v2", "c3869b91f94d1d881654be1ee44d463f");
        ed.putString("SnowPlowMedRadius_v2", "c810434895d755c2392d9a98bbaba3b2");
        ed.putString("SnowPlowHighRadius_v2", "110f52231eb9dccf242b25aad7327913");
        ed.putString("SnowPlowLowDelay_v2", "c16c4ca02637875e91f5ab436fb4b616");
        ed.putString("SnowPlowMedDelay_v2", "c16c4ca02637875e91f5ab436fb4b616");
        ed.putString("SnowPlowHighDelay_v2", "c16c4ca02637875e91f5ab436fb4b616");
        ed.putString("EnableHigherZoomForFollowMe_v2", "64ec35a1100edf433a8f31dfad8ec900");
        ed.putString("Enable511LogoOnSplash_v2", "64ec35a1100edf433a8f31dfad8ec900");
        ed.putString("HideDateOnMarkerPopup_v2", "b33abc7f930aab5eae1378eae5db4db2");

        // A single synchronous commit applies all these defaults together. The constructor records
        // the version marker only after this returns.
        ed.commit();
    }
}
