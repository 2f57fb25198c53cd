package com.calvebex.syrivo.lib;

import app.location.BusStopLocator;
import app.location.LocationUpdateListener;
import app.location.ServiceAreaLocator;
import app.messages.SpatMapListener;
import app.signals.SignalGroupState;
import app.signals.SignalListener;
import app.alerts.AlertEvaluator;
import app.alerts.AlertSender;
import app.alerts.ModeTracker;
import app.alerts.MovementAnalyzer;
import app.alerts.PrefsHelper;

import android.app.Activity;
import android.location.Location;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import com.calvebex.syrivo.lib.interfaces.TsManagerListener;
import com.calvebex.syrivo.lib.models.MapData;
import com.calvebex.syrivo.lib.models.SpatData;
import com.calvebex.syrivo.lib.models.TsAlerts;
import com.calvebex.syrivo.lib.utils.SyriVo;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Receives SPaT and MAP messages and location, mode, service-area and bus-stop callbacks, and
 * passes display state and alerts to the TsManagerListener.
 */
public class TsManager implements SpatMapListener, ModeTracker.ModeListener, ServiceAreaLocator.ServiceAreaListener, BusStopLocator.BusStopListener, LocationUpdateListener {

    public final String logTag = TsManager.class.getSimpleName();
    public ArrayBlockingQueue<SpatData> spatQueue;
    public PrefsHelper settings;
    public TsAlerts alerts;
    public MovementAnalyzer activityHelper;
    public AlertEvaluator alarmSender;
    public Activity activity;
    public TsManagerListener listener;
    public final ArrayList<SignalListener> listeners = new ArrayList<>();

    // per pedestrian phase: counter captured when its walk alert was raised, -1 when not walking
    public final int[] laneIndexes = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

    public Location location;
    public AlertSender alertSender;
    public int lastAlertType = 0;
    public int missedPacketCount = 0;
    public SpatData currentSpat;
    public SpatProcessor processor;
    public String intersectionName = "";
    public int activeLaneIndex = -1;
    public final List<SpatData> spatDataList = new ArrayList<>();
    public String defaultAnonymousId = "0";
    public byte arrowCode1 = 0, arrowCode2 = 0, arrowCode3 = 0;
    public String compassDirection = "NA";

    /**
     * Holds the signal group states for the active lane and turns queued SPaT messages into arrow
     * codes and pedestrian alerts.
     */
    public class SpatProcessor {
        public MapData mapData = new MapData();
        public final short[] phaseCounters = new short[16];
        public final short[] overlapCounters = new short[16];
        public final short[] pedCounters = new short[16];
        public final SignalGroupState firstGroup = new SignalGroupState();
        public final SignalGroupState groupState2 = new SignalGroupState();
        public final SignalGroupState groupState3 = new SignalGroupState();
        public int changeCount = 0;
        public int lastIndex = -1;

        public int spatIndex = -1;

        public int activeMapId = -1;

