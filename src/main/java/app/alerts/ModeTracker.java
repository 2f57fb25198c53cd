/*
 * Infers a travel mode from speed readings kept in preferences and reports mode changes to a
 * listener. start2 starts pollSpeed on a Handler bound to the constructing thread's Looper, and
 * pollSpeed reschedules itself every half second. While any auto flag is on, pollSpeed keeps a
 * rolling window of recent "ts_speed" values and averages it. It runs that average through
 * resolveMode, a state machine keyed on the current mode text, and then through applyModeResult,
 * which publishes the result and writes it back to "mode_txt_status". Three CountDownTimers share
 * one tickCount, which resolveMode reads to leave the not-moving states.
 */
package app.alerts;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.calvebex.syrivo.lib.R;
import com.calvebex.syrivo.lib.utils.SyriVo;

import java.util.ArrayList;

public class ModeTracker {

    /**
     * pollSpeed reposts this same Runnable, so start2 sets it before the loop begins.
     */
    public Runnable updateTask;
    public final Handler handler;
    public final Context context;


    /**
     * Mean of speedSamples, recomputed only in auto mode with a network connection;
     * applyModeResult compares it with 0.45 to drop the stopped timer.
     */
    public float averageSpeed = 0;

    public final ArrayList<Float> speedSamples = new ArrayList<>();
    public String currentMode = "";
    public String pendingMode = "";

    public final ModeListener listener;

    /**
     * Shared by all three timers and raised once per one-second tick. Starting or cancelling a
     * timer resets it to 1, and resolveMode treats 120 as the end of a not-moving state.
     */
    public int tickCount = 1;
    public CountDownTimer notMovingTimer;
    public CountDownTimer autoModeTimer;
    public CountDownTimer stoppedTimer;

    /**
     * Last {text, code} from resolveMode; the initial code "-1" keeps applyModeResult from calling
     * the listener until a real result exists.
     */
    public String[] modeResult = {"", "-1"};
    /**
     * These persist between resolveMode calls, so a speed that matches no rule returns the
     * previous text and code.
     */
    public String modeText= "";
    public String modeCode = "0";

