/*
 * Collects static helpers that read settings from TAConfigurations and the app context from
 * TAContext. The file helpers share one path: text is encoded as UTF-8 and written or appended
 * into the app's private storage, and the profile, log and TTS table helpers all go through
 * readFromFile and writeToFile. The language helpers build on getCurrentLanguageCode, which
 * setLocaleOnAttach, the web address builders and isCurrentLanguageDefault all call, so a change
 * there moves all of them. The resource name maps are built once by reflection when the class
 * loads.
 */
package com.zenneren.mobile.ta.android.utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.Location;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.GroupLayer;
import com.zenneren.mobile.ta.android.json.config.LayerFeatureDetail;
import com.zenneren.mobile.ta.android.setup.TAContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Shared helpers of the app: files in the app's private storage, polyline decoding, the app
 * language, names of resources given by the configuration, distances and small intents.
 */
public class Utilities {
    /**
     * One name shared by the write, read and delete helpers so all three act on the same private
     * file.
     */
    private static final String REPORT_LOG_FILE = "report_log.txt";

    /**
     * Resource names the configuration may give (icons, titles) mapped to their resource ids.
     */
    public static final Map<String, Integer> titleIconMapping = resourceIds(R.drawable.class);
    /**
     * Both maps are built once, when the class loads, from the public fields of the generated R
     * classes; an unknown name gives null from get.
     */
    public static final Map<String, Integer> titleStringMapping = resourceIds(R.string.class);

