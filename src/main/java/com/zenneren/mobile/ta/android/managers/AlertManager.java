/*
 * Announces nearby traffic incidents to a moving user by queuing audio alerts and playing them one
 * at a time. checkAndPlayIncident filters a snapshot of the shared incident list by organization,
 * distance, bearing and optional direction of travel, then hands each passing incident to
 * speakOut. speakOut appends to the application-wide audioAlertElementArray and calls
 * playNextAlert when playback is idle. Each alert first tries a downloaded IVR clip and falls back
 * to text-to-speech written to a file; MediaPlayer completion or error removes the queue head and
 * moves on. Shared state on MyApplication ties this together: alertPlaybackTunnel is 0 while
 * trying IVR and 1 for TTS, and alertPlaybackStatus is 1 while the queue is being played and 0
 * when idle.
 */
package com.zenneren.mobile.ta.android.managers;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.AudioAlertElement;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.Location;
import com.zenneren.mobile.ta.android.json.TTSMap;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.zenneren.mobile.ta.android.volley.InputStreamVolleyRequest;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own TextToSpeech init listener, so onInit picks the speech language once the engine
 * created in the constructor is ready.
 */
public class AlertManager implements TextToSpeech.OnInitListener {
	/**
	 * Created in the constructor and shut down in onDestroy.
	 */
	public TextToSpeech tts;
	public Context context;
	/**
	 * Stays null until the first speakOut call, which creates it and installs the completion and
	 * error handlers that drive the queue; both play methods need speakOut to have run first.
	 */
	public MediaPlayer mediaPlayer;
	/**
	 * Built once by synthesizeText and reused for every later utterance.
	 */
	public UtteranceProgressListener utteranceListener;

	public AudioManager audioManager;
	public AudioManager.OnAudioFocusChangeListener focusListener;

	/**
	 * Previous accepted position, used to compute the travel heading; null until the first
	 * location update.
	 */
	public Location lastLocation = null;

	public AlertManager(Context context) {
		super();
		this.context = context;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		// The engine package is named explicitly; onInit is called back asynchronously once it has
		// bound.
		tts = new TextToSpeech(this.context, this, "com.google.android.tts");
	}

