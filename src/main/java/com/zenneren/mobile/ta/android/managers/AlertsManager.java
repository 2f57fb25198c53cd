/*
 * Turns traffic alert responses and mp3 records into a queue of audio clips and plays them one at
 * a time through a single MediaPlayer. processAlerts filters alerts by play interval
 * (shouldPlayAlerts, recordPlayTime), privacy tag and no-issue settings. It resolves mp3 names to
 * asset descriptors with getAlert, wraps the body clips between header and footer clips, and hands
 * them to addClipsToClipsStack. playNextClip polls the shared clipsQueue on a new thread, and
 * playClip requests audio focus, may switch Bluetooth SCO on and starts playback. The completion
 * listener then chains to the next clip, or, once the queue is empty, turns HFP off and abandons
 * focus.
 */
package com.zenneren.mobile.ta.android.managers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentAlerts;
import com.zenneren.mobile.ta.android.json.Mp3;
import com.zenneren.mobile.ta.android.json.TrafficResponse;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Vector;

public class AlertsManager {
	public static final String LOG_TAG = "AlertsManager";

    public static AlertsManager instance = null;
    public MediaPlayer mediaPlayer = null;
    
    /**
     * Holds mixed entries: Integer raw resource ids, AssetFileDescriptors, FileInputStreams and
     * String paths, matching the branches of playClip. Entries that match no branch, such as the
     * TrafficResponse.Alert objects queued by processAlerts or nulls from missing header assets,
     * start nothing, and playNextClip moves on. The queue is also the lock object in
     * addClipsToClipsStack, playNextClip and playNextClipOrRelease.
     */
    public Queue<Object> clipsQueue = null;
    public ArrayList<AlertListener> listeners = null;
    
    /**
     * Fetched when the instance is built, so TAContext must already have an application context
     * before the first AlertsManager is created.
     */
    public	AudioManager audioManager = (AudioManager) TAContext.getAppContext().getSystemService(Context.AUDIO_SERVICE);
	/**
	 * A transient loss stops the player and empties the queue but keeps the focus request; a gain
	 * resumes the queue; a permanent loss gives focus up first and then stops. Any other focus
	 * value is only logged.
	 */
	public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		public void onAudioFocusChange(int focusChange) {
			Log.d(LOG_TAG, "Audio focus status:" + focusChange);
			
			if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
				
				Log.d(LOG_TAG, "Audio focus loss transient, stop playing alert.");
				
				stopAndClearPlayer();
				
			} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
				
				Log.d(LOG_TAG, "Audio focus gain, try to play the next alert.");
				
