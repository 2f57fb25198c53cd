/*
 * Gathers app-wide helpers behind one lazily created instance: checks for permissions, location
 * mode, network and running services, keyboard and toast helpers, and file storage under the app's
 * files folder. saveFileInLocalMemory writes map data and getMapFileXml reads it back. Both
 * resolve the SyriVo/Dev or SyriVo/Live folder through getMapFolder from the ToDev preference, so
 * that preference must match between a save and the read that expects it. The server URL strings
 * come from native methods in the library loaded when the class initializes.
 */
package com.calvebex.syrivo.lib.utils;

import ts.engine.core.internal.model.MapFileStatus;
import app.syrivo.sdk.core.models.DeviceRecord;
import app.alerts.PrefsHelper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import org.json.JSONObject;

import com.calvebex.syrivo.lib.R;
import com.calvebex.syrivo.lib.models.BeaconSpatData;
import com.calvebex.syrivo.lib.models.SpatData;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class SyriVo {

	/**
	 * Volatile so that the unlocked first test in getInstance sees a fully constructed object from
	 * any thread.
	 */
	public static volatile SyriVo instance = null;

	public final native String getDevApi();
	public final native String getLiveApi();

	/**
	 * Refuses construction once instance is set; a direct call made before that succeeds but does
	 * not store itself in instance.
	 */
	public SyriVo() {
		if (instance != null) {
			throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
		}
	}

	/**
	 * Tests instance without locking, then again under the class lock, so concurrent first callers
	 * end up with one object.
	 */
	public static SyriVo getInstance() {
		if (instance == null) {
			synchronized (SyriVo.class) {
				if (instance == null) {
					instance = new SyriVo();
				}
			}
		}
		return instance;
	}

	public boolean checkPermission(Context context, String permission){
		return (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
	}

	static {
		// Loads the native library behind getDevApi and getLiveApi when the class initializes, so
		// a missing library makes the first use of the class throw.
		System.loadLibrary("ts_data");
	}

	/**
	 * Returns the index of the first entry whose device ID equals val, or -1 when none matches or
	 * type is not 0, 1 or 2. Type 0 reads the deviceID field of MapFileStatus, 1 reads
	 * getSpatDeviceID of SpatData and 2 reads getBeaconDeviceID of BeaconSpatData. The elements
	 * must be of that class, or reading an entry throws ClassCastException. Example: IDs 7, 12, 12
	 * with val 12 give 1.
	 */
	public int findIndex (int type, List<? extends DeviceRecord> list, long val) {
		int result = -1;
		int i = 0;
		switch(type) {
			// Check device entry for match to device ID
			case 0:
				List<MapFileStatus> deEntries = (ArrayList) list;
				for(i=0; i < deEntries.size(); i++) {
					if(deEntries.get(i).deviceID == val) {
						result = i;
						break;
					}
				}
				break;
			case 1:
				// Check device entry for match to device ID
				List<SpatData> spDevEntries = (ArrayList) list;
				for(i=0; i < spDevEntries.size(); i++) {
					SpatData singleEntry = spDevEntries.get(i);
					if(singleEntry.getSpatDeviceID() == val) {
						result = i;
						break;
					}
				}
				break;
			case 2:
				// Check device entry for match to device ID
				List<BeaconSpatData> bDevEntries = (ArrayList) list;
				for(i=0; i < bDevEntries.size(); i++) {
					BeaconSpatData singleEntry = bDevEntries.get(i);
					if(singleEntry.getBeaconDeviceID() == val) {
						result = i;
						break;
					}
				}
				break;
			default:
				result = -1;
				break;
		}
		return result;
	}

	/**
	 * Takes the first locale of the system configuration on Android N and later, or the single
	 * configured locale before that, and returns null if reading throws.
	 */
	@TargetApi(Build.VERSION_CODES.N)
	public Locale getLocalLocale() {
		Locale locale = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				locale = Resources.getSystem().getConfiguration().getLocales().get(0);
			} else {
				//noinspection deprecation
				locale = Resources.getSystem().getConfiguration().locale;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  locale;
	}

	/**
	 * Overwrites <filesDir>/SyriVo/Dev or Live/<fileName>.txt with the JSON text. Any
	 * exception is only printed. If it happens before the writer opens, the old file stays intact.
	 * After that, the file may be truncated.
	 */
	public void saveFileInLocalMemory(String fileName, JSONObject jsonObject, Context context) {
		try {

			// Quickly check if we have the bundle data
			jsonObject.getJSONObject("ConnectedVehicles").getJSONObject("mapData").getJSONObject("mapIntersectionEntry");

			// Dev is chosen when ToDev is 1, the folder the lookups read. In every other case the
			// Live folder is used.
			String toDev = "live";
			PrefsHelper.initialize(context);
			if (PrefsHelper.prefs.getInt("ToDev", 0) == 1)
				toDev = "dev";

			File deviceMapFile = getMapFolder(context, toDev);
			// The .txt suffix matches the one getDeviceFile and checkIfMapFileExist add, so the
			// same bare name passed to getMapFileXml finds this file.
			fileName += ".txt";
			File path = new File(deviceMapFile, fileName);

			// A failed createNewFile is only printed; the FileWriter below still tries the path
			// and throws into the catch if it cannot open it.
			if (!path.exists()) {
				boolean success = path.createNewFile();
				if (!success) {
					System.out.println("Create deviceMapFile not successful.");
				}
			}

			FileWriter f = new FileWriter(path, false);

			f.write(jsonObject.toString());
			f.flush();
			f.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ensures SyriVo and its Dev or Live subfolder exist under the files folder and returns the
	 * subfolder. Only the exact string dev selects Dev, anything else gives Live, and a null toDev
	 * throws. Failed mkdirs calls are only printed, so the returned folder may not exist.
	 */
	public File getMapFolder(Context context, String toDev) {
		File mapFolder;
		File apiFile;
		File tsFileDir = new File(context.getFilesDir() + "/SyriVo/");

		if (!tsFileDir.exists()) {
			boolean success = tsFileDir.mkdirs();
			if (!success) {
				System.out.println("Making directory not successful.");
			}
		}

		if (toDev.equals("dev")) {
			mapFolder = new File(context.getFilesDir() + "/SyriVo/Dev");
			if (!mapFolder.exists()) {
				boolean success = mapFolder.mkdirs();
				if (!success) {
					System.out.println("Making directory not successful.");
				}
			}

		} else {
			mapFolder = new File(context.getFilesDir() + "/SyriVo/Live");
			if (!mapFolder.exists()) {
				boolean success = mapFolder.mkdirs();
				if (!success) {
					System.out.println("Making directory not successful.");
				}
			}
		}

		apiFile = new File(mapFolder.getPath() + File.separator + "SPATdevices.txt");

		return mapFolder;
	}

	/**
	 * Returns an empty string when the file is absent or cannot be read; the existence check and
	 * the lookup each read ToDev again.
	 */
	public String getMapFileXml(String fileName, Context context) {

		String locMapFile = "";
		if (checkIfMapFileExist(fileName, context)) {
			File deviceFile = getDeviceFile(fileName, context);

			locMapFile = readDataFromFile(deviceFile);
		}

		return locMapFile;
	}

	/**
	 * Returns null when <folder>/<fileName>.txt is absent, so callers must check before reading
	 * it.
	 */
	public File getDeviceFile(String fileName, Context context) {

		String toDev;
		File file;
		PrefsHelper.initialize(context);

		if (PrefsHelper.prefs.getInt("ToDev", 0) == 1)
			toDev = "dev";
		else
			toDev = "live";

		String path = getMapFolder(context, toDev).getAbsolutePath()
				+ File.separator + fileName + ".txt";
		file = new File(path);

		if (file.exists()) {
			return file;
		}

		return null;
	}

	/**
	 * Builds the same path as getDeviceFile; calling getMapFolder also creates the folders as a
	 * side effect.
	 */
	public boolean checkIfMapFileExist(String fileName, Context context) {
		String toDev;
		PrefsHelper.initialize(context);
		if (PrefsHelper.prefs.getInt("ToDev", 0) == 1)
			toDev = "dev";
		else
			toDev = "live";

		String path = getMapFolder(context, toDev).getAbsolutePath()
				+ File.separator + fileName + ".txt";
		File file = new File(path);
		return file.exists();
	}

	/**
	 * Joins lines without their line breaks, so lines {"a": and 1} come back as {"a":1}; the
	 * single-line JSON from saveFileInLocalMemory is unaffected. Any IOException, including a
	 * missing file, yields an empty string.
	 */
	public String readDataFromFile(File filePath) {

		StringBuilder mapFileString = new StringBuilder();
		try {
			FileInputStream fstream = new FileInputStream(filePath);
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));

			String strLine;
			while ((strLine = br.readLine()) != null) {
				mapFileString.append(strLine);
			}
			//Close the input stream
			in.close();
		} catch (IOException e) {
			Log.e("CommonFunctions", "readDataFromFile Error: " + e);
			return "";
		}

		return mapFileString.toString();
	}

	/**
	 * Only 1 selects the development string; every other value, including 0, gives the live one.
	 */
	public String getURL(int mToDev) {
		if (mToDev == 1)
			return getDevApi();
		else
			return getLiveApi();
	}

	/**
	 * Mode 0 (off) fails only when a LocationManager exists and reports GPS disabled, and modes 1
	 * (sensors only) and 2 (battery saving) fail. Any other mode, such as 3 (high accuracy),
	 * passes. A failed settings read returns false.
	 */
	public boolean checkLocation(Context context) {
		try {
			int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (locationMode == 0) {
				if ((locationManager != null) && (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)))
					return false;
			} else {
				if ((locationMode == 1) || (locationMode == 2)) {
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * When no view has focus, requireNonNull throws, and the exception is only logged, leaving the
	 * keyboard as it was.
	 */
	public void hideSoftKeyboard(Activity activity) {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
					Activity.INPUT_METHOD_SERVICE);
			Objects.requireNonNull(inputMethodManager).hideSoftInputFromWindow(Objects.requireNonNull(activity.getCurrentFocus()).getWindowToken(), 0);
		} catch (Exception e) {
			Log.e("Constants Error", "hideSoftKeyboard: " + e);
		}
	}

	public boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		return (cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected());
	}

	/**
	 * Appends data to fileName at the external storage root, first deleting a file last modified
	 * more than 24 hours ago. For example, a file written 30 hours ago starts over, while one
	 * written 2 hours ago keeps growing.
	 */
	public void writeFileToSdCard(String data, String fileName) {

		File readFile = new File(Environment.getExternalStorageDirectory() + File.separator + fileName);

		try {
			if(readFile.exists()) {
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DAY_OF_YEAR, -1);
				Date fOneDay = new Date(readFile.lastModified());
				if(fOneDay.before(cal.getTime())) {
					// this file is older than one (1) day
					boolean success;
					// A failed delete is only printed, and the append below then continues onto
					// the old file.
					success = readFile.delete();
					if (!success) {
						System.out.println("Delete file not successful.");
					}
					readFile = new File(Environment.getExternalStorageDirectory() + File.separator + fileName);
				}
			}
		} catch (Exception e) {
			Log.e("Constants Error", "writeFileToSdCard: " + e);
		}

		File path = readFile;

		try {

			FileWriter f = new FileWriter(path, true);

			f.write(data);
			f.flush();
			f.close();
		} catch (Exception e) {
			Log.e("Constants Error", "writeFileToSdCard append: " + e);
		}

	}

	/**
	 * English shows the ServiceAreaBroughtBy preference unchanged. For other languages, text
	 * containing brought to you by in any case is handled by language: pa and hi drop the phrase
	 * and append the localized one after a space, so Brought to you by City becomes " City" plus a
	 * space and the translation; other languages replace it in place. Text containing not
	 * available, matched case-sensitively, becomes the localized not-available string. Any
	 * exception, such as a null locale, leaves the TextView unchanged.
	 */
	public void setBroughtToYouBy(TextView serviceAreaBroughtBy, Context context) {
		try {
			String broughtBy = "";
			if (getLocalLocale().getLanguage().equalsIgnoreCase("en")) {
				PrefsHelper.initialize(context);
				broughtBy = PrefsHelper.prefs.getString("ServiceAreaBroughtBy", "");
			} else {
				PrefsHelper.initialize(context);
				if (PrefsHelper.prefs.getString("ServiceAreaBroughtBy", "").toLowerCase().contains("brought to you by")) {
					if (getLocalLocale().getLanguage().equalsIgnoreCase("pa") ||
						getLocalLocale().getLanguage().equalsIgnoreCase("hi")) {
						PrefsHelper.initialize(context);
						broughtBy = PrefsHelper.prefs.getString("ServiceAreaBroughtBy", "").replaceAll("(?i)brought to you by", "");
						broughtBy += " " + context.getString(R.string.brought_to_you_by);
					} else {
						String txt = context.getString(R.string.brought_to_you_by);
						PrefsHelper.initialize(context);
						broughtBy = PrefsHelper.prefs.getString("ServiceAreaBroughtBy", "").replaceAll("(?i)brought to you by", txt);
					}
				} else {
					PrefsHelper.initialize(context);
					if (PrefsHelper.prefs.getString("ServiceAreaBroughtBy", "").contains("not available")) {
						broughtBy = context.getString(R.string.not_available_in_your_area);
					} else {
						PrefsHelper.initialize(context);
						broughtBy = PrefsHelper.prefs.getString("ServiceAreaBroughtBy", "");
					}
				}
			}
			serviceAreaBroughtBy.setText(broughtBy);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares the fully qualified class name with each running service. A null ActivityManager
	 * makes requireNonNull throw, and that exception, like a SecurityException, is logged and
	 * yields false.
	 */
	@SuppressWarnings("deprecation")
	public boolean isMyServiceRunning(Context c, Class<?> serviceClass) {
		ActivityManager activityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		try {
			List<ActivityManager.RunningServiceInfo> services = null;
			if (activityManager != null) {
				services = activityManager.getRunningServices(Integer.MAX_VALUE);
			}
			for (ActivityManager.RunningServiceInfo service : Objects.requireNonNull(services)) {
				if (serviceClass.getName().equals(service.service.getClassName())) {
					return true;
				}
			}
		} catch (NullPointerException | SecurityException e) {
			Log.e("Constants Error", "isMyServiceRunning: " + e);
		}
		return false;
	}

	/**
	 * Joins lines like readDataFromFile, but an IOException gives null instead of an empty string.
	 */
	public String readFromFile(File inFile) {

		String ret = "";

		try {
			InputStream inputStream = new FileInputStream(inFile);

			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String receiveString = "";
			StringBuilder stringBuilder = new StringBuilder();

			while ( (receiveString = bufferedReader.readLine()) != null ) {
				stringBuilder.append(receiveString);
			}

			bufferedReader.close();
			inputStreamReader.close();
			ret = stringBuilder.toString();

		}
		catch (IOException e) {
			e.printStackTrace();
			ret = null;
		}

		return ret;
	}

	public void toast(Context c, String text) {
		 Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Only the provider, latitude and longitude are set; time, speed, bearing and accuracy keep a
	 * new Location's defaults.
	 */
	public Location createLocation(String nameProvider, double lat, double lng) {
		Location loc = new Location(nameProvider);
		loc.setLatitude(lat);
		loc.setLongitude(lng);
		return loc;
	}
}