	/**
	 * Runs on each location update and may queue zero or more announcements; it also clears the
	 * played flag on incidents the user has moved far away from.
	 */
	public void checkAndPlayIncident(android.location.Location newLocation) {
		String TAG_THIS = "detect";
		double radius = getExitRadius();
		String orgFilterStr = TAConfigurations.getString("org_auto_play", "ALL");

		boolean filterByDirection;
		Location newLoc = new Location();
		newLoc.setLat(newLocation.getLatitude());
		newLoc.setLng(newLocation.getLongitude());

		// A single fix gives no heading, so the first update only seeds lastLocation.
		if (lastLocation == null) {
			lastLocation = newLoc;
			return;
		}

		// Ignore updates below the minimum speed.
		if (newLocation.getSpeed() < 4.1) {
			return;
		}

		double heading = Utilities.bearingTo(lastLocation, newLoc);
		lastLocation = newLoc;

		double destHeading;
		double anglediff;
		ArrayList<Incidents> incidentsList = new ArrayList<>();

		// Copies the shared list under its lock so the loop runs on a snapshot. The Incidents
		// objects are still shared, so played flags set below are seen by the cache.
		synchronized (CurrentServerResponses.getInstance().getIncidents()) {
			incidentsList.addAll(CurrentServerResponses.getInstance().getIncidents());
		}
		long now = System.currentTimeMillis() / 1000;
		long timeout = TAConfigurations.getLong("IncidentExitTimer", 15);

		for (Incidents incidents : incidentsList) {

			// Incidents with no organization always pass, and a filter of "all" in any case
			// disables filtering. Otherwise this is a substring test, so a filter of "A,B" keeps
			// organization "B".
			if (incidents.getOrganization() != null &&
				!orgFilterStr.equalsIgnoreCase("all") &&
				!orgFilterStr.contains(incidents.getOrganization())) {
				continue;
			}

			double distance = Utilities.getDistance(newLoc, incidents.getLatitude(), incidents.getLongitude());

			// A played incident is skipped until the user is outside the exit radius. It is then
			// reset, so it can be announced again on the next approach.
			if (incidents.isPlayed()) {
				if (distance > radius) {
					incidents.setPlayed(false);
					Logger.i(TAG_THIS, "detected setPlayed to false for incident id:"+incidents.getID());
				}

				continue;
			}

			double destinationDir = 0;
			filterByDirection = true;
			// Maps the incident's direction text to a compass bearing. Missing or unrecognised
			// text turns off the direction check, and north is tested first if several match.
			if (incidents.getDirectionOfTravel() == null
					|| incidents.getDirectionOfTravel().isEmpty()) {
				filterByDirection = false;
			} else {
				String destDirOfTravel = incidents.getDirectionOfTravel().toLowerCase();
				if (isNorthbound(destDirOfTravel)) {
					destinationDir = 0;
				} else if (isEastbound(destDirOfTravel)){
					destinationDir = 90;
				} else if (isSouthbound(destDirOfTravel)){
					destinationDir = 180;
				} else if (isWestbound(destDirOfTravel)){
					destinationDir = 270;
				} else {
					filterByDirection = false;
				}
			}

			// Incidents without a usable direction pass local=true, which selects the NoDirection
			// radius keys in the city and highway speed bands.
			if (distance <= getAnnouncementRadius(newLocation.getSpeed(), !filterByDirection)) {
				destHeading = Utilities.bearingTo(
						newLoc.getLat(),
						newLoc.getLng(),
						incidents.getLatitude(),
						incidents.getLongitude()
				);

				// Set up a +/- 30 degree window in our direction of travel.
				anglediff = Math.abs(destHeading - heading + 720) % 360;
				boolean passFilter = anglediff <= 30 || anglediff >= 330;

				// If there is a direction of travel, setup a window equal to +/- 90degress to make sure we are traveling in the right direction
				if (passFilter && filterByDirection) {
					// Example for a northbound incident (destinationDir 0): heading 45 gives 45
					// and passes, while heading 100 gives 100 and is rejected.
					double diff = Math.abs(heading - destinationDir + 720) % 360;
					passFilter = diff <= 90 || diff >= 270;
				}

				if (passFilter) {
					// An incident with no description is still marked played below, so it is
					// consumed without any announcement.
					if (incidents.getDescription() != null) {
						AudioAlertElement element  = new AudioAlertElement();
						// When enabled, the spoken text starts with the localized event type.
						if (TAConfigurations.getBoolean("AnnounceIncidentWithType", true)) {
							String type = MapUtilities.mappingIncidentEventType(context, incidents.getEventType());
							String content = type + " "+ incidents.getDescription();
							element.setDescription(content);
						} else {
							element.setDescription(incidents.getDescription());
						}
						element.setAlertID(incidents.getID());

						speakOut(element);
					}
					// The timestamp is in seconds since the epoch, matching now.
					incidents.setPlayedTimestamp(now);
					incidents.setPlayed(true);
					Logger.i(TAG_THIS,"detected setPlayed to true for incident id:" + incidents.getID()+",PlayedTimestamp:"+incidents.getPlayedTimestamp());
				}
			}
		}

		incidentsList.clear();
	}

	/**
	 * Tries to download a prerecorded clip for the alert. An empty URL or a network error sends
	 * the current queue head to TTS instead; playNextAlert always passes that head, so both refer
	 * to the same alert.
	 */
	public final void fetchIvrAudio(final AudioAlertElement elementToPlay) {
		String ivrUrl = TAConfigurations.getString("ivr_url","");


		// With no IVR source, the tunnel goes straight to 1 (TTS) for the queue head.
		if (ivrUrl.isEmpty()) { // If no URL is in configuration, then we directly make TTS request .

			if(MyApplication.getInstance().audioAlertElementArray.size() > 0) {
				MyApplication.getInstance().alertPlaybackTunnel = 1;
				synthesizeText(MyApplication.getInstance().audioAlertElementArray.get(0).getDescription());
			}

			return;
		}

		// The configured URL is a format template; the alert ID fills its placeholder.
		ivrUrl = String.format(ivrUrl, elementToPlay.getAlertID());

		if (!ivrUrl.isEmpty()) {

			InputStreamVolleyRequest request = new InputStreamVolleyRequest(
					Request.Method.GET,
					ivrUrl,
					new Response.Listener<byte[]>() {
						@Override
						public void onResponse(byte[] response) {
							if (response != null) {
								try {
									// Saved as ivr_audio.mp3 in the app's private files, which
									// playIvrAudioFile then reads back.
									Utilities.writeToFile(MyApplication.getInstance().getApplicationContext(), response, "ivr_audio.mp3", true);
									playIvrAudioFile();

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							String TAG_THIS = "ivr";
							Logger.e(TAG_THIS,"Get ivr audio failed:"+ error.toString());
							// If there was an error, we will make TTS call.
							if(MyApplication.getInstance().audioAlertElementArray.size() > 0) {
								MyApplication.getInstance().alertPlaybackTunnel = 1;
								synthesizeText(MyApplication.getInstance().audioAlertElementArray.get(0).getDescription());
							}
						}
					}, null);

			// Uses a 500000 ms timeout, one retry and a backoff multiplier of 1.0.
			request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));

			// Add the request to the RequestQueue.
			MyApplication.getInstance().addToRequestQueue(request);

		}
	}