        /**
         * Refreshes the nearest intersection's name, the debug pedestrian counters and the walk
         * countdown, and raises the 30-second and stop alerts. Any exception, including one from
         * an empty or non-numeric counter label, is printed and ends the update early.
         */
        public final void updatePedestrianStatus() {
            try {
                activityHelper.updateMovementStates(spatDataList);
                // Element 0 of findNearestSpat is an index into spatDataList and element 1 is the
                // key for findMapData. A negative index clears the pedestrian status.
                int index = findNearestSpat()[0];
                if (index < 0) {
                    listener.updatePedStatus("", settings.getBoolean("DebugEnabled"));
                    return;
                }
                MapData nearestMapData = findMapData(findNearestSpat()[1]);
                if (nearestMapData == null) {
                    return;
                }
                settings.putString("ped_stop_json", nearestMapData.getPedStopArea());
                if (settings.getBoolean("DemoEnabled")) {
                    intersectionName = activity.getString(R.string.demo_mode);
                    intersectionName = intersectionName.toUpperCase();
                } else {
                    intersectionName = mapData.getMapIntersectionName();
                }
                intersectionName = nearestMapData.getMapIntersectionName();
                listener.activeIntersection(intersectionName);
                String pedData = "";
                short[] ped = spatDataList.get(index).getPedCounter();
                // A 16-entry counter array shows the even phases 2 to 8. Other arrays show the
                // first four entries and must hold at least four.
                if (ped.length == 16) {
                    pedData = "P2:" + ped[1] + ",P4:" + ped[3] + ",P6:" + ped[5] + ",P8:" + ped[7];
                } else {
                    pedData = "P1:" + ped[0] + ",P2:" + ped[1] + ",P3:" + ped[2] + ",P4:" + ped[3];
                }
                listener.updatePedStatus(pedData, settings.getBoolean("DebugEnabled"));
                int fontSize = activity.getResources().getDimensionPixelSize(R.dimen.textSizeXLarge_28);
                // The countdown is shown only in modes 1 and 8 with CompassEnable set to 1 and a
                // nonzero PedPhase. Every other case hides it.
                if (settings.getInt("selected_mode_type") == 1 || settings.getInt("selected_mode_type") == 8) {
                    if (settings.getInt("CompassEnable") == 1) {
                        if (settings.getInt("PedPhase") != 0) {
                            String counterLabel = getCounterLabel(currentSpat, settings.getInt("PedPhase"));
                            Spannable spannableText = new SpannableString(counterLabel);
                            spannableText.setSpan(new AbsoluteSizeSpan(fontSize), 0, counterLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (counterLabel.equalsIgnoreCase("")) {
                                listener.updatePedCounter(View.VISIBLE, "");
                            } else {
                                listener.updatePedCounter(View.VISIBLE, counterLabel);
                            }
                            // The counter was already set visible above, and a mismatch between
                            // the stored direction and compassDirection hides it again.
                            if (settings.getString("direction").equals(compassDirection)) {
                                // defaultAnonymousId holds the previous counter label, so each
                                // alert fires only on the message where the value changes. The
                                // 30-second alert fires when the counter reaches 30. The stop
                                // alert fires when the counter falls from 10 or more into 1 to 9,
                                // e.g. from 10 to 9 but not from 9 to 8.
                                if (Integer.parseInt(counterLabel) == 30 && Integer.parseInt(defaultAnonymousId) != Integer.parseInt(counterLabel)) {
                                    alerts.set(3, counterLabel + " seconds remaining to walk");
                                    listener.showAlertOrAlarm(alerts);
                                    settings.putBoolean("isAlarmSent", true);
                                    settings.putInt("alarm_type", 3);
                                }
                                if (Integer.parseInt(counterLabel) > 0 && Integer.parseInt(counterLabel) < 10 && Integer.parseInt(defaultAnonymousId) != Integer.parseInt(counterLabel) && Integer.parseInt(defaultAnonymousId) >= 10) {
                                    alerts.set(3, settings.getString("PedStopMessage"));
                                    listener.showAlertOrAlarm(alerts);
                                    settings.putBoolean("isAlarmSent", true);
                                    settings.putInt("alarm_type", 3);
                                }
                            } else {
                                listener.updatePedCounter(View.GONE, "");
                            }
                            // When the direction matches, an empty label makes parseInt above
                            // throw, so the previous value is kept.
                            defaultAnonymousId = counterLabel;
                        } else {
                            listener.updatePedCounter(View.GONE, "");
                        }
                    } else {
                        listener.updatePedCounter(View.GONE, "");
                    }
                } else {
                    listener.updatePedCounter(View.GONE, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Computes an arrow code for each of the three signal group states from the SPaT entry at
         * spatIndex and pushes them to the listener. It does nothing unless activeLaneIndex is
         * above -1 and spatIndex is a valid index. Exceptions are printed and swallowed.
         */
        public void updateArrows() {
            if (activeLaneIndex > -1) {
                try {
                    int index = spatIndex;
                    if (index >= 0) {
                        if (spatDataList.size() >= 1) {
                            if (index < spatDataList.size()) {
                                SpatData data = spatDataList.get(index);
                                boolean isDark = false;
                                boolean isFlash = false;
                                // An all-zero red status together with a message length of 261 is
                                // treated as a dark intersection.
                                if (data.getSpatPhaseStatusRed() == 0 && data.getSpatLength() == 261) {
                                    isDark = true;
                                }

                                // Bit 4 or bit 128 of the intersection status marks it as
                                // flashing, and either one shows the flash notice instead of
                                // arrows.
                                if (data.getIntersectionStatus() > 0) {
                                    isFlash = (data.getIntersectionStatus() & 4) == 4;
                                    if ((data.getIntersectionStatus() & 128) == 128) {
                                        isFlash = true;
                                    }
                                }

                                if (!isDark && !isFlash) {
                                    listener.setIntersectionInDarkFlash(View.GONE, "");
                                    boolean[] isMyLight = new boolean[]{false, false, false};
                                    byte[] arrowCodes = new byte[]{0, 0, 0};
                                    int[] arrowTypes = new int[]{0, 0, 0};
                                    int phase = -1;
                                    int myCounter = 0;
                                    int mySignalGroup = 0;
                                    int mySignalRYG = 0;
                                    // index of the group whose signal group is 2
                                    int signalGroup2Index = -1;
                                    int myTurnFlag = 0;
                                    int redLight;
                                    int yellowLight;
                                    int greenLight;
                                    int phaseVal;
                                    short mask;
                                    int i;
                                    for (int groupIndex = 0; groupIndex < 3; ++groupIndex) {
                                        switch (groupIndex) {
                                            case 0:
                                                phase = firstGroup.phase;
                                                mySignalGroup = firstGroup.signalGroup;
                                                mySignalRYG = firstGroup.signalRYG;
                                                myCounter = firstGroup.counter;
                                                myTurnFlag = firstGroup.turnFlag;
                                                break;
                                            case 1:
                                                phase = groupState2.phase;
                                                mySignalGroup = groupState2.signalGroup;
                                                mySignalRYG = groupState2.signalRYG;
                                                myCounter = groupState2.counter;
                                                myTurnFlag = groupState2.turnFlag;
                                                break;
                                            case 2:
                                                phase = groupState3.phase;
                                                mySignalGroup = groupState3.signalGroup;
                                                mySignalRYG = groupState3.signalRYG;
                                                myCounter = groupState3.counter;
                                                myTurnFlag = groupState3.turnFlag;
                                        }

                                        if (phase >= 1) {
                                            i = 0;

                                            // Each pass clears the stored counter of every phase
                                            // whose walk bit is off, so the walk alert can fire
                                            // again at the next walk interval.
                                            for (mask = 1; i < 16; ++i) {
                                                if ((mask & data.getPedStatusWalks()) == 0) {
                                                    laneIndexes[i] = -1;
                                                }

                                                mask = (short) (mask << 1);
                                            }

                                            if (isWithin(phase, 1, 16)) {
                                                // signal phase status
                                                phaseVal = phase - 1;
                                                mask = (short) (1 << phaseVal);
                                                redLight = data.getSpatPhaseStatusRed() & mask;
                                                yellowLight = data.getSpatPhaseStatusYellow() & mask;
                                                greenLight = data.getSpatPhaseStatusGreen() & mask;
                                                // The walk alert fires once per walk interval: the
                                                // counter is stored on the first message and later
                                                // messages find it already set. While a positive
                                                // counter is stored, this vehicle phase is shown as
                                                // red instead of green.
                                                if (greenLight > 0 && myCounter > 0 && (mask & data.getPedStatusWalks()) > 0) {
                                                    if (laneIndexes[phaseVal] == -1) {
                                                        laneIndexes[phaseVal] = myCounter;
                                                        // The alerts object is shown as it stands, because
                                                        // this call does not set its type or text.
                                                        listener.showAlertOrAlarm(alerts);
                                                        settings.putBoolean("isAlarmSent", true);
                                                        settings.putInt("alarm_type", 3);
                                                    }
                                                    if (laneIndexes[phaseVal] > 0) {
                                                        redLight = mask;
                                                        greenLight = 0;
                                                    }
                                                }
                                            } else if (isWithin(phase, 17, 32)) {
                                                // overlap status
                                                if (phase - 16 <= data.getOverlapCounter().length) {
                                                    // Overlap phases 17 to 32 map to bits 0 to 15. A
                                                    // phase beyond the number of overlap counters skips
                                                    // this group without hiding its arrow.
                                                    mask = (short) (1 << phase - 17);
                                                } else {
                                                    continue;
                                                }
                                                redLight = data.getOverlapStatusRed() & mask;
                                                yellowLight = data.getOverlapStatusYellow() & mask;
                                                greenLight = data.getOverlapStatusGreen() & mask;
                                                resetFlags();
                                            } else if (isWithin(phase, 33, 36)) {
                                                // pedestrian status
                                                mask = (short) (1 << phase - 33);
                                                // Pedestrian phases 33 to 36 map to bits 0 to 3,
                                                // with red from don't-walk, yellow from clearance
                                                // and green from walk.
                                                redLight = data.getPedStatusDontWalk() & mask;
                                                yellowLight = data.getPedStatusPedClear() & mask;
                                                greenLight = data.getPedStatusWalks() & mask;
                                                resetFlags();
                                            } else {
                                                // Any other phase value leaves this group's arrow
                                                // code at 0.
                                                resetFlags();
                                                continue;
                                            }

                                            String debugSt = ", Phase: " + phase + ", mySignalGroup: " + mySignalGroup + ", mySignalRYG: " + mySignalRYG + ", RedLight: " + redLight + ", yellowLight: " + yellowLight + ", greenLight: " + greenLight;
                                            Log.e("DeviceId" + data.getSpatDeviceID(), debugSt);
                                            // signalRYG bits 1, 2 and 4 select which of red,
                                            // yellow and green this group reacts to. The group is
                                            // active if any selected color is lit.
                                            if ((mySignalRYG & 1) == 1 && redLight > 0) {
                                                isMyLight[groupIndex] = true;
                                            }

                                            if ((mySignalRYG & 2) == 2 && yellowLight > 0) {
                                                isMyLight[groupIndex] = true;
                                            }

                                            if ((mySignalRYG & 4) == 4 && greenLight > 0) {
                                                isMyLight[groupIndex] = true;
                                            }

                                            if (isMyLight[groupIndex]) {
                                                i = 0;
                                                // phaseVal is reused here as a turn flag: when bit 1
                                                // of turnFlag is set, each color takes the second
                                                // code of its pair.
                                                if ((myTurnFlag & 1) == 1 || (myTurnFlag & 3) == 3) {
                                                    phaseVal = 1;
                                                } else {
                                                    phaseVal = 0;
                                                }

                                                // Red is checked before yellow and yellow before
                                                // green, so if several bits are lit the earlier
                                                // color wins. Signal groups outside 1 to 6 leave the
                                                // code at 0.
                                                switch (mySignalGroup) {
                                                    case 1:
                                                        if (redLight > 0) {
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 4 : 3);
                                                        } else if (yellowLight > 0) {
                                                            if (phaseVal != 0) {
                                                                i = 6;
                                                            } else {
                                                                i = 5;
                                                            }

                                                            arrowCodes[groupIndex] = (byte) i;
                                                        } else if (greenLight > 0) {
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 20 : 19);
                                                        }
                                                        break;
                                                    case 2:
                                                        if (redLight > 0) {
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 4 : 3);
                                                        } else if (yellowLight > 0) {
                                                            if (phaseVal != 0) {
                                                                i = 6;
                                                            } else {
                                                                i = 5;
                                                            }

                                                            arrowCodes[groupIndex] = (byte) i;
                                                        } else if (greenLight > 0) {
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 2 : 1);
                                                        }
                                                        // Remembers which group carries signal group 2 for
                                                        // the suppression rule after the loop.
                                                        signalGroup2Index = groupIndex;
                                                        break;
                                                    case 3:
                                                        if (redLight > 0) {
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 16 : 15);
                                                        } else if (yellowLight > 0) {
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 18 : 17);
                                                        } else if (greenLight > 0) {
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 14 : 13);
                                                        }
                                                        break;
                                                    // Only signal group 4 sets an arrow type: 1 for red,
                                                    // 3 for yellow and 2 for green.
                                                    case 4:
                                                        if (redLight > 0) {
                                                            arrowTypes[groupIndex] = 1;
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 22 : 21);
                                                        } else if (yellowLight > 0) {
                                                            arrowTypes[groupIndex] = 3;
                                                            if (phaseVal != 0) {
                                                                i = 6;
                                                            } else {
                                                                i = 5;
                                                            }

                                                            arrowCodes[groupIndex] = (byte) i;
                                                        } else if (greenLight > 0) {
                                                            arrowTypes[groupIndex] = 2;
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 20 : 19);
                                                        }
                                                        break;
                                                    case 5:
                                                        if (redLight > 0) {
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 10 : 9);
                                                        } else if (yellowLight > 0) {
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 12 : 11);
                                                        } else if (greenLight > 0) {
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 8 : 7);
                                                        }
                                                        break;
                                                    case 6:
                                                        if (redLight > 0) {
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 4 : 3);
                                                        } else if (yellowLight > 0) {
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 20 : 19);
                                                        } else if (greenLight > 0) {
                                                            arrowCodes[groupIndex] = (byte) (phaseVal != 0 ? 2 : 1);
                                                        }
                                                }
                                            }
                                            continue;
                                        }