				playNextClip();
			} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				
				Log.d(LOG_TAG, "Audio focus loss, stop playing alert.");
				
				audioManager.abandonAudioFocus(audioFocusListener);

				stopAndClearPlayer();
			}
		}
	};
    
	/**
	 * Get the instance for AlertsManager.
	 */
    public static AlertsManager getInstance() {
    	// Created lazily on first call; the public constructor can still build separate instances,
    	// each with its own player and queue.
    	if (instance == null) {
    		instance = new AlertsManager();
    	}
    	
    	return instance;
    }
    
    /**
     * Constructor
     */
    public AlertsManager() {
        this.mediaPlayer = new MediaPlayer();
        this.clipsQueue = new LinkedList<Object>();
        // Each finished clip either starts the next queued one or releases HFP and audio focus
        // when nothing is left.
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				playNextClipOrRelease();
			}
        });
        
        this.listeners = new ArrayList<AlertListener>();
    }
    
    /**
     * Add the clips to clipsQueue.
     */
    public void addClipsToClipsStack(Vector<Object> clips) {
    	// Only the insert is locked; playNextClip is called outside the lock because it starts its
    	// own worker thread, which takes the lock itself.
    	synchronized (clipsQueue) {
    		this.clipsQueue.addAll(clips);
    	}
    	
		playNextClip();
    }
    
    /**
     * Duplicate registrations are ignored, so a listener is called once per change.
     */
    public void addListener(AlertListener listener) {
    	if (!listeners.contains(listener)) {
    		listeners.add(listener);
    	}
    }
    
    public Object getAlert(String fileName) throws Exception {
		return getAlert(fileName, false);
    }
    
    /**
     * Looks up audio/<fileName> in the app assets and returns the open descriptor, or null when
     * the asset cannot be opened or has zero length. playClip closes the descriptor once the
     * player has it.
     */
    public Object getAlert(String fileName, boolean alertActive) throws Exception {
		AssetManager am = TAContext.getAppContext().getAssets();
        AssetFileDescriptor afd = null;
        try {
        	afd = am.openFd("audio/" + fileName);
           	if (afd.getLength() > 0) {
           		return afd;
           	}
        } catch (IOException ioex) {
        	// missing asset: fall through and return null
        }
		Logger.d("debug", "return null");
		return null;
    }

    
    /**
     * The mp3 is stored as last played before listeners are called, so a listener that reads
     * CurrentAlerts sees the new value.
     */
    public final void notifyAlertChanged(Mp3 mp3) {
    	CurrentAlerts.getInstance().setLastPlayedMp3(mp3);

    	Iterator<AlertListener> it = listeners.iterator();
    	while (it.hasNext()) {
    		it.next().alertChanged();
    	}
    }
    
    /**
     * Decides per alert id whether it should be played now; the extra last
     * element is true when every alert is skipped.
     */
    public final boolean[] shouldPlayAlerts(String[] ids, long time) {
    	// Both settings are in minutes and become seconds here; the defaults give 0 s between new
    	// alerts and 600 s between repeats of the same alert.
    	int size = ids.length;
    	int globalPlayInterval = TAConfigurations.getInt("_NewAlertFrequency", 0) * 60;
    	int alertPlayInterval = TAConfigurations.getInt("_PlayedAlertFrequency", 10) * 60;
    	boolean[] results = new boolean[size + 1];
    	boolean allSkipped = true;
    	
    	for(int i = 0; i < size; i++) {
    		
    		// The time the alert was last played, in milliseconds.
    		Long lastPlayTime = (Long) CurrentAlerts.getInstance().getAlertsIds().get(ids[i]);
			
    		// An id with no recorded time is a new alert, so it is throttled by the global
    		// interval rather than its own.
    		if(lastPlayTime == null) {

    			// not played yet
    			Long globalLastPlayTime = (Long) CurrentAlerts.getInstance().getAlertsIds().get("globalPlayTime");
    			// recordPlayTime stamps globalPlayTime with this same time, so once one new alert
    			// in this call plays, the other new alerts in the batch skip the global check
    			// instead of being blocked by it.
    			if(globalLastPlayTime != null && globalLastPlayTime.longValue() != time) {
    				// should check the global setting
    				if((time - globalLastPlayTime)/1000 > globalPlayInterval) {
    					// ok go ahead play it
    					recordPlayTime(ids[i], time);
    					results[i] = true;
    					allSkipped = false;
    				} else {
    					// should skip playing it
    					results[i] = false;
    				}
       			} else {
       				// No global play time exists yet, or it was set earlier in this call.
       				recordPlayTime(ids[i], time);
       				results[i] = true;
    				allSkipped = false;
       			}

    		} else {
    			// Example with the default 600 s: played at t, now t+601000 ms gives 601 > 600 and
    			// plays; t+600500 ms gives 600 and is skipped.
    			if((time - lastPlayTime)/1000 > alertPlayInterval) {
    				// ok go ahead play it
    				recordPlayTime(ids[i], time);
    				results[i] = true;
    				allSkipped = false;
    			} else {
    				// should skip playing it
    				results[i] = false;
    			}
    		}
    	}
    	
    	// The extra slot at index size is true only when no id was allowed to play; processAlerts
    	// uses it to bail out early.
    	results[size] = allSkipped;
    	return results;
    }
    
    public boolean processAlerts(TrafficResponse.Alerts alerts, boolean playAllAlerts) throws Exception {
    	
    	if (TAConfigurations.getBoolean("EnableCookies", true)) {
    		CurrentAlerts.getInstance().setAlertsCookies(alerts);
    	}
    	    	
    	// One timestamp is shared by every id in this response, which the same-time check in
    	// shouldPlayAlerts relies on.
    	long date = new Date().getTime();
        String[] ids = alerts.getAlertsIDList();
        
        if (ids != null) {
			boolean[] result = null;
			if(!playAllAlerts) {
				result = shouldPlayAlerts(ids, date);
				// All ids are throttled: the method returns false without queuing anything, though
				// cookies are already stored.
				if(result[ids.length]) {
					// should skip all
					return false;
				}
			} else {
				// play all alerts
				int size = ids.length;
				// This array has no extra slot, but only indexes below ids.length are read later.
				result = new boolean[size];
				for(int i = 0; i < size; i++) {
					result[i] = true;
				}
			}
			
			Vector<Object> alertsToPlay = new Vector<Object>();
			Vector<Object> headerAlerts = new Vector<Object>();
			Vector<Object> footerAlerts = new Vector<Object>();
			Vector<Object> allAlerts = new Vector<Object>();
			
			// Header and footer clips are resolved for every non-empty id list; a missing asset
			// adds null here, and the null is later polled and skipped.
			TrafficResponse.MP3 mp3s[] = alerts.getHeader_mp3();
       		if (mp3s != null) {
        		for (int i = 0; i < mp3s.length; i++) {
        			headerAlerts.addElement(getAlert(mp3s[i].getMp3()));
        		}
        	}
        	
           	mp3s = alerts.getFooter_mp3();
        	if (mp3s != null) {
        		for (int i = 0; i < mp3s.length; i++) {
        			footerAlerts.addElement(getAlert(mp3s[i].getMp3()));
        		}
        	}
			
        	int size = ids.length;

        	Hashtable<String, TrafficResponse.Alert> alertsHash = alerts.getAlertsHash();
        	
        	// Returns false before any alert is queued, even when some ids passed throttling.
        	if (alertsHash == null || alertsHash.isEmpty()) {
        		return false;
        	}

            boolean skipAll = true;

            for (int i = 0; i < size; i++) {
            	
            	boolean shouldAdd = true;
            	
            	Vector<Object> alertsToAdd = new Vector<Object>();
            	
            	// Ids rejected by throttling add nothing; their empty alertsToAdd is still
            	// appended below.
            	if(result[i]) {
            		
                    TrafficResponse.Alert alert = alertsHash.get(ids[i]);

                    // Alerts carrying a privacy tag are dropped unless the tag starts with the
                    // configured BrandTag, compared case-insensitively.
                    if (alert.getPrivacy() != null &&
                    		!alert.getPrivacy().isEmpty() &&
                    		!alert.getPrivacy().toLowerCase().startsWith(TAConfigurations.getString("BrandTag", "").toLowerCase())) {
                    	continue;
                    }
                    
                    // suppress repeated no issue alerts
                	if (!TAConfigurations.getBoolean("EnableNoIssueAlert", true) &&
                    		TAConfigurations.getBoolean("PlayNoIssueAlerts", true) &&
                    		(alert.getAlert_desc().toLowerCase().contains(TAContext.getAppContext().getString(R.string.No).toLowerCase() + " ")
                    			|| alert.getAlert_title().toLowerCase().contains(TAContext.getAppContext().getString(R.string.No).toLowerCase() + " "))
                    		) {
                        	
                        TAConfigurations.setBoolean("PlayNoIssueAlerts", false);
                        Logger.i("noissue", "SUPPRESS playing next no issue alert");
                        
                    } else if (!TAConfigurations.getBoolean("PlayNoIssueAlerts", true)) {
                    	Logger.i("noissue", "SKIP playing no issue alert");
                    	continue;
                    }
                	
                    TrafficResponse.MP3 alertMp3s[] = alert.getBody_mp3();

                    if (alertMp3s != null) {
                    	
                    	onAlertQueued(alert);
                    	                    	
                    	// The Alert object goes first in front of its body clips; playClip starts
                    	// nothing for it, so it passes through the queue without sound.
                    	Object alertObject = alert; //ALERT object
                    	
                    	alertsToAdd.add(alertObject);
                    	
                        for (int j = 0; j < alertMp3s.length; j++) {
                        	Object mp3Object = getAlert(alertMp3s[j].getMp3());
                        	if (mp3Object == null) {
                        		// One missing body clip drops all of this alert's clips below, yet
                        		// the alert is still recorded as played and still clears skipAll.
                        		shouldAdd = false;
                        	}
                            alertsToAdd.add(mp3Object);
                        }
                        
                        skipAll = false;
                        CurrentAlerts.getInstance().addPlayedAlert(alert.getIdentifier());
                        
                        CurrentAlerts.getInstance().addAllPlayedAlert(alert.getCookie());
                    }
            	}

                if (shouldAdd) {
                	alertsToPlay.addAll(alertsToAdd);
                }
            }
            
            // Header and footer clips are only queued when at least one alert body is queued.
            if (!alertsToPlay.isEmpty()) {
            	allAlerts.addAll(headerAlerts);
            	allAlerts.addAll(alertsToPlay);
            	allAlerts.addAll(footerAlerts);
            }

    		if (!skipAll) {
    			if(!playAllAlerts) {
    				// The last played response is only recorded on the throttled path, not when
    				// playAllAlerts forces playback.
    				CurrentAlerts.getInstance().setLastPlayedAlert(alerts);
    			}
    			
                this.addClipsToClipsStack(allAlerts);
            }
            
    		// True means the ids were processed, even if privacy or no-issue rules left nothing to
    		// play.
    		return true;
        }
        
    	return false;
    }
    
	/**
	 * Play all tmc audios
	 */
    public boolean processMp3s(Mp3[] mp3s) {

        try {
            Vector<Object> clips = new Vector<Object>();

            if (mp3s != null) {
            	for (int i = 0; i < mp3s.length; i++) {
            		Object mp3Object = getAlert(mp3s[i].getMp3());
            		if (mp3Object != null) {
            			
            			notifyAlertChanged(mp3s[i]);
            			
                        clips.addElement(mp3Object);
            		} else {
            			return false;
            		}
            	}
            }
            
            addClipsToClipsStack(clips);
            
            return true;
        } catch (Exception ex) {
        	Logger.e("alert", "Failed processing mp3s: " + ex);
        }
    	
        return true;
    }

    public boolean processMp3(Mp3 mp3) {

        try {
            Vector<Object> clips = new Vector<Object>();

            Object mp3Object = getAlert(mp3.getMp3());
            if (mp3Object != null) {
            	
            	notifyAlertChanged(mp3);
            	
                clips.addElement(mp3Object);
            } else {
            	return false;
            }
            
            addClipsToClipsStack(clips);
        } catch (Exception ex) {
        	Logger.e("alert", "Failed processing mp3s: " + ex);
        }
    	
        return true;
    }
    
    /**
     * Same as processMp3 except that getAlert receives true for alertActive.
     */
    public boolean processSmartIncidentMp3(Mp3 mp3) {

        try {
            Vector<Object> clips = new Vector<Object>();

            Object mp3Object = getAlert(mp3.getMp3(), true);
            if (mp3Object != null) {
            	
            	notifyAlertChanged(mp3);
            	
                clips.addElement(mp3Object);
            } else {
            	return false;
            }
            
            addClipsToClipsStack(clips);
            
        } catch (Exception ex) {
        	Logger.e("alert", "Failed processing mp3s: " + ex);
        }
    	
        return true;
    }
    
    /**
     * Writes both the per-id time and the globalPlayTime stamp that shouldPlayAlerts compares new
     * alerts against.
     */
    public void recordPlayTime(String key, long time) {
    	CurrentAlerts.getInstance().getAlertsIds().put(key, new Long(time));
    	CurrentAlerts.getInstance().getAlertsIds().put("globalPlayTime", new Long(time));
    }
    
    public final void onAlertQueued(TrafficResponse.Alert alert) {
    	
    }

    public void clearFilesToPlay() {
    }

    public interface AlertListener {
    	void alertChanged();
    }
    
    public void removeListener(AlertListener listener) {
    	listeners.remove(listener);
    }
    
    /**
     * SCO is started only when HFP is enabled, SCO is available and not already on, and an A2DP
     * device is connected. The audio mode switches to in-call before SCO starts.
     */
    public void turnOnHFP() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        
        if (TAConfigurations.getBoolean("EnableHFP", true) &&
        		audioManager.isBluetoothScoAvailableOffCall() &&
        		!audioManager.isBluetoothScoOn() &&
        		bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothAdapter.STATE_CONNECTED) {
        	Logger.d("alerttag", "turning on hfp");
        	audioManager.setMode(AudioManager.MODE_IN_CALL);
        	audioManager.setBluetoothScoOn(true);
        	audioManager.startBluetoothSco();
        	
        	try {
				// Blocks the calling thread, normally the playNextClip worker, for one second
				// before playClip continues to prepare the clip.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        }
    }

    public void turnOffHFP() {
    	// Runs whenever HFP is enabled, whether or not turnOnHFP actually switched SCO on.
    	if (TAConfigurations.getBoolean("EnableHFP", true)) {
        	Logger.d("alerttag", "turning off hfp");
    		audioManager.setMode(AudioManager.MODE_NORMAL);
    		audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
    	}
    }
    
    /**
     * Focus is requested again here even though playNextClip already holds it, and reset clears
     * the previous data source so setDataSource is allowed.
     */
    public final void playClip(Object clip) throws IOException {
		requestAudioFocus();
		
		turnOnHFP();
		
		mediaPlayer.reset();
    	
		boolean isReady = false;
		
	    // Each branch closes its source right after handing it to the player and prepares
	    // synchronously; an unmatched type leaves isReady false and nothing starts.
	    if (clip instanceof Integer) {
	    	int resource = ((Integer)clip).intValue();
			AssetFileDescriptor head = TAContext.getAppContext().getResources().openRawResourceFd(resource);
	    	if (head != null) {
		    	mediaPlayer.setDataSource(head.getFileDescriptor(), head.getStartOffset(), head.getLength());
		    	head.close();
			    mediaPlayer.prepare();
			    isReady = true;
	    	} else {
	    		isReady = false;
	    	}
	    } else if (clip instanceof AssetFileDescriptor) {
		    AssetFileDescriptor afd = ((AssetFileDescriptor)clip);
	    	mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		    afd.close();
		    mediaPlayer.prepare();
		    isReady = true;
	    } else if (clip instanceof FileInputStream) {
	    	FileInputStream fin = ((FileInputStream)clip);
	    	mediaPlayer.setDataSource(fin.getFD());
	    	fin.close();
	    	mediaPlayer.prepare();
		    isReady = true;
	    } else if (clip instanceof String) {
	    	String filePath = (String)clip;
	    	mediaPlayer.setDataSource(filePath);
	    	mediaPlayer.prepare();
		    isReady = true;
	    }

	    if (isReady) {
	    	mediaPlayer.start();
	    }
    }

    /**
     * Play the next audio file.
     */
    public final void playNextClip() {
    	// Each call starts a new worker thread that takes the queue lock, so polling and playback
    	// happen off the caller's thread one clip at a time.
    	Thread t = new Thread(new Runnable() {
    		public void run() {    			
    	    	try {
    	    		synchronized (clipsQueue) {
	    	    		if (!clipsQueue.isEmpty()) {
	    	    			
	    	    			// While the player is busy or focus is denied, the worker sleeps 500
	    	    			// ms while still holding the lock. It then starts another worker and
	    	    			// exits, retrying about twice a second until a clip starts or the
	    	    			// queue is empty.
	    	    			if (!mediaPlayer.isPlaying() && requestAudioFocus()) {
	    	    				Object clip = clipsQueue.poll();
	    	    				 
	    	    	        	if (clip != null) {
	    	    	        		playClip(clip);
	    	    	        	}
	    	    	        	// A clip that did not start, such as a null or an Alert entry,
	    	    	        	// gets no completion callback, so the queue is advanced here
	    	    	        	// instead.
	    	    	        	if (!mediaPlayer.isPlaying()) {
	    	    	        		playNextClipOrRelease();
	    	    	        	}
	    	    			} else {
	    	    				try {
	    	    					Thread.sleep(500);
	    	    				} catch (Throwable ignore) {
	    	    					
	    	    				}
	    	    				
	    	    				playNextClip();	    	    			
	    	    			}
	    	    		}
    	    		}
    	        } catch (Throwable ex) {
    	        	Logger.e("debug", "Error playing next media file: " + ex);
    	        	// A failing clip is logged and skipped so one bad entry does not stall the
    	        	// rest of the queue.
    	        	playNextClipOrRelease();
    	        }
    		}
    	});
    	
    	t.start();
    }

    private void playNextClipOrRelease() {
    	synchronized (clipsQueue) {
    		if (!clipsQueue.isEmpty()) {
    			playNextClip();
    		} else {
    			turnOffHFP();
    			abandonAudioFocus2();
    		}
    	}
    }
    
    /**
     * Request audio focus
     */
	public final boolean requestAudioFocus() {    	
		int result ;

		// Asks for transient focus first and falls back to transient focus that allows ducking; it
		// returns false only if both requests are denied.
		result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		
		int currentStreamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		Log.d(LOG_TAG, "Request audio focus result:" + result);
		
		if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			Logger.d("audiotag", "AudioManager.AUDIOFOCUS_REQUEST_GRANTED");
			
			// reset the system volume so that user can hear it
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentStreamVolume, 0);

			return true;
		} else {
			Logger.d("audiotag", "denied audio focus gain...");

			result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
			
			Log.d(LOG_TAG, "Second Request audio focus result:" + result);

			if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				// reset the system volume so that user can hear it
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentStreamVolume, 0);

				Logger.d("audiotag", "second try: AudioManager.AUDIOFOCUS_REQUEST_GRANTED");
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * End the audio focus
	 */
	public final void abandonAudioFocus2() {
		audioManager.abandonAudioFocus(audioFocusListener);
	}
	
	
	public void playNow(final Mp3 mp3) {
		// Stopping and clearing first ensures the given mp3 is not queued behind older clips;
		// audio focus is not abandoned here.
		stopAndClearPlayer();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// processMp3 runs on its own thread, so listeners in notifyAlertChanged are called
				// off the caller's thread.
				AlertsManager.getInstance().processMp3(mp3);
			}
		}).start();
	}

	/**
	 * Stop the current audio file and clear the playing list
	 */
	public void stopAndClearPlayer() {
		if (mediaPlayer != null) {
			Log.d(LOG_TAG, "Player is not null, stopping it.");
			
			// stop() does not fire onCompletion, so HFP mode is turned off here; audio focus is
			// left as it is.
			mediaPlayer.stop();
			turnOffHFP();
			
			Log.d(LOG_TAG, "Player is not null, playing status:" + mediaPlayer.isPlaying());
		} else {
			Log.d(LOG_TAG, "Player is null !!!");
		}

		if (clipsQueue != null) {
			// Emptying the queue also ends any pending playNextClip retry, which finds nothing
			// left to play.
			clipsQueue.clear();
		}
	}
}