	/**
	 * Turns speed in m/s into km/h and picks a configured radius for the band, then scales it by
	 * the sensitivity setting. Example: 20 m/s is 72 km/h, which falls in the highway band with a
	 * 3000 m default; the second sensitivity value gives 3750 m.
	 */
	public final double getAnnouncementRadius(float speed, boolean local) {
		double radius;
		//convert meters per second to kilometer per hour
		float kmPerHour = speed * 3.6f;

		if (kmPerHour <= .1) {
			//Default: 500m
			radius = (double) TAConfigurations.getFloat("IncidentStillRadius", 500);
		} else if (kmPerHour <= 60) {
			if (local) {
				radius = (double) TAConfigurations.getFloat("IncidentNoDirectionLocalRadius", 1000);
			} else {
				radius = (double) TAConfigurations.getFloat("IncidentDirectionLocalRadius", 1000);
			}
		} else if (kmPerHour <= 100) {
			if (local) {
				radius = (double) TAConfigurations.getFloat("IncidentNoDirectionHwyRadius", 3000);
			} else {
				radius = (double) TAConfigurations.getFloat("IncidentDirectionHwyRadius", 3000);
			}
		} else if (kmPerHour > 100) {
			radius = (double) TAConfigurations.getFloat("IncidentHwyExpressRadius", 5000);
		} else {
			//Default: 500m
			radius = (double) TAConfigurations.getFloat("IncidentStillRadius", 500);
		}

		// Index 0 of the resource array is the default and leaves the radius unscaled, index 1
		// multiplies it by 1.25 and index 2 by 1.5. The array needs at least three entries.
		String[] announcement_sensitivity_values = context.getResources()
				.getStringArray(R.array.announcement_sensitivity_value_arrays);
		String announcement_sensitivity = TAConfigurations.getString("AnnouncementSensitivity",
				announcement_sensitivity_values[0]);

		if (announcement_sensitivity.equals(announcement_sensitivity_values[1])) {
			radius = radius * 1.25;
		} else if (announcement_sensitivity.equals(announcement_sensitivity_values[2])) {
			radius = radius * 1.5;
		}

		return radius;
	}

	/**
	 * Distance at which a played incident becomes eligible again. The default of 5000 m becomes
	 * 7500 m at the third sensitivity value.
	 */
	public final double getExitRadius() {
		String[] announcement_sensitivity_values;
		String announcement_sensitivity;
		double radius;
		radius = (double) TAConfigurations.getFloat("IncidentExitRadius", 5000);

		announcement_sensitivity_values = context.getResources()
				.getStringArray(R.array.announcement_sensitivity_value_arrays);
		announcement_sensitivity = TAConfigurations.getString("AnnouncementSensitivity",
				announcement_sensitivity_values[0]);

		if (announcement_sensitivity.equals(announcement_sensitivity_values[1])) {
			radius = radius * 1.25;
		} else if (announcement_sensitivity.equals(announcement_sensitivity_values[2])) {
			radius = radius * 1.5;
		}

		return radius;
	}

	/**
	 * Matches the English word, the numeric code, the "bound" form, or any text containing the
	 * localized resource word. That last test only matches if the resource text is lowercase,
	 * since the input is lowercased.
	 */
	public final boolean isEastbound(String destDirOfTravel) {
		if (destDirOfTravel != null) {
			String eastStr = context.getString(R.string.east);
			if (destDirOfTravel.equalsIgnoreCase("east")
					|| destDirOfTravel.equals("2")
					|| destDirOfTravel.equalsIgnoreCase("eastbound")
					|| destDirOfTravel.toLowerCase().contains(eastStr)) {
				return true;
			}
		}
		return false;
	}

	public final boolean isNorthbound(String destDirOfTravel) {
		if (destDirOfTravel != null) {
			String northStr = context.getString(R.string.north);
			if (destDirOfTravel.equalsIgnoreCase("north")
					|| destDirOfTravel.equals("1")
					|| destDirOfTravel.equalsIgnoreCase("northbound")
					|| destDirOfTravel.toLowerCase().contains(northStr)) {
				return true;
			}
		}
		return false;
	}