                                        // A group with no phase clears its saved code and hides
                                        // its arrow slot. Group 0 maps to slot 2, group 1 to slot
                                        // 1 and group 2 to slot 3.
                                        switch (groupIndex) {
                                            case 0:
                                                arrowCode1 = 0;
                                                listener.hideArrows(2);
                                                break;
                                            case 1:
                                                arrowCode2 = 0;
                                                listener.hideArrows(1);
                                                break;
                                            case 2:
                                                arrowCode3 = 0;
                                                listener.hideArrows(3);
                                        }

                                        resetFlags();
                                    }

                                    // If the second group shows code 1 or 2, it wins over the
                                    // first group. This runs before the next rule, so a first
                                    // group cleared here cannot suppress anything.
                                    if ((arrowCodes[1] == 1 || arrowCodes[1] == 2) && isMyLight[1]) {
                                        arrowCodes[0] = 0;
                                        isMyLight[0] = false;
                                    }

                                    if (isMyLight[0]) {
                                        // A first group showing code 19 or 20 suppresses the group
                                        // carrying signal group 2, unless that group is the first
                                        // one itself.
                                        if ((arrowCodes[0] == 20 || arrowCodes[0] == 19) && signalGroup2Index > 0) {
                                            arrowCodes[signalGroup2Index] = 0;
                                            isMyLight[signalGroup2Index] = false;
                                        }
                                    }

                                    firstGroup.isActive = isMyLight[0];
                                    firstGroup.arrowType = arrowTypes[0];
                                    groupState2.isActive = isMyLight[1];
                                    groupState2.arrowType = arrowTypes[1];
                                    groupState3.isActive = isMyLight[2];
                                    groupState3.arrowType = arrowTypes[2];
                                    data.getSpatDeviceID();
                                    // The saved codes are updated together with the group states,
                                    // so both reflect the same message.
                                    arrowCode1 = arrowCodes[0];
                                    arrowCode2 = arrowCodes[1];
                                    arrowCode3 = arrowCodes[2];
                                    listener.showArrows(arrowCodes);
                                    handleIntersectionInPreempt(currentSpat);
                                } else {
                                    // A dark or flashing intersection marks every group inactive
                                    // and replaces the arrows with a notice.
                                    firstGroup.isActive = false;
                                    groupState2.isActive = false;
                                    groupState3.isActive = false;
                                    if (isDark) {
                                        listener.clearArrows();
                                        listener.setIntersectionInDarkFlash(View.VISIBLE, activity.getString(R.string.intersection_in_dark));
                                    } else {
                                        listener.clearArrows();
                                        listener.setIntersectionInDarkFlash(View.VISIBLE, activity.getString(R.string.intersection_in_flash));
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Drains spatQueue and stores each message in spatDataList, replacing the entry for the
         * same device or appending one. It then updates the message and missed-packet counts and
         * refreshes either the arrows or the pedestrian status.
         */
        public static void processQueue(SpatProcessor process) {
            SpatData data = null;
            try {
                while (process.outer().spatQueue.size() > 0) {
                    try {
                        data = process.outer().spatQueue.take();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // A null message or a device ID of -1 stops draining, and any later messages
                    // stay queued for the next call.
                    if (data == null || data.getSpatDeviceID() == -1) {
                        break;
                    }

                    process.requestMap(data.getSpatDeviceID(), true);
                    if (process.outer().spatDataList.size() > 0) {
                        int index = SyriVo.getInstance().findIndex(1, process.outer().spatDataList, data.getSpatDeviceID());
                        if (index != -1) {
                            TsManager manager = process.outer();
                            int difference = data.getSpatMsgCounterInt() - process.outer().spatDataList.get(index).getSpatMsgCounterInt();
                            // the message counter wraps around at 256
                            if (difference < 0) {
                                difference += 256;
                            }
                            try {
                                // lastAlertType is used as a running count of messages that
                                // replaced an existing entry. Messages from a device not yet in
                                // the list are not counted.
                                int messageCount = ++manager.lastAlertType;
                                // Gaps of 2 to 126 count difference - 1 lost messages and gaps
                                // above 129 count difference - 129, while 0, 1 and 127 to 129 add
                                // nothing. For example, counters 250 then 3 give a gap of 9 and
                                // add 8, and a gap of 200 adds 71.
                                if (difference < 127 && difference > 1) {
                                    manager.missedPacketCount += (short) (difference - 1);
                                } else if (difference > 129) {
                                    manager.missedPacketCount += (short) (difference - 129);
                                }

                                manager.listener.onMessageCountUpdate(messageCount);
                                manager.listener.onMissedPacketCountUpdate(manager.missedPacketCount);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The movement state is carried over from the entry being replaced, so
                            // it survives each new message from the same device.
                            data.setMovementState(process.outer().spatDataList.get(index).getMovementState());
                            process.outer().spatDataList.set(index, data);
                        } else {
                            process.outer().spatDataList.add(data);
                        }
                    } else {
                        process.outer().spatDataList.add(data);
                    }

                    // Modes other than 1 and 8 drive the arrow display, while modes 1 and 8 fall
                    // through to the pedestrian path below.
                    if (process.outer().settings.getInt("selected_mode_type") != 1 && process.outer().settings.getInt("selected_mode_type") != 8) {
                        if (process.outer().settings.getBoolean("DemoEnabled")) {
                            // look for one of the demo intersections
                            int demoIndex = 0;
                            while (true) {
                                if (demoIndex >= process.outer().spatDataList.size()) {
                                    demoIndex = -1;
                                    break;
                                }
                                // Demo mode picks the first entry whose device ID is one of these
                                // two. If none is present, it falls back to normal lane matching.
                                if (process.outer().settings.getBoolean("DemoEnabled") && (process.outer().spatDataList.get(demoIndex).getSpatDeviceID()
                                        == 1086 || process.outer().spatDataList.get(demoIndex).getSpatDeviceID() == 63)) {
                                    break;
                                }
                                demoIndex++;
                            }
                            if (demoIndex <= -1) {
                                process.updateActiveLanes();
                                // Without an active map, updateArrows is skipped for this message.
                                if (process.activeMapId <= -1)
                                    continue;
                            } else {
                                TsManager manager = process.outer();
                                // A fixed lane and fixed group states replace lane matching, and
                                // activeLaneIndex must be above -1 or updateArrows does nothing.
                                // signalRYG 7 sets bits 1, 2 and 4, so these groups react to red,
                                // yellow and green. Phase -1 disables the second group.
                                manager.activeLaneIndex = 6;
                                SignalGroupState first = process.firstGroup;
                                first.phase = 1;
                                first.signalGroup = 2;
                                first.signalRYG = 7;
                                SignalGroupState second = process.groupState2;
                                second.phase = -1;
                                second.signalGroup = -1;
                                second.signalRYG = -1;
                                SignalGroupState third = process.groupState3;
                                third.phase = 6;
                                third.signalGroup = 3;
                                third.signalRYG = 7;
                                process.spatIndex = demoIndex;
                                manager.onActiveLanesChanged();
                            }
                        } else {
                            process.updateActiveLanes();
                            if (process.activeMapId <= -1)
                                continue;
                        }
                        process.updateArrows();
                        continue;
                    }
                    process.outer().listener.clearLanesDebugData();
                    process.outer().listener.setIntersectionInPreempt(View.GONE, "");
                    process.updatePedestrianStatus();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
