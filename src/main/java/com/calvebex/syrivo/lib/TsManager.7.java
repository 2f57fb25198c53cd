package com.calvebex.syrivo.lib;

import app.location.BusStopLocator;
import sdk.core.engine.internal.location.LocationListener;
import app.location.ServiceAreaLocator;
import sdk.core.engine.internal.state.StateListener;
import sdk.core.engine.internal.signal.SignalGroup;
import sdk.core.engine.internal.signal.SignalItem;
import sdk.core.engine.internal.util.AlertSender;
import app.alerts.CompassSensor;
import app.alerts.ModeTracker;
import app.alerts.ByteCodec;
import app.alerts.PrefsHelper;

import android.app.Activity;
import android.location.Location;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import com.calvebex.syrivo.lib.interfaces.TsManagerListener;
import com.calvebex.syrivo.lib.models.SpatData;
import com.calvebex.syrivo.lib.models.TsAlerts;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Receives SPaT messages from the engine, keeps one latest copy per signal device, and turns the
 * selected SPaT into counter labels and pedestrian alerts. Most callbacks and helpers it relies on
 * live outside this class.
 */
public class TsManager implements StateListener, ModeTracker.ModeListener, ServiceAreaLocator.ServiceAreaListener, BusStopLocator.BusStopListener, LocationListener {

    public Activity activity;

    public ArrayBlockingQueue<SpatData> spatQueue;

    public final List<SpatData> spatDataList = new ArrayList<>();

    public final List<SpatData> spatBackupList = new ArrayList<>();

    public SpatData lastSpat;

    public TsManagerListener listener;

    /**
     * All three alert timestamps start at construction time in whole seconds. No pedestrian alert
     * of any direction can fire until more than 8 seconds after this object is created.
     */
    public long lastBeaconTime = System.currentTimeMillis() / 1000;
    public long lastLeftAlertTime = System.currentTimeMillis() / 1000;
    public long lastRightAlertTime = System.currentTimeMillis() / 1000;
    public boolean alertPending = false;
    public boolean beaconPending = false;
    public boolean beaconFlag = false;

    // -1 when no index is active
    public int activeLaneIndex = -1;

    public CompassSensor compassSensor;
    public AlertSender alertSender;
    public PrefsHelper settings;
    public SpannableString secondsToGreenSpan;

    public TsAlerts alerts;
    public Location location;

    public String flashText;
    public int flashTextSize;

    public int largeTextSize;

    public SpatData currentSpat;
    public SpatProcessor spatProcessor;

    public final ArrayList<SignalItem> signalItems = new ArrayList<>();
    /**
     * Sixteen slots, matching the sixteen bits of the phase masks, all starting at -1.
     */
    public final int[] phaseSlots = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    /**
     * Decodes incoming SPaT bytes, counts down the received timers, and derives alert and label
     * state from spatDataList. It reads and writes the outer TsManager fields directly.
     */
    public class SpatProcessor {

        public final short[] phaseCounters = new short[16];
        public final short[] overlapCounters = new short[16];
        public final short[] pedCounters = new short[16];

        public final SignalGroup firstGroup = new SignalGroup();
        public final SignalGroup groupState2 = new SignalGroup();
        public final SignalGroup groupState3 = new SignalGroup();

        public int changeCount = 0;

        public int lastIndex = -1;

        /**
         * Stays negative until an entry of spatDataList is chosen. checkPedestrianAlerts treats a
         * negative value as "no SPaT available".
         */
        public int spatIndex = -1;
        public int activeMapId = -1;