    public interface ModeListener {
        /**
         * The code follows resolveMode: 0 not moving, 1 pedestrian, 2 cyclist, 3 motorist.
         * autoMode is true from applyModeResult and false when a timer expires.
         */
        void onModeUpdate(String mode, int code, boolean autoMode);
        void startLocationUpdate();
    }
    public final PrefsHelper prefs;
    public ModeTracker (Context context, ModeListener listener){
        this.context = context;
        handler = new Handler(Looper.myLooper());
        this.listener = listener;
        // initialize is called before instance is read, so prefs is set up with this context.
        PrefsHelper.initialize(context);
        prefs = PrefsHelper.instance;
    }
    /**
     * Each call posts pollSpeed with no delay and so starts another self-rescheduling chain.
     */
    public void start2() {
         updateTask = () -> pollSpeed();
        handler.postDelayed(updateTask, 0);
    }
    public final void pollSpeed() {

        long delay = 500;
        // Rescheduling happens before the try block, so an exception in the body never stops the
        // loop. The delay aligns polls to the half second; for example, 300 ms past a second
        // gives 200 ms, and 800 ms past it 200 ms too.
        handler.postDelayed(updateTask, delay - SystemClock.elapsedRealtime() % 500);

        try {
            // With every auto flag off the window is emptied, so old speeds don't count once auto
            // detection is turned back on.
            if (prefs.getInt("AutoMotorist") != 1 && prefs.getInt("AutoCyclist") != 1 && prefs.getInt("AutoPedestrian") != 1){
                speedSamples.clear();
            }
            else {
                // The removal runs before the add, so the window holds at most 16 samples, about
                // eight seconds at two polls a second.
                if (speedSamples.size() > 15)
                    speedSamples.remove(0);
                speedSamples.add(prefs.getFloat("ts_speed"));

            }
            if (prefs.getBoolean("is_auto_mode_bool") && SyriVo.getInstance().isNetworkConnected(context)) {
                float sum = 0;
                if(!speedSamples.isEmpty()) {
                    for (float num : speedSamples) {
                        sum += num;
                    }
                    // For example, samples 1.0, 2.0 and 3.0 give 6.0 / 3 = 2.0.
                    averageSpeed = sum/speedSamples.size();
                }else
                    averageSpeed = 0;

                // If a timer, syncModeStatus or selectModeText changed the stored text since the
                // last publish, resolveMode is skipped and the previous modeResult is applied
                // again.
                if (currentMode.equals(prefs.getString("mode_txt_status"))){
                    modeResult = resolveMode(prefs.getString("mode_txt_status"), averageSpeed);
                }
                if (prefs.getBoolean("ServiceAreaEnabled")) {
                     applyModeResult(modeResult);
                }
            }
            // A value of 0 means a manual mode. resolveMode is run on the latest raw speed for its
            // side effects: it updates modeText and modeCode and starts or cancels autoModeTimer.
            if (prefs.getInt("is_auto_mode_selected") == 0) {

                 resolveMode(prefs.getString("mode_txt_status"), prefs.getFloat("ts_speed"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one instance runs at a time. pCountTime comes from resolveMode (ten minutes, or an hour
     * in demo mode). On finish it sets is_auto_mode_selected to 1 if any auto flag is on, reports
     * "Unknown" with code 0 as non-auto, and clears the field.
     */
    public final void startAutoModeTimer(long pCountTime) {
        try {
            if (autoModeTimer == null){
                 tickCount = 1;
                autoModeTimer = new CountDownTimer(pCountTime, 1000) {
                    public void onTick(long millisUntilFinished) {
                        tickCount++;
                    }

                    public void onFinish() {
                        prefs.putInt("is_auto_mode_selected", (prefs.getInt("AutoPedestrian") == 1 || prefs.getInt("AutoMotorist") == 1 || prefs.getInt("AutoCyclist") == 1) ? 1 : 0);
                        listener.onModeUpdate("Unknown", 0, false);
                        if (autoModeTimer != null) {
                            autoModeTimer.cancel();
                            autoModeTimer = null;
                            tickCount = 1;
                        }
                    }
                };
                autoModeTimer.start();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * With an auto flag on and selected_mode_type 0, it switches to auto mode. It copies the
     * stored status into currentMode so pollSpeed's equality check passes, and it asks for
     * location updates. Type 0 with no auto flag still asks for location updates and clears
     * is_auto_mode_bool.
     */
    public void updateAutoModeState(){
        try{
            if ((prefs.getInt("AutoPedestrian") == 1 || prefs.getInt("AutoMotorist") == 1 || prefs.getInt("AutoCyclist") == 1) && prefs.getInt("selected_mode_type") == 0) {
                prefs.putInt("is_auto_mode_selected", 1);
                currentMode = prefs.getString("mode_txt_status");
                listener.startLocationUpdate();
                prefs.putBoolean("is_auto_mode_bool", true);
            }
            else {
                if (prefs.getInt("selected_mode_type") == 0) {
                    listener.startLocationUpdate();
                }
            }

            if (prefs.getInt("AutoPedestrian") == 0 && prefs.getInt("AutoMotorist") == 0 && prefs.getInt("AutoCyclist") == 0 && prefs.getInt("selected_mode_type") == 0)
                prefs.putBoolean("is_auto_mode_bool", false);

        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * An empty mode text falls back to the stored status. The listener hears only a changed mode
     * whose code is not "-1". For example, currentMode pedestrian with {cyclist, "2"} calls
     * onModeUpdate(cyclist, 2, true) and stores cyclist. A null result keeps both mode fields, and
     * if they differ it reports code 0.
     */
    public final void applyModeResult (String[] result){
        try {
            if (result != null)
                pendingMode = (result[0].equals("")) ? prefs.getString("mode_txt_status") : result[0];
            if (!currentMode.equals(pendingMode) && (result == null || !result[1].equals("-1"))) {
                listener.onModeUpdate(pendingMode, Integer.parseInt((result == null)? "0" : result[1]), true);
            }
            if (result != null)
                currentMode = (result[0].equals("")) ? prefs.getString("mode_txt_status") : result[0];

            prefs.putString("mode_txt_status", currentMode);

            // 0.45 matches spdMaxMove in resolveMode; a moving average cancels a pending stopped
            // countdown.
            if (averageSpeed > 0.45) {
                if (stoppedTimer != null) {
                    stoppedTimer.cancel();
                    stoppedTimer = null;
                }
            }
            // The stopped countdown needs the not-moving text, ts_ra_state 2 and no countdown
            // already running. After 2 * 60 * 1000 = 120000 ms it reports "Unknown" the same way
            // autoModeTimer does.
            if (currentMode.contains(context.getString(R.string.MD_NOTMOVING)) && prefs.getInt("ts_ra_state") == 2 && stoppedTimer == null){
                tickCount = 1;
                stoppedTimer = new CountDownTimer(2 * 60 * 1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        tickCount++;
                    }

                    public void onFinish() {
                        prefs.putInt("is_auto_mode_selected", (prefs.getInt("AutoPedestrian") == 1 || prefs.getInt("AutoMotorist") == 1 || prefs.getInt("AutoCyclist") == 1) ? 1 : 0);
                        listener.onModeUpdate("Unknown", 0, false);
                    }
                };
                stoppedTimer.start();
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * In auto mode with a known currentMode, this stores currentMode unless the stored status is
     * the unknown text, then returns. Otherwise it falls back to the manual text from
     * selectModeText.
     */
    public void syncModeStatus(){
        try{
            if (prefs.getInt("is_auto_mode_selected") != 0) {
                // With no auto flag and type 0, emptying currentMode forces the fallback below.
                if (prefs.getInt("AutoPedestrian") == 0 && prefs.getInt("AutoMotorist") == 0 && prefs.getInt("AutoCyclist") == 0 && prefs.getInt("selected_mode_type") == 0)
                    currentMode = "";

                if (!currentMode.equals("")) {
                    if (!prefs.getString("mode_txt_status").equals(context.getString(R.string.MD_UNKNOWN)))
                        prefs.putString("mode_txt_status", currentMode);
                    return;
                }
            }
            selectModeText();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * The not-moving timer is cancelled first, so both countdowns end together.
     */
    public void cancelStoppedTimer(){
        cancelNotMovingTimer();
        try {
            if (stoppedTimer != null) {
                stoppedTimer.cancel();
                stoppedTimer = null;
                tickCount = 1;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    public void cancelNotMovingTimer(){
        try {
            if (notMovingTimer != null) {
                notMovingTimer.cancel();
                notMovingTimer = null;
                tickCount = 1;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public void cancelAutoModeTimer(){
        try {
            if (autoModeTimer != null) {
                autoModeTimer.cancel();
                autoModeTimer = null;
                tickCount = 1;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Single instance. onFinish clears the field, so a later stop can start a new timer.
     */
    public final void startNotMovingTimer(){
        try{
            if (notMovingTimer ==  null){
                tickCount = 1;
                notMovingTimer = new CountDownTimer(2 * 60 * 1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        tickCount++;
                    }
                    public void onFinish() {
                        currentMode = context.getString(R.string.MD_NOTMOVING);
                        prefs.putString("mode_txt_status", context.getString(R.string.MD_NOTMOVING));
                        notMovingTimer = null;
                    }
                };
                notMovingTimer.start();
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Maps selected_mode_type 0 to 3 onto a mode text and stores it. Any other value returns ""
     * and writes nothing.
     */
    public final String selectModeText() {
        String str;
        int selectedMode = prefs.getInt("selected_mode_type");
                switch (selectedMode) {
                case 0:
                    str = context.getString(R.string.MD_UNKNOWN);
                    break;
                case 1:
                    str = context.getString(R.string.MD_MANUALPED);
                    break;
                case 2:
                    str = context.getString(R.string.MD_MANUALCYC);
                    break;
                case 3:
                    str = context.getString(R.string.MD_MANUALMOT);
                    break;
                default:
                    return "";
            }
        prefs.putString("mode_txt_status", str);
        return str;
    }

    // Returns {mode text, mode code}; when no rule matches, the previous values are returned unchanged.
    public final String[] resolveMode (String currentMode, float sdkSpeed){

        int AutoPedestrian = prefs.getInt("AutoPedestrian"), AutoMotorist = prefs.getInt("AutoMotorist"), AutoCyclist = prefs.getInt("AutoCyclist");

        // 600000 ms is ten minutes; demo mode uses 3600000 ms, one hour.
        int TimerCount = 60 * 10 * 1000;
        if (prefs.getBoolean("DemoEnabled"))
            TimerCount = 60 * 60 * 1000;

        double spdMaxMove = 0.45, spdAutoPedMin = 0.45, spdAutoPedMax = 1.79, spdAutoTransition = 1.79, spdAutoBiMin = 1.79, spdAutoBiMax = 8.94, spdAutoNotMoving = 0.22, spdAutoMotMin = 8.94, spdTransitionEnhance = 4.5;
        if (currentMode.equalsIgnoreCase(context.getString(R.string.MD_UNKNOWN))) {
            if (sdkSpeed <= spdMaxMove) {
                modeCode = "0";
                modeText = context.getString(R.string.MD_NOTMOVING);
            } else if (sdkSpeed > spdMaxMove && sdkSpeed <= spdAutoTransition && AutoPedestrian == 1) {
                modeText = context.getString(R.string.MD_PEDESTRIAN);
                modeCode = "1";
            } else if (sdkSpeed > spdAutoTransition && sdkSpeed <= spdAutoBiMax && AutoCyclist == 1) {
                modeText = context.getString(R.string.MD_CYCLIST);
                modeCode = "2";
            } else if (sdkSpeed > spdAutoTransition && sdkSpeed <= spdAutoBiMax && AutoCyclist == 0){
                modeText = context.getString(R.string.MD_PEDESTRIAN);
                modeCode = "1";
            }
            else if (sdkSpeed > spdAutoMotMin && AutoMotorist == 1) {
                modeText = context.getString(R.string.MD_MOTORIST);
                modeCode = "3";
            }
        } else if (currentMode.equalsIgnoreCase(context.getString(R.string.MD_NOTMOVING))) {
            if (sdkSpeed > spdAutoPedMin && sdkSpeed <= spdAutoTransition && AutoPedestrian == 1) {
                modeText = context.getString(R.string.MD_PEDESTRIAN);
                modeCode = "1";
            } else if (sdkSpeed > spdAutoTransition && sdkSpeed <= spdAutoBiMax && AutoCyclist == 1) {
                modeText = context.getString(R.string.MD_CYCLIST);
                modeCode = "2";
            }else if (sdkSpeed > spdAutoTransition && sdkSpeed <= spdAutoBiMax && AutoCyclist == 0){
                modeText = context.getString(R.string.MD_PEDESTRIAN);
                modeCode = "1";
            } else if (sdkSpeed > spdAutoMotMin && AutoMotorist == 1) {
                modeText = context.getString(R.string.MD_MOTORIST);
                modeCode = "3";
            }else {
                modeText = context.getString(R.string.MD_NOTMOVING);
                modeCode = "0";
            }
        } else if (currentMode.equalsIgnoreCase(context.getString(R.string.MD_PEDESTRIAN))) {
            // This branch needs AutoCyclist 1, so its upper bound is always 8.94 here. The
            // motorist threshold below drops to 4.5 when cycling is off; for example, 6.0 then
            // gives motorist.
            if (sdkSpeed > spdAutoTransition && sdkSpeed <= (AutoCyclist == 0 ? spdTransitionEnhance : spdAutoBiMax) &&  AutoCyclist == 1) {
                modeText = context.getString(R.string.MD_CYCLIST);
                modeCode = "2";
                cancelNotMovingTimer();
            } else if (sdkSpeed > (AutoCyclist == 0 ? spdTransitionEnhance : spdAutoMotMin) && AutoMotorist == 1) {
                modeText = context.getString(R.string.MD_MOTORIST);
                modeCode = "3";
                cancelNotMovingTimer();
            } else if (sdkSpeed <= spdAutoNotMoving) {
                tickCount = 1;
                startNotMovingTimer();
                modeText = context.getString(R.string.MD_NOTMOVINGPEDESTRIAN);
                modeCode = "1";
            }
        } else if (currentMode.equalsIgnoreCase(context.getString(R.string.MD_NOTMOVINGPEDESTRIAN))) {
            if (tickCount == 120) {
                modeText = context.getString(R.string.MD_NOTMOVING);
                modeCode = "0";
            }
            // This is a separate if, so movement above 0.45 overrides the tickCount timeout in the
            // same call.
            if (sdkSpeed > spdMaxMove) {
                modeText = context.getString(R.string.MD_PEDESTRIAN);
                modeCode = "1";
            }
        } else if (currentMode.equalsIgnoreCase(context.getString(R.string.MD_NOTMOVINGCYCLIST))) {
            if (tickCount == 120) {
                modeText = context.getString(R.string.MD_NOTMOVING);
                modeCode = "0";
            } else if (sdkSpeed > 3.5 && AutoCyclist == 1) {
                modeText = context.getString(R.string.MD_CYCLIST);
                modeCode = "2";
                cancelNotMovingTimer();
            }
        } else if (currentMode.equalsIgnoreCase(context.getString(R.string.MD_CYCLIST))) {
            if (sdkSpeed > spdMaxMove && sdkSpeed <= spdAutoPedMax &&  AutoPedestrian == 1) {
                modeText = context.getString(R.string.MD_PEDESTRIAN);
                modeCode = "1";
            } else if (sdkSpeed <= spdAutoNotMoving) {
                tickCount = 1;
                startNotMovingTimer();
                modeText = context.getString(R.string.MD_NOTMOVINGCYCLIST);
                modeCode = "2";
            } else if (sdkSpeed > spdAutoBiMax && AutoMotorist == 1) {
                modeText = context.getString(R.string.MD_MOTORIST);
                modeCode = "3";
                cancelNotMovingTimer();
            }
        } else if (currentMode.equalsIgnoreCase(context.getString(R.string.MD_NOTMOVINGMOTORIST))) {
            if (tickCount == 120) {
                modeText = context.getString(R.string.MD_NOTMOVING);
                modeCode = "0";
            } else if (sdkSpeed > (AutoCyclist == 1 ? 6.7 : 3.5)) {
                modeText = context.getString(R.string.MD_MOTORIST);
                modeCode = "3";
                cancelNotMovingTimer();
            }
        } else if (currentMode.equalsIgnoreCase(context.getString(R.string.MD_MOTORIST))) {
            if (sdkSpeed <= spdMaxMove) {
                tickCount = 1;
                startNotMovingTimer();
                modeText = context.getString(R.string.MD_NOTMOVINGMOTORIST);
                modeCode = "3";
            }
        } else if (currentMode.equalsIgnoreCase(context.getString(R.string.MD_MANUALPED))) {
            // In manual modes, stopping starts the auto-mode countdown, and only speed above the
            // mode's own threshold cancels it. For example, a manual pedestrian at 0.3 leaves the
            // timer as it was.
            if (sdkSpeed <= spdAutoNotMoving) {
                startAutoModeTimer(TimerCount);
                modeText = context.getString(R.string.MD_MANUALPED);
                modeCode = "1";
            } else if (sdkSpeed > spdMaxMove) {
                cancelAutoModeTimer();
            }
        } else if (currentMode.equalsIgnoreCase(context.getString(R.string.MD_MANUALCYC))) {
            if (sdkSpeed <= spdAutoNotMoving) {
                startAutoModeTimer(TimerCount);
                modeText = context.getString(R.string.MD_MANUALCYC);
                modeCode = "2";
            } else if (sdkSpeed > spdAutoBiMin) {
                cancelAutoModeTimer();
            }
        } else if (currentMode.equalsIgnoreCase(context.getString(R.string.MD_MANUALMOT))) {
            if (sdkSpeed <= spdAutoNotMoving) {
                startAutoModeTimer(TimerCount);
                modeText = context.getString(R.string.MD_MANUALMOT);
                modeCode = "3";
            } else if (sdkSpeed > spdAutoMotMin) {
                cancelAutoModeTimer();
            }
        }
        // A new array is returned on each call, holding the values of the two fields.
        return new String[]{modeText, modeCode};
    }

}