    /**
     * Every public field of type is read with getInt(null), which works because R fields are
     * static ints; a field that cannot be read is logged and left out.
     */
    private static Map<String, Integer> resourceIds(Class<?> type) {
        Map<String, Integer> ids = new HashMap<>();
        for (Field field : type.getFields()) {
            try {
                ids.put(field.getName(), field.getInt(null));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return ids;
    }

    /**
     * Decodes an encoded polyline (precision 5) into points, longitude first as Point keeps them.
     */
    public static ArrayList<Point> decodeGPSPointsForRoute(String encoded) {
        ArrayList<Point> points = new ArrayList<>();
        for (LatLng latLng : PolylineEncoding.decode(encoded)) {
            // Point's constructor takes longitude then latitude, so each LatLng is swapped here;
            // the order of the points is kept.
            points.add(new Point(latLng.longitude, latLng.latitude));
        }
        return points;
    }

    /**
     * Writes a destination or route profile as JSON to the file that the favourite lists read it
     * back from: "<destination_id>.json" or "<id>.json".
     */
    public static void setJsonObjectToFile(Context context, Object profile) {
        String fileName;
        if (profile instanceof DestinationProfile) {
            fileName = ((DestinationProfile) profile).getDestination_id() + ".json";
        } else if (profile instanceof RouteProfile) {
            fileName = ((RouteProfile) profile).getId() + ".json";
        } else {
            // Any other type writes nothing.
            return;
        }
        // The two-argument writeToFile overwrites, so saving again replaces the file, and two
        // profiles with the same id share one file.
        writeToFile(context, new Gson().toJson(profile), fileName);
    }

    /**
     * The text of a file in the app's private storage, or null when it cannot be read.
     */
    public static String readFromFile(Context context, String fileName) {
        try (FileInputStream in = context.openFileInput(fileName)) {
            // The array is sized from the file's size when opened; the loop goes on because one
            // read may return fewer bytes than asked.
            byte[] data = new byte[(int) in.getChannel().size()];
            int read = 0;
            while (read < data.length) {
                read += in.read(data, read, data.length - read);
            }
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, a missing file included, gives null, so callers must check for it.
            return null;
        }
    }

    public static void writeToFile(Context context, String data, String fileName) {
        writeToFile(context, data, fileName, true);
    }

    /**
     * Replaces the file when overwrite is true, else appends to it.
     */
    public static void writeToFile(Context context, String data, String fileName, boolean overwrite) {
        try {
            // Errors are logged and swallowed, so the caller cannot tell a failed write; the
            // byte[] overload lets IOException through instead.
            writeToFile(context, data.getBytes(StandardCharsets.UTF_8), fileName, overwrite);
        } catch (Exception e) {
            Logger.e("Utilities", "cannot write " + fileName + ": " + e);
        }
    }

    public static void writeToFile(Context context, byte[] data, String fileName, boolean overwrite) throws IOException {
        // MODE_PRIVATE truncates and replaces the file, MODE_APPEND adds at its end; either
        // creates it when absent.
        try (FileOutputStream out = context.openFileOutput(fileName, overwrite ? Context.MODE_PRIVATE : Context.MODE_APPEND)) {
            out.write(data);
        }
    }

    /**
     * Extracts every entry of the zip file below destDir.
     */
    public static void unzip(File zipFile, File destDir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(destDir, entry.getName());
                // Canonical paths resolve .. and links, so an entry such as ../x is refused before
                // it is written; the added separator stops a sibling folder whose name starts with
                // destDir's from passing. Entries already extracted stay when this throws.
                if (!file.getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("zip entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parent folders are made here because a file's entry may come before its
                    // folder's entry, or without one.
                    file.getParentFile().mkdirs();
                    // Copies only the current entry, as the ZipInputStream stops at its end; an
                    // existing file is replaced.
                    Files.copy(zip, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    public static void deleteRecursive(File file) {
        // listFiles is null for a plain file, which ends the recursion; children go first because
        // a non-empty folder cannot be deleted. Failed deletes are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteRecursive(child);
        }
        file.delete();
    }

    /**
     * The text of an asset file, or null when it cannot be read.
     */
    public static String loadDataFromAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads 8 KB at a time until end of stream, then decodes the whole buffer at once so
            // multi-byte characters are never split.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Text that was decoded as ISO-8859-1 (Volley's default without a charset) read again as UTF-8.
     */
    public static String convertISOToUTF8(String text) {
        // Example: é sent as UTF-8 bytes C3 A9 but decoded as ISO-8859-1 shows as Ã©; turning it
        // back into those two bytes and decoding as UTF-8 restores é.
        return new String(text.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    /**
     * Appends a time-stamped line to the report log that the app uploads on its next start.
     */
    public static void writeReportLogToFile(Context context, String message) {
        // Opened in append mode, so lines pile up until deleteReportLogFile; the stamp is
        // Date.toString in the default time zone.
        writeToFile(context, new Date() + " " + message + "\n", REPORT_LOG_FILE, false);
    }

    public static String readReportLogFromFile(Context context) {
        // null when no log exists, e.g. right after deleteReportLogFile.
        return readFromFile(context, REPORT_LOG_FILE);
    }

    public static void deleteReportLogFile(Context context) {
        // deleteFile just returns false when the file is absent.
        context.deleteFile(REPORT_LOG_FILE);
    }

    /**
     * Appends a time-stamped line to the app's own log file.
     */
    public static void writeLogToFile(Context context, String message) {
        // A separate file from the report log that no helper here deletes, so it grows with every
        // call.
        writeToFile(context, new Date() + " " + message + "\n", "app_log.txt", false);
    }

    /**
     * The URL of the TTS mapping table from the configuration ("" when none).
     */
    public static String getTTSMappingUrl() {
        return TAConfigurations.getString("tts_table_url", "");
    }

    /**
     * The local file name of the TTS mapping table: the last segment of its URL, or null.
     */
    public static String getTTSMappingFileName() {
        String url = getTTSMappingUrl();
        int slash = url.lastIndexOf('/');
        // Example: a URL ending in /tables/tts.json gives tts.json; no slash at all, or a slash as
        // the last character, gives null.
        return slash < 0 || slash == url.length() - 1 ? null : url.substring(slash + 1);
    }

    /**
     * The downloaded TTS mapping table (a JSON list of key/value pairs), or null.
     */
    public static String loadTTSTable(Context context) {
        String fileName = getTTSMappingFileName();
        // The fixed name is used when the URL yields no file name.
        return readFromFile(context, fileName != null ? fileName : "server_tts_table.json");
    }

    /**
     * The folder the brand splash zip is unzipped to: the zip's name without extension, else
     * "splash".
     */
    public static String getSplashImageFolder() {
        String url = TAConfigurations.getString("splash_zip_url", "");
        String name = url.substring(url.lastIndexOf('/') + 1);
        // Example: a URL ending in /brand.zip gives brand; a name without a dot, or whose only dot
        // is its first character, gives splash. With no slash, lastIndexOf is −1 and the whole URL
        // is taken as the name.
        return name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : "splash";
    }

    /**
     * The unzipped splash image for the orientation: the first file whose name contains
     * "landscape" or "portrait", or null when there is none.
     */
    public static String getSplashImagePath(int orientation) {
        // Every orientation except landscape, undefined included, looks for portrait.
        String wanted = orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
        // getFileStreamPath resolves the folder name inside the app's private files directory.
        return findFile(TAContext.getAppContext().getFileStreamPath(getSplashImageFolder()), wanted);
    }

    private static String findFile(File dir, String part) {
        File[] files = dir.listFiles();
        if (files == null) return null;
        // Sorting by path name makes the pick repeatable; subfolders are searched depth-first
        // where they sort, and the first match anywhere wins.
        Arrays.sort(files);
        for (File file : files) {
            String found = file.isDirectory() ? findFile(file, part)
                    : file.getName().toLowerCase(Locale.US).contains(part) ? file.getAbsolutePath() : null;
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The language the app shows: the one chosen in the settings, else the device language when
     * the app supports it, else the app's default language.
     */
    public static String getCurrentLanguageCode() {
        String language = TAConfigurations.getString("language_setting", "");
        if (language.isEmpty()) {
            String device = Locale.getDefault().getLanguage();
            // Example: no setting, device language fr and support_language en,fr give fr; with
            // en,es the default_language is used. The test is a substring check on the setting's
            // text.
            language = TAConfigurations.getString("support_language", "en").contains(device)
                    ? device : TAConfigurations.getString("default_language", "en");
        }
        return language;
    }

    public static boolean isCurrentLanguageDefault() {
        // Case-insensitive, so EN and en both count as the default.
        return getCurrentLanguageCode().equalsIgnoreCase(TAConfigurations.getString("default_language", "en"));
    }

    /**
     * The context with the app language applied, for attachBaseContext.
     */
    public static Context setLocaleOnAttach(Context base) {
        Locale locale = new Locale(getCurrentLanguageCode());
        // The current configuration is copied, so the base context's own resources are left as
        // they are; only the returned context shows the language.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }

    /**
     * The 511 web page in the app language.
     */
    public static String getUrlWithLanguageFor511Web(String url) {
        // Example: with language fr, a URL ending in ?a=1 gets &lang=fr, and one without a query
        // gets ?lang=fr.
        return url + (url.contains("?") ? "&" : "?") + "lang=" + getCurrentLanguageCode();
    }

    /**
     * A configured web page address: placeholders replaced and a relative path put after web_url.
     */
    public static String reconstructWebUrl(String url) {
        String webUrl = TAConfigurations.getString("web_url", "");
        // One trailing slash is cut so the join below does not give a double slash.
        if (webUrl.endsWith("/")) webUrl = webUrl.substring(0, webUrl.length() - 1);
        url = url.replace("$<lang_code>", getCurrentLanguageCode()).replace("[langCode]", getCurrentLanguageCode());
        // Language placeholders are replaced first; then only the first of $<web_url> or
        // $<base_url> found is substituted, and the result returned.
        if (url.contains("$<web_url>")) return url.replace("$<web_url>", webUrl);
        if (url.contains("$<base_url>")) return url.replace("$<base_url>", TAConfigurations.getString("base_url", "") + TAConfigurations.getString("app_identifier", ""));
        // Example: with web_url W/, both help and /help become W/help, while an address starting
        // with http is kept as it is.
        return url.startsWith("http") ? url : webUrl + (url.startsWith("/") ? "" : "/") + url;
    }

    public static boolean isDarkMode() {
        // Only the night bits of uiMode are compared, so an undefined night mode counts as not
        // dark.
        return (TAContext.getAppContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Keeps the screen awake while the activity shows.
     */
    public static void keepScreenOn(Activity activity) {
        // Auto dim (Settings) lets the screen dim and sleep as the device's settings say.
        if (TAConfigurations.getBoolean("enable_auto_dim_mode", false)) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * The launch-flow ad page is shown when ads and launch-flow ads are on and it has an address.
     */
    public static boolean needShowAdsActivity() {
        // enable_feature_ads defaults to false but enable_launch_flow_ads to true, so by default
        // only the feature flag and a non-empty URL are needed.
        return TAConfigurations.getBoolean("enable_feature_ads", false) && TAConfigurations.getBoolean("enable_launch_flow_ads", true)
                && !TAConfigurations.getString("launch_flow_ads_url", "").isEmpty();
    }

    /**
     * The icon the configuration names for a layer (its layer_icon), or 0 when none is known.
     */
    public static int getLayerIconByLayerID(String layerId) {
        try {
            // With no stored entry the default {} parses to a detail without a layer, so 0 comes
            // back; parse errors also give 0, which is never a valid resource id.
            LayerFeatureDetail detail = new Gson().fromJson(TAConfigurations.getString(layerId + "_feature_data", "{}"), LayerFeatureDetail.class);
            Integer id = detail.getLayer() == null ? null : titleIconMapping.get(detail.getLayer().getLayerIcon());
            return id == null ? 0 : id;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Without group layers every layer counts; with them, the layer must be one of the layer_ids of
     * the group the map shows ("current_group_layer", a GroupLayer as JSON).
     */
    public static boolean isInsideCurrentGroupLayer(String layerId) {
        if (!TAConfigurations.getBoolean("enable_feature_group_layers", false)) return true;
        GroupLayer group = new Gson().fromJson(TAConfigurations.getString("current_group_layer", ""), GroupLayer.class);
        // Gson gives null for an empty stored group, and then every layer counts; layer_ids is
        // split at commas with any spaces around them, so "a, b" contains b.
        return group == null || group.getLayerIds() == null || Arrays.asList(group.getLayerIds().split("\\s*,\\s*")).contains(layerId);
    }

    /**
     * Whether a layer's feed is served by the paged data-lake search API.
     */
    public static boolean isDataLakeFeed(String layerId) {
        // Compared case-insensitively; a layer with no configured type is not a data-lake feed.
        return "datalake".equalsIgnoreCase(TAConfigurations.getString(layerId + Constants.MARKER_FEEDS_TYPE, ""));
    }

    public static float convertPxToDp(Resources resources, int px) {
        // Example: 300 px at density 2.0 gives 150.0 dp; the result is not rounded.
        return px / resources.getDisplayMetrics().density;
    }

    /**
     * Sets the list's height to that of all its rows at the given width, so it shows without
     * scrolling inside a scrolling page.
     */
    public static void setTotalHeightToListViewExt(int widthPx, ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        int height = 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh (null convertView) and measured at exactly the given width
            // with unbounded height, so wrapped rows get their real height.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers are counted between rows only: n rows add n − 1 divider heights, and an empty
        // adapter gives 0. The list must already have layout params.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * Distance in metres.
     */
    public static double getDistance(Location from, double lat, double lng) {
        // from is the app's json Location, read only through getLat and getLng.
        return getDistance(new LatLng(from.getLat(), from.getLng()), new LatLng(lat, lng));
    }

    public static double getDistance(LatLng from, LatLng to) {
        float[] results = new float[1];
        // With a one-element array, distanceBetween writes only the distance, in metres on the
        // WGS84 ellipsoid, into results[0].
        android.location.Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }

    /**
     * Initial bearing from one point to the other, in degrees 0..360 clockwise from north.
     */
    public static double bearingTo(Location from, Location to) {
        return bearingTo(from.getLat(), from.getLng(), to.getLat(), to.getLng());
    }

    public static double bearingTo(double lat1, double lng1, double lat2, double lng2) {
        double phi1 = Math.toRadians(lat1), phi2 = Math.toRadians(lat2), dLng = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dLng) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLng);
        // atan2 gives −180..180; adding 360 and taking mod 360 maps it to 0..360. Example: due
        // west along the equator gives atan2 of −90, so 270.
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /**
     * Remaining travel time, e.g. "1 h 5 min" or "12 min".
     */
    public static String getRemainingTime(int mins) {
        // Integer division: 65 gives 1 h 5 min, 120 gives 2 h 0 min, 12 gives 12 min.
        return mins >= 60 ? (mins / 60) + " h " + (mins % 60) + " min" : mins + " min";
    }

    /**
     * Clock time of arrival after the given minutes.
     */
    public static String getArrivalTime(int mins) {
        // 60000L makes the product a long, so large minute counts cannot overflow int; the clock
        // uses the device locale's short time format.
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(System.currentTimeMillis() + mins * 60000L));
    }

    public static void GotoTheUrl(Context context, String url) {
        // startActivity throws ActivityNotFoundException when no app handles the URL; openMarket
        // relies on that to fall back.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void sendEmail(Context context, String address) {
        // ACTION_SENDTO with a mailto URI limits the choice to mail apps.
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }

    /**
     * A mail to the configured feedback address.
     */
    public static void sendFeedback(Context context) {
        sendEmail(context, TAConfigurations.getString("feedback_email", ""));
    }

    /**
     * The app's page in the store, or on the web when no store app is installed.
     */
    public static void openMarket(Context context) {
        try {
            GotoTheUrl(context, "market://details?id=" + context.getPackageName());
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException leads to the web page; any other error propagates.
            GotoTheUrl(context, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        }
    }

    /**
     * Restores MyApplication's theme from the skin ConfigManager stored as "current_theme".
     * False when none is stored.
     */
    public static boolean reinitCurrentTheme() {
        String theme = TAConfigurations.getString("current_theme", "");
        if (theme.isEmpty()) {
            return false;
        }
        // configTheme is replaced before the check, so stored text that parses to null clears it
        // and gives false; malformed JSON throws JsonSyntaxException out of here.
        MyApplication.getInstance().configTheme = new GsonBuilder().serializeNulls().create().fromJson(theme, ConfigTheme.class);
        return MyApplication.getInstance().configTheme != null;
    }
}
