/*
 * Requests and releases audio focus and tests network connectivity, each through a system service
 * fetched from the given context.
 */
package com.calvebex.syrivo.lib.utils;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;

import java.util.Objects;

public class TsHelper {

	/**
	 * Same test as SyriVo.isNetworkConnected().
	 */
	public boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		return (cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected());
	}

	/**
	 * Abandons the focus held for the null listener used by requestAudioFocusForMyApp; a missing
	 * AudioManager is only printed.
	 */
	public void releaseAudioFocusForMyApp(Context c) {
		try {
			AudioManager audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
			Objects.requireNonNull(audioManager).abandonAudioFocus(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for transient music-stream focus that lets other audio duck; if the service is missing
	 * or the call throws, result stays 0 and false is returned.
	 */
	public boolean requestAudioFocusForMyApp(Context c) {
		int result = 0;
		try {
			AudioManager audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
			Objects.requireNonNull(audioManager);
			result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
	}
}