        /**
         * Parses one raw message, records it in spatBackupList when it is a timed message 19, and
         * queues it for consumers. Every failure is swallowed after printing, so a bad message is
         * simply lost.
         */
        public void onSpatReceived(byte[] data, boolean flag) {
            try {
                SpatData spat;
                // The first byte, passed through ByteCodec.decode, selects the parser. 0x13 equals
                // 19, the message ID checked below. Any other leading byte gives an empty
                // SpatData.
                switch (ByteCodec.getInstance().decode(ByteBuffer.wrap(ByteCodec.getInstance().slice(data, 0, 1)).order(ByteOrder.BIG_ENDIAN).get())) {
                    case 0xF1:
                        spat = parseSpatMessage(data);
                        break;
                    case 0x13:
                        spat = parseSpat(data, flag);
                        break;
                    default:
                        spat = new SpatData();
                        break;
                }
                // A device ID of 0 ends processing here, so such a message is neither stored in
                // the backup list nor queued.
                int spatID = spat.getSpatDeviceID();
                if (spatID == 0) {
                    return;
                }

                // Only message 19 with a positive system time is kept in the backup list. Other
                // messages skip this block but are still queued.
                if (spat.getMsgID() == 19 && spat.getSystemSeconds() > 0) {
                    // Store spat in spat receive list
                    if (spatBackupList.size() > 0) {
                        int backupIndex = -1;
                        // The backup list holds one entry per device ID. If an ID appears more
                        // than once, the last match is the one replaced.
                        for (int j = 0; j < spatBackupList.size(); j++) {
                            if (spatBackupList.get(j).getSpatDeviceID() == spatID) {
                                backupIndex = j;
                            }
                        }

                        if (backupIndex != -1) {
                            // An older message within 3000 ms of the stored one still replaces it.
                            // Anything older than that is discarded before queuing. Example: with
                            // 10000 ms stored, 8000 ms replaces it, while 6500 ms (3500 ms older)
                            // is dropped.
                            if (spat.getSysTimeInMilliSeconds() < spatBackupList.get(backupIndex).getSysTimeInMilliSeconds()) {
                                if ((spatBackupList.get(backupIndex).getSysTimeInMilliSeconds() - spat.getSysTimeInMilliSeconds()) > 3000) {
                                    return;
                                }
                            }
                            spatBackupList.set(backupIndex, spat);
                        } else {
                            spatBackupList.add(spat);
                        }
                    } else {
                        spatBackupList.add(spat);
                    }
                }

                try {
                    // Duplicates are judged by SpatData.equals. put blocks while the bounded queue
                    // is full, so this call can stall the receiving thread.
                    if (!spatQueue.contains(spat)) {
                        spatQueue.put(spat);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Decrements every running timer of the given SPaT by one step and remembers it as
         * lastSpat. While SpatGrid is not 1, nothing changes, and lastSpat is not updated either.
         */
        public void updateCounters(SpatData spatData) {
            // Count down only while the SPaT grid is enabled
            if (settings.getInt("SpatGrid") != 1) {
                return;
            }

            if (spatData != null) {
                if (spatData.getPhaseCounter() != null && spatData.getPhaseCounter().length > 0) {
                    for (int i = 0; i < spatData.getPhaseCounter().length; i++) {
                        // A timer only counts down while it is above zero, so it stops at 0. It
                        // also needs bit i of the matching running mask, where bit i corresponds
                        // to counter index i.
                        if (spatData.getPhaseCounter()[i] > 0) {
                            int check2 = spatData.getPhaseCountersRunning() & (short) (1 << i);
                            if (check2 == (short) (1 << i)) {
                                spatData.getPhaseCounter()[i]--;
                            }
                        }
                    }
                }

                if (spatData.getOverlapCounter() != null && spatData.getOverlapCounter().length > 0) {
                    for (int i = 0; i < spatData.getOverlapCounter().length; i++) {
                        if (spatData.getOverlapCounter()[i] > 0) {
                            int check2 = spatData.getOverlapCountersRunning() & (short) (1 << i);
                            if (check2 == (short) (1 << i)) {
                                spatData.getOverlapCounter()[i]--;
                            }
                        }
                    }
                }

                if (spatData.getPedCounter() != null && spatData.getPedCounter().length > 0) {
                    for (int i = 0; i < spatData.getPedCounter().length; i++) {
                        if (spatData.getPedCounter()[i] > 0) {
                            int check2 = spatData.getPedCountersRunning() & (short) (1 << i);
                            if (check2 == (short) (1 << i)) {
                                spatData.getPedCounter()[i]--;
                            }
                        }
                    }
                }
                lastSpat = spatData;
            }
        }

        /**
         * Raises at most one pedestrian alert per call for the current approach. alertDirection 1
         * is the crosswalk alert, 2 is "watch left" and 3 is "watch right". Each direction has its
         * own 8-second window and its own pending flag.
         */
        public final void checkPedestrianAlerts(int alertDirection, ArrayList<Integer> movementsForApproach) {
            try {
                int tsType = settings.getInt("selected_mode_type");
                // Mode types above 2 never get pedestrian alerts.
                if (tsType > 2) {
                    resetFlags();
                    return;
                }

                // Alerts need an active lane and a spatIndex that lies inside spatDataList.
                // Otherwise the flags are reset and nothing is shown.
                if (activeLaneIndex > -1) {
                    if (spatIndex < 0) {
                        resetFlags();
                        return;
                    }
                    if (spatDataList.size() < 1) {
                        resetFlags();
                        return;
                    }
                    if (spatIndex >= spatDataList.size()) {
                        resetFlags();
                        return;
                    }
                    SpatData spatData = spatDataList.get(spatIndex);

                    boolean onGreenOrYellow;
                    SignalGroup sg = null;
                    int groupIndex = 0;
                    int status = 0;
                    boolean alertState_1 = false;
                    boolean alertState_2 = false;
                    boolean alertState_3 = false;
                    // Checks the three tracked signal groups in turn. A group that fails a check
                    // resets the flags and moves on to the next one.
                    for (int i = 0; i < 3; i++) {
                        switch (i) {
                            case 0: {
                                sg = firstGroup;
                                groupIndex = sg.index;
                                break;
                            }
                            case 1: {
                                sg = groupState2;
                                groupIndex = sg.index;
                                break;
                            }
                            case 2: {
                                sg = groupState3;
                                groupIndex = sg.index;
                                break;
                            }
                        }

                        // Only phase IDs 1 to 16 qualify. Overlap and pedestrian IDs (17 and
                        // above) are skipped here. Example: index 3 gives mask 0x0004, tested
                        // against the yellow and green phase bits.
                        if (groupIndex < 1 || !isWithin(groupIndex, 1, 16)) {
                            resetFlags();
                            continue;
                        } else {
                            short setMask = (short) (1 << (groupIndex - 1));
                            // are we green or yellow?
                            status = spatData.getSpatPhaseStatusYellow() & setMask;
                            int status1 = spatData.getSpatPhaseStatusGreen() & setMask;

                            if (status1 > 0 || status > 0) {
                                onGreenOrYellow = true;
                            } else {
                                onGreenOrYellow = false;
                            }
                            if (!onGreenOrYellow) {
                                resetFlags();
                                continue;
                            }
                        }

                        boolean[] peds = new boolean[4];
                        peds[0] = false;
                        peds[1] = false;
                        peds[2] = false;
                        peds[3] = false;

                        // Bits 0x02, 0x08, 0x20 and 0x80 of the crosswalk byte fill peds[0] to
                        // peds[3] in that order.
                        if ((spatData.getPedInCrosswalk() & 0x02) == 0x02) {
                            peds[0] = true;
                        }
                        if ((spatData.getPedInCrosswalk() & 0x08) == 0x08) {
                            peds[1] = true;
                        }
                        if ((spatData.getPedInCrosswalk() & 0x20) == 0x20) {
                            peds[2] = true;
                        }
                        if ((spatData.getPedInCrosswalk() & 0x80) == 0x80) {
                            peds[3] = true;
                        }
                        // With no pedestrian bit set, this returns from the whole method rather
                        // than continuing. Later groups are not checked and the flags are left as
                        // they are.
                        if (!peds[0] && !peds[1] && !peds[2] && !peds[3]) {
                            return;
                        }

                        if (movementsForApproach.size() > 0) {
                            if (alertDirection == 1) {
                                // Pedestrian in crosswalk
                                boolean[] sendAlert = new boolean[4];
                                sendAlert[0] = false;
                                sendAlert[1] = false;
                                sendAlert[2] = false;
                                sendAlert[3] = false;

                                // Movements 2, 4, 6 and 8 pair with peds[0] to peds[3]. An alert
                                // needs a pedestrian in a crosswalk whose movement belongs to this
                                // approach.
                                if (movementsForApproach.contains(2)) {
                                    sendAlert[0] = true;
                                }
                                if (movementsForApproach.contains(4)) {
                                    sendAlert[1] = true;
                                }
                                if (movementsForApproach.contains(6)) {
                                    sendAlert[2] = true;
                                }
                                if (movementsForApproach.contains(8)) {
                                    sendAlert[3] = true;
                                }

                                // The equality check together with sendAlert[pedIndex] means both
                                // values are true. The first such crosswalk is enough.
                                for (int pedIndex = 0; pedIndex < 4; pedIndex++) {
                                    if (peds[pedIndex] == sendAlert[pedIndex]) {
                                        if (sendAlert[pedIndex]) {
                                            alertState_1 = true;
                                            break;
                                        }
                                    }
                                }

                                if (alertState_1) {
                                    // The test is strictly greater than 8 whole seconds. Example:
                                    // after an alert at 100 s, 108 s is too early and 109 s
                                    // passes.
                                    if ((((System.currentTimeMillis() / 1000) - lastBeaconTime)) > 8) {
                                        if (!alertPending) {
                                            // While alertPending stays true, no further crosswalk
                                            // alert is shown. The timestamp below still advances
                                            // each time the window passes.
                                            setPendingFlag(TsManager.this, true);

                                            // Crosswalk alerts use alerts slot 3 and are stored as
                                            // an alarm of type 3 with isAlarm true.
                                            alerts.set(3, activity.getString(R.string.pedestrian_in_crosswalk));

                                            listener.showAlertOrAlarm(alerts);

                                            settings.putBoolean("isAlarmSent", true);
                                            settings.putInt("alarm_type", 3);
                                            settings.putBoolean("isAlarm", true);
                                            settings.putString("alarm_message", activity.getString(R.string.pedestrian_in_crosswalk));
                                        }
                                        lastBeaconTime = System.currentTimeMillis() / 1000;
                                    }
                                }
                            } else if (alertDirection == 2) {
                                // Pedestrian alerts left
                                boolean[] sendAlert = new boolean[4];
                                sendAlert[0] = false;
                                sendAlert[1] = false;
                                sendAlert[2] = false;
                                sendAlert[3] = false;

                                if (movementsForApproach.contains(2)) {
                                    sendAlert[0] = true;
                                }
                                if (movementsForApproach.contains(4)) {
                                    sendAlert[1] = true;
                                }
                                if (movementsForApproach.contains(6)) {
                                    sendAlert[2] = true;
                                }
                                if (movementsForApproach.contains(8)) {
                                    sendAlert[3] = true;
                                }

                                for (int pedIndex = 0; pedIndex < 4; pedIndex++) {
                                    if (peds[pedIndex] == sendAlert[pedIndex]) {
                                        if (sendAlert[pedIndex]) {
                                            alertState_2 = true;
                                            break;
                                        }
                                    }
                                }

                                // Watch for pedestrians left
                                if (alertState_2) {
                                    if ((((System.currentTimeMillis() / 1000) - lastLeftAlertTime)) > 8) {
                                        if (!beaconFlag) {
                                            // beaconFlag gates only the left alert. It is stored
                                            // as type 4 with isAlarm false.
                                            setBeaconFlag(TsManager.this, true);

                                            // Left and right alerts share alerts slot 4, so
                                            // whichever fires last overwrites the other's text.
                                            alerts.set(4, activity.getString(R.string.watch_for_pedestrian_left));

                                            listener.showAlertOrAlarm(alerts);

                                            settings.putBoolean("isAlarmSent", true);
                                            settings.putInt("alarm_type", 4);
                                            settings.putBoolean("isAlarm", false);
                                            settings.putString("alarm_message", activity.getString(R.string.watch_for_pedestrian_left));
                                        }
                                        lastLeftAlertTime = System.currentTimeMillis() / 1000;
                                    }
                                }
                            } else if (alertDirection == 3) {
                                // Pedestrian alerts right
                                boolean[] sendAlert = new boolean[4];
                                sendAlert[0] = false;
                                sendAlert[1] = false;
                                sendAlert[2] = false;
                                sendAlert[3] = false;

                                if (movementsForApproach.contains(2)) {
                                    sendAlert[0] = true;
                                }
                                if (movementsForApproach.contains(4)) {
                                    sendAlert[1] = true;
                                }
                                if (movementsForApproach.contains(6)) {
                                    sendAlert[2] = true;
                                }
                                if (movementsForApproach.contains(8)) {
                                    sendAlert[3] = true;
                                }

                                for (int pedIndex = 0; pedIndex < 4; pedIndex++) {
                                    if (peds[pedIndex] == sendAlert[pedIndex]) {
                                        if (sendAlert[pedIndex]) {
                                            alertState_3 = true;
                                            break;
                                        }
                                    }
                                }

                                // Watch for pedestrians right
                                if (alertState_3) {
                                    if ((((System.currentTimeMillis() / 1000) - lastRightAlertTime)) > 8) {
                                        if (!beaconPending) {
                                            // beaconPending gates only the right alert, separately
                                            // from the left one.
                                            setBeaconPendingFlag(TsManager.this, true);

                                            alerts.set(4, activity.getString(R.string.watch_for_pedestrian_right));

                                            listener.showAlertOrAlarm(alerts);

                                            settings.putBoolean("isAlarmSent", true);
                                            settings.putInt("alarm_type", 4);
                                            settings.putBoolean("isAlarm", false);
                                            settings.putString("alarm_message", activity.getString(R.string.watch_for_pedestrian_right));
                                        }
                                        lastRightAlertTime = System.currentTimeMillis() / 1000;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    resetFlags();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Maps a signal ID to a coarse remaining-time label. IDs 1 to 16 are phases, 17 to 32 are
         * overlaps and 33 to 36 are pedestrian groups. Any other ID gives "". The counters arrive
         * in tenths and are divided to whole seconds.
         */
        public final String getCounterLabel(SpatData spatData, int signalID) {
            String value = "";
            int counter = 0;
            int setMask = 0;
            int outputMask = 0;
            int groupState = 0;
            if (signalID <= 36) {
                if (isWithin(signalID, 1, 16)) {
                    // The counter arrays can be shorter than 16, and an ID beyond the array's
                    // length gives "" instead of an index error.
                    if (signalID > spatData.getPhaseCounter().length) {
                        return "";
                    }
                    counter = spatData.getPhaseCounter()[signalID - 1] / 10;
                    setMask = (short) (1 << (signalID - 1));
                    outputMask = spatData.getSpatPhaseStatusRed();
                } else if (isWithin(signalID, 17, 32)) {
                    int groupID = signalID - 16;
                    if (groupID > spatData.getOverlapCounter().length) {
                        return "";
                    }
                    counter = spatData.getOverlapCounter()[groupID - 1] / 10;
                    setMask = (short) (1 << (groupID - 1));
                    outputMask = spatData.getOverlapStatusRed();
                } else if (isWithin(signalID, 33, 36)) {
                    int groupID = signalID - 32;
                    if (groupID > spatData.getPedCounter().length) {
                        return "";
                    }
                    counter = spatData.getPedCounter()[groupID - 1] / 10;
                    setMask = (short) (1 << (groupID - 1));
                    // Pedestrian groups use their own mask as the status, so they always count as
                    // red and always get a label.
                    outputMask = setMask;
                } else {
                    return "";
                }

                // Debug mode returns the raw seconds for any state, including 0 and non-red
                // signals.
                if (settings.getBoolean("DebugEnabled")) {
                    return String.format(Locale.US, "%d", counter);
                }

                groupState = outputMask & setMask;

                // Round the remaining time down to a coarse label
                if (groupState > 0) {
                    // Each label is the lower bucket bound. Example: 235 tenths is 23 s and shows
                    // "20+", while 10 s still shows "5+". Values from 0 to 4 s, and values above
                    // 255 s, give no label.
                    if (counter >= 0 && counter <= 4) {
                        value = "";
                    } else if (counter >= 5 && counter <= 10) {
                        value = "5+";
                    } else if (counter >= 11 && counter <= 20) {
                        value = "10+";
                    } else if (counter >= 21 && counter <= 30) {
                        value = "20+";
                    } else if (counter >= 31 && counter <= 40) {
                        value = "30+";
                    } else if (counter >= 41 && counter <= 50) {
                        value = "40+";
                    } else if (counter >= 51 && counter <= 60) {
                        value = "50+";
                    } else if (counter >= 61 && counter <= 70) {
                        value = "60+";
                    } else if (counter >= 71 && counter <= 80) {
                        value = "70+";
                    } else if (counter >= 81 && counter <= 90) {
                        value = "80+";
                    } else if (counter >= 91 && counter <= 100) {
                        value = "90+";
                    } else if (counter >= 101 && counter <= 110) {
                        value = "100+";
                    } else if (counter >= 111 && counter <= 120) {
                        value = "110+";
                    } else if (counter >= 121 && counter <= 130) {
                        value = "120+";
                    } else if (counter >= 131 && counter <= 140) {
                        value = "130+";
                    } else if (counter >= 141 && counter <= 150) {
                        value = "140+";
                    } else if (counter >= 151 && counter <= 160) {
                        value = "150+";
                    } else if (counter >= 161 && counter <= 170) {
                        value = "160+";
                    } else if (counter >= 171 && counter <= 180) {
                        value = "170+";
                    } else if (counter >= 181 && counter <= 190) {
                        value = "180+";
                    } else if (counter >= 191 && counter <= 200) {
                        value = "190+";
                    } else if (counter >= 201 && counter <= 210) {
                        value = "200+";
                    } else if (counter >= 211 && counter <= 220) {
                        value = "210+";
                    } else if (counter >= 221 && counter <= 230) {
                        value = "220+";
                    } else if (counter >= 231 && counter <= 240) {
                        value = "230+";
                    } else if (counter >= 241 && counter <= 250) {
                        value = "240+";
                    } else if (counter >= 251 && counter <= 255) {
                        value = "250+";
                    }
                } else {
                    value = "";
                }
            }
            return value;
        }

        /**
         * Builds the display text for one enabled signal group with a positive status. displayType
         * 0 shows the counter label, 1 shows flashing red and 2 shows flashing yellow. Any other
         * case returns "".
         */
        public final String getSignalLabel(SpatData spatData, SignalGroup signalGroup, byte status) {
            String value = "";
            if (signalGroup.index != -1 && signalGroup.enabled) {
                if (status > 0) {
                    if (signalGroup.displayType == 0) {
                        // Show counters.
                        String number = getCounterLabel(spatData, signalGroup.index);
                        SpannableString sb = new SpannableString(number);
                        sb.setSpan(
                                new AbsoluteSizeSpan(largeTextSize), 0, number.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // An empty counter label produces an empty result, without the
                        // seconds-to-green text.
                        if (!number.equalsIgnoreCase("")) {
                            int setMask = 0;
                            int outputMask = 0;
                            int groupState = 0;

                            // In debug mode groupState stays 0, so the raw number is shown without
                            // the seconds-to-green suffix.
                            if (signalGroup.index <= 36 && !settings.getBoolean("DebugEnabled")) {
                                // Append the seconds-to-green text while the signal is red
                                if (isWithin(signalGroup.index, 1, 16)) {
                                    if (signalGroup.index > spatData.getPhaseCounter().length) {
                                        groupState = 0;
                                    } else {
                                        setMask = (short) (1 << (signalGroup.index - 1));
                                        outputMask = spatData.getSpatPhaseStatusRed();
                                        groupState = outputMask & setMask;

                                        if (groupState > 0) {
                                            groupState = 1;
                                        } else {
                                            groupState = 0;
                                        }
                                    }
                                } else if (isWithin(signalGroup.index, 17, 32)) {
                                    int groupID = signalGroup.index - 16;
                                    if (groupID > spatData.getOverlapCounter().length) {
                                        groupState = 0;
                                    } else {
                                        setMask = (short) (1 << (groupID - 1));
                                        outputMask = spatData.getOverlapStatusRed();
                                        groupState = outputMask & setMask;

                                        if (groupState > 0) {
                                            groupState = 1;
                                        } else {
                                            groupState = 0;
                                        }
                                    }
                                } else if (isWithin(signalGroup.index, 33, 36)) {
                                    int groupID = signalGroup.index - 32;
                                    if (groupID > spatData.getPedCounter().length) {
                                        groupState = 0;
                                    } else {
                                        setMask = (short) (1 << (groupID - 1));
                                        // Pedestrian groups always get the suffix, since their
                                        // mask is never zero within 33 to 36.
                                        groupState = setMask;
                                        if (groupState > 0) {
                                            groupState = 1;
                                        } else {
                                            groupState = 0;
                                        }
                                    }
                                }
                            }

                            // The suffix is joined with a single space after the counter label.
                            if (groupState > 0) {
                                value = TextUtils.concat(sb, " ", secondsToGreenSpan).toString();
                            } else {
                                value = sb.toString();
                            }
                        }
                    } else if (signalGroup.displayType == 1) {
                        // Show Flash Red.
                        SpannableString sb = new SpannableString(activity.getResources().getString(R.string.flashing_red));
                        sb.setSpan(
                                new AbsoluteSizeSpan(flashTextSize), 0, flashText.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        value = sb.toString();
                    } else if (signalGroup.displayType == 2) {
                        // Show Flash Yellow.
                        SpannableString sb = new SpannableString(activity.getResources().getString(R.string.flashing_yellow));
                        sb.setSpan(
                                new AbsoluteSizeSpan(flashTextSize), 0, flashText.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        value = sb.toString();
                    }
                }
            }
            return value;
        }

        /**
         * Both bounds are inclusive.
         */
        private boolean isWithin(int value, int start, int end) {
            return value >= start && value <= end;
        }
    }

}