	public final boolean isSouthbound(String destDirOfTravel) {
		if (destDirOfTravel != null) {
			String southStr = context.getString(R.string.south);
			if (destDirOfTravel.equalsIgnoreCase("south")
					|| destDirOfTravel.equals("3")
					|| destDirOfTravel.equalsIgnoreCase("southbound")
					|| destDirOfTravel.toLowerCase().contains(southStr)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same rules as the other direction checks, and it also accepts the exact single letter "t".
	 */
	public final boolean isWestbound(String destDirOfTravel) {
		if (destDirOfTravel != null) {
			String westStr = context.getString(R.string.west);
			if (destDirOfTravel.equalsIgnoreCase("west")
					|| destDirOfTravel.equals("4")
					|| destDirOfTravel.equalsIgnoreCase("westbound")
					|| destDirOfTravel.toLowerCase().contains(westStr)
					|| destDirOfTravel.toLowerCase().equals("t")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Plays the downloaded IVR clip, and the completion handler from speakOut then advances the
	 * queue. Any exception here switches the queue head to TTS instead of dropping it.
	 */
	public final void playIvrAudioFile() {
		try {
			File file;
			file = context.getFileStreamPath("ivr_audio.mp3");
			if(mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// reset returns the player to the Idle state, which is the only state where
			// setDataSource is allowed on a player that has been used before.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(file.getAbsolutePath());
			// prepare is synchronous and blocks the calling thread until the file is ready.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			// If there was an error, we will make TTS call.
			if(MyApplication.getInstance().audioAlertElementArray.size() > 0) {
				MyApplication.getInstance().alertPlaybackTunnel = 1;
				synthesizeText(MyApplication.getInstance().audioAlertElementArray.get(0).getDescription());
			}
		}
	}

	/**
	 * The head alert stays in the queue while it plays; only the completion and error paths remove
	 * it. Each alert starts on the IVR tunnel (0). An empty queue marks playback idle and releases
	 * audio focus.
	 */
	public final void playNextAlert(){

		if(MyApplication.getInstance().audioAlertElementArray.size() > 0) {
            MyApplication.getInstance().alertPlaybackTunnel = 0;
            MyApplication.getInstance().alertPlaybackStatus = 1;
			fetchIvrAudio(MyApplication.getInstance().audioAlertElementArray.get(0));
		} else {
			MyApplication.getInstance().alertPlaybackStatus = 0;
			abandonAudioFocus();
		}
	}

	/**
	 * Stops any speech and releases the TTS engine, and stops the media player if one was created.
	 */
	public void onDestroy() {
		// Don't forget to shutdown tts!
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}

	}

	@Override
	public void onInit(int status) {
		try {
			if (status == TextToSpeech.SUCCESS) {

				// Check if current language is supported by TTS
				boolean isLangSupported = false;
				int result;
				//check if the tts engine has data for selected language in settings
				String supportLanguages = TAConfigurations.getString("support_language", "en");
				String defaultLang = TAConfigurations.getString("default_language", "en");
				String defaultCountry = TAConfigurations.getString("DefaultCountry", "ca");

				Locale phoneLocale = Locale.getDefault();

				//check default phone locale first
				if (supportLanguages != null && supportLanguages.contains(phoneLocale.getLanguage())
						&& ((tts.isLanguageAvailable(phoneLocale) == TextToSpeech.LANG_AVAILABLE) || (TextToSpeech.LANG_COUNTRY_AVAILABLE == tts.isLanguageAvailable(phoneLocale)))) {
					result = tts.setLanguage(phoneLocale);
					if ((result != TextToSpeech.LANG_MISSING_DATA) && (result != TextToSpeech.LANG_NOT_SUPPORTED)) {
						isLangSupported = true;
					} else {
						Logger.e("TTS", "This Language is not supported");
					}
				} else {
					Logger.e("TTS", "This Language is not supported");
				}
				//if the language of phone is not supported, try to set app default language
				if (!isLangSupported) {
					Locale defaultLocale = new Locale(defaultLang, defaultCountry);
					if ((tts.isLanguageAvailable(defaultLocale) == TextToSpeech.LANG_AVAILABLE) || (TextToSpeech.LANG_COUNTRY_AVAILABLE == tts.isLanguageAvailable(defaultLocale))) {
						tts.setLanguage(defaultLocale);
					}
				}

			} else {
				Logger.e("TTS", "Initilization Failed!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Plays the synthesized TTS file. TTS is the last fallback, so a failure here drops the head
	 * alert and moves on to the next one.
	 */
	public final void playTtsAudioFile() {
		try {
			File file;
			file = context.getFileStreamPath("tts_audio.mp3");
			Logger.d("TTS", "play tts audio file name:" + file.getAbsolutePath());
			if(mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.reset();
			mediaPlayer.setDataSource(file.getAbsolutePath());
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();

			if(MyApplication.getInstance().audioAlertElementArray.size() > 0) {
				MyApplication.getInstance().audioAlertElementArray.remove(0);
			}

			playNextAlert();
		}
	}

	/**
	 * Asks for exclusive transient focus first, then retries allowing others to duck. Returns true
	 * if either request is granted.
	 */
	public final boolean requestPlaybackFocus() {
		// Request audio focus for playback
		int amResult;

		amResult = audioManager.requestAudioFocus(focusListener,
				// Use the music stream.
				AudioManager.STREAM_MUSIC,
				// Request exclusive transient focus.
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

		// The volume is read before any grant and written back at the same level once focus is
		// granted.
		int curVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		Logger.d("audio_focus", "Request audio focus result:" + amResult);
		if (amResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			Logger.d("audiotag", "AudioManager.AUDIOFOCUS_REQUEST_GRANTED");
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVol, 0);
			return true;
		}

		Logger.d("audiotag", "denied audio focus gain...");

		amResult = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
		Logger.d("audio_focus", "Second Request audio focus result:" + amResult);
		if (amResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVol, 0);
			Logger.d("audiotag", "second try: AudioManager.AUDIOFOCUS_REQUEST_GRANTED");
			return true;
		}

		return false;
	}

	public final void abandonAudioFocus() {
		audioManager.abandonAudioFocus(focusListener);
	}

	/**
	 * Expands abbreviations in the text and synthesizes it to tts_audio.mp3; playback starts from
	 * the utterance listener's onDone. A null content or null engine does nothing.
	 */
	public final void synthesizeText(String content) {
		if (content != null && tts != null) {
			// Uppercasing lets the table keys and unit patterns match without regard to case.
			content = " " + content.toUpperCase();
			//search and replace matched words
			String tts_json = Utilities.loadTTSTable(context);
			Gson gson = new Gson();
			try {
				if (tts_json != null) {
					Type listType = new TypeToken<List<TTSMap>>() {
					}.getType();
					ArrayList<TTSMap> mapList = gson.fromJson(tts_json, listType);
					if (mapList != null) {
						String[] words = content.split(" ");
						String word;
						StringBuilder sb = new StringBuilder();

						// For each word, the first table entry that matches wins. A match is a
						// word equal to the key, or one starting with the key followed by a comma,
						// period or hyphen. A key found elsewhere in the word is ignored.
						for (String sourceWord : words) {
							boolean found = false;
							word = sourceWord;
							for (TTSMap map : mapList) {
								String key = map.getKey();
								//if word includes key string
								if (word.contains(key)) {
									String value = map.getValue();
									if (word.equals(key)) {
										sb.append(" ").append(value);
										found = true;
									} else if (word.startsWith(key + ",")) {
										word = word.replace(key + ",", value + ",");
										sb.append(" ").append(word);
										found = true;
									} else if (word.startsWith(key + ".")) {
										word = word.replace(key + ".", value + ".");
										sb.append(" ").append(word);
										found = true;
									} else if (word.startsWith(key + "-")) {
										word = word.replace(key + "-", value + "-");
										sb.append(" ").append(word);
										found = true;
									}
								}
								if (found) {
									break;
								}
							}
							if (!found) {
								sb.append(" ").append(word);
							}
						}

						content = sb.toString();
					}
				}

				// Feet and MPH run before the generic digit+M rule; otherwise "50MPH" would become
				// "50 metersPH". The trace for " SPEED 50MPH" is " SPEED 50 miles per hour".
				if (content.contains("FT")) {
					content = content.replace("0FT", "0 feet")
							.replace("1FT", "1 feet").replace("2FT", "2 feet")
							.replace("3FT", "3 feet").replace("4FT", "4 feet")
							.replace("5FT", "5 feet").replace("6FT", "6 feet")
							.replace("7FT", "7 feet").replace("8FT", "8 feet")
							.replace("9FT", "9 feet");
				}
				if (content.contains("MPH")) {
					content = content.replace("0MPH", "0 miles per hour")
							.replace("1MPH", "1 miles per hour")
							.replace("2MPH", "2 miles per hour")
							.replace("3MPH", "3 miles per hour")
							.replace("4MPH", "4 miles per hour")
							.replace("5MPH", "5 miles per hour")
							.replace("6MPH", "6 miles per hour")
							.replace("7MPH", "7 miles per hour")
							.replace("8MPH", "8 miles per hour")
							.replace("9MPH", "9 miles per hour");

				}
				// "KM/HR" is expanded first, so "100M" becomes "100 meters" without touching it.
				content = content.replace("KM/HR", "kilometer per hour")
						.replace("0M", "0 meters").replace("1M", "1 meters")
						.replace("2M", "2 meters").replace("3M", "3 meters")
						.replace("4M", "4 meters").replace("5M", "5 meters")
						.replace("6M", "6 meters").replace("7M", "7 meters")
						.replace("8M", "8 meters").replace("9M", "9 meters");

				// The final spoken text doubles as the utterance ID.
				final String utteranceId = content;

				if (utteranceListener == null) {
					utteranceListener = new UtteranceProgressListener() {
						@Override
						public void onStart(String utteranceId) {
							Logger.d("audio_focus", "onStart! utteranceId:" + utteranceId);
						}

						@Override
						public void onDone(String utteranceId) {
							Logger.d("audio_focus", "onDone! utteranceId:" + utteranceId);

							// synthesizeToFile reports onDone once the file is complete, so
							// playback starts only then.
							playTtsAudioFile();
						}

						@Override
						public void onError(String utteranceId) {
							Logger.d("audio_focus", "onError! utteranceId:" + utteranceId);

							// A failed synthesis gives up focus, drops the head alert and
							// continues with the queue.
							abandonAudioFocus();

							if(MyApplication.getInstance().audioAlertElementArray.size() > 0) {
								MyApplication.getInstance().audioAlertElementArray.remove(0);
							}

							playNextAlert();
						}
					};
				}

				requestPlaybackFocus();
				tts.setOnUtteranceProgressListener(utteranceListener);

				// The params map carries the ID under the "utteranceId" key for the HashMap
				// overload of synthesizeToFile.
				HashMap<String, String> myHashAlarm = new HashMap<>();
				myHashAlarm.put("utteranceId", utteranceId);
				File file = context.getFileStreamPath("tts_audio.mp3");

				// Deletes any earlier clip so a failed write cannot replay stale audio.
				if(file.exists()) {
					file.delete();
				}
				int status = tts.synthesizeToFile(utteranceId, myHashAlarm, file.getAbsolutePath());
				Logger.d("TTS", "status:" + status);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Records the latest alert and queues it. Playback starts only when this is the sole queued
	 * item and nothing is playing; otherwise the completion handler reaches it later.
	 */
	public void speakOut(final AudioAlertElement lastAudioAlertElement) {
		if (lastAudioAlertElement == null) {
			return;
		}

		MyApplication.getInstance().lastAudioAlertElement = lastAudioAlertElement;

		// The player and its handlers are created once and shared by IVR and TTS playback.
		if(mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {

					// A failure on tunnel 0 retries the same head alert through TTS without
					// removing it. A failure on tunnel 1 drops the alert and advances. Returning
					// true stops MediaPlayer from also calling onCompletion.
					if(MyApplication.getInstance().alertPlaybackTunnel == 0) { // IVR playback failed, fall back to TTS.
						if(MyApplication.getInstance().audioAlertElementArray.size() > 0) {
							MyApplication.getInstance().alertPlaybackTunnel = 1;
							synthesizeText(MyApplication.getInstance().audioAlertElementArray.get(0).getDescription());
						}
					} else {
						if(MyApplication.getInstance().audioAlertElementArray.size() > 0) {
							MyApplication.getInstance().audioAlertElementArray.remove(0);
							playNextAlert();
						}
					}
					return true;
				}
			});

			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if(MyApplication.getInstance().audioAlertElementArray.size() > 0) {
						MyApplication.getInstance().audioAlertElementArray.remove(0);
					}

					playNextAlert();
				}
			});
		}

		MyApplication.getInstance().audioAlertElementArray.add(lastAudioAlertElement);

		// A size of 1 means the queue was empty before this add; the status check avoids
		// restarting while the last alert is still finishing.
		if(MyApplication.getInstance().audioAlertElementArray.size() == 1 &&
				MyApplication.getInstance().alertPlaybackStatus == 0) {
			playNextAlert();
		}
	}
}
