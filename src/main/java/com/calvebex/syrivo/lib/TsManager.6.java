package com.calvebex.syrivo.lib;

import ts.sdk.internal.core.location.LocationCallback;
import app.location.ServiceAreaLocator;
import app.location.BusStopLocator;
import ts.sdk.internal.core.callback.TravelCallback;
import ts.sdk.internal.core.model.BeaconSpatData;
import ts.sdk.internal.core.model.MapEntry;
import ts.sdk.internal.core.model.SignalGroup;
import app.alerts.AlertEvaluator;
import app.alerts.ByteCodec;
import app.alerts.ModeTracker;
import app.alerts.MovementAnalyzer;
import app.alerts.PrefsHelper;
import ts.sdk.internal.core.util.SpatParser;

import android.app.Activity;
import android.location.Location;
import com.calvebex.syrivo.lib.interfaces.TsManagerListener;
import com.calvebex.syrivo.lib.models.MapData;
import com.calvebex.syrivo.lib.models.PSM_BSMSpatData;
import com.calvebex.syrivo.lib.models.SpatData;
import com.calvebex.syrivo.lib.models.TsAlerts;
import com.calvebex.syrivo.lib.utils.SyriVo;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class TsManager implements TravelCallback, ModeTracker.ModeListener, ServiceAreaLocator.ServiceAreaListener, BusStopLocator.BusStopListener, LocationCallback {

    public final ArrayList<BeaconSpatData> listeners = new ArrayList<>();
    public final List<SpatData> SpatDataList = new ArrayList<>();
    public final List<MapEntry> MapDataList = new ArrayList<>();

    public AlertEvaluator alarmSender;
    public MovementAnalyzer activityHelper;
    public SpatParser alertSender;
    public SpatData currentSpat;
    public PrefsHelper settings;
    public TsManagerListener listener;
    public Activity activity;
    public TsAlerts alerts;
    public SpatProcessor spatProcessor;

    public final int[] phaseStates = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    // bit masks per signal: phases seen red, and phases already prompted with "get ready for green"
    public int alarmCounter = 0;
    /**
     * Bits are set with the same 1 << (phase index) layout as alarmCounter.
     */
    public int alertedPhaseMask = 0;

    // left turn alert variables
    public long lastLeftTurnAlertTime = System.currentTimeMillis() / 1000L;
    // time of the last green prompt, in seconds
    public long lastGreenAlertTime = System.currentTimeMillis() / 1000L;
    /**
     * Set once per approach and cleared whenever checkLeftTurn exits early or the user leaves the
     * 20 m range.
     */
    public boolean leftTurnAlerted = false;
    public PSM_BSMSpatData psmSpatData;

    public Location location;

    /**
     * Works on the enclosing manager's settings, lists and alert state, so it only runs with a
     * TsManager instance.
     */
    public class SpatProcessor {

        // counters of the previously processed SPaT message
        public final short[] pedCounters = new short[16];
        public final short[] phaseCounters = new short[16];
        public final short[] overlapCounters = new short[16];

        public final SignalGroup sgState1 = new SignalGroup();
        public final SignalGroup sgState2 = new SignalGroup();
        public final SignalGroup sgState3 = new SignalGroup();

        public int countGain = 0;
        public int mapIndex = -1;
        public int dataIndex = -1; // index of the current SpatData in SpatDataList
        public int selectedIntersectionID = -1;
        public boolean greenReadyAlerted = false;

        public void checkGreenPrompt(int phase) {
            try {
                // Modes 1 and 8 never get green prompts. Modes 2/9 and 3/10 are gated by their own
                // setting, and any other mode falls through to the shared checks.
                switch (settings.getInt("selected_mode_type")) {
                    case 1:
                    case 8:
                        return;
                    case 2:
                    case 9:
                        if (settings.getInt("GreenPromptC") == 0) return;
                        break;
                    case 3:
                    case 10:
                        if (settings.getInt("GreenPromptM") == 0) return;
                        break;
                }
                // LeftTurnWarn also gates green prompts, not only the left-turn alert.
                if (settings.getInt("LeftTurnWarn") == 0) return;
                if (dataIndex < 0 || dataIndex >= SpatDataList.size()) return;
                if (phase < 1 || phase > 24) return;

                // Prompts only while ts_speed is at or below 4.44.
                if(settings.getFloat("ts_speed") > 4.44) return;

                final SpatData spatData = SpatDataList.get(dataIndex);
                int p;
                int statusRed, statusGreen;
                int bit;
                short mask = 0;

                // phases 1..16 are signal phases, 17..32 are overlaps
                if (isWithin(phase, 1, 16)) {
                    // Example: phase 3 gives p = 2 and bit = 4.
                    p = phase - 1;
                    bit = 1 << p;
                    mask = (short) bit;
                    statusRed = spatData.getSpatPhaseStatusRed() & mask;
                    statusGreen = spatData.getSpatPhaseStatusGreen() & mask;
                } else if (isWithin(phase, 17, 32)) {
                    p = phase - 17;
                    bit = 1 << p;
                    mask = (short) bit;
                    statusRed = spatData.getOverlapStatusRed() & mask;
                    statusGreen = spatData.getOverlapStatusGreen() & mask;
                } else return;

                if (statusRed > 0) {
                    alarmCounter |= bit;
                    // The prompt is considered only while the counter is between 11 and 49.
                    // Outside that window greenReadyAlerted is cleared, which allows one more
                    // prompt on a later red.
                    if (spatData.getPhaseCounter()[p] < 50 && spatData.getPhaseCounter()[p] > 10) {
                        // True when the previous counter's tens digit equals the current counter
                        // rounded up to a multiple of ten. With previous 32 and current 28, 32/10
                        // = 3 and 37/10 = 3, so the prompt can fire; with previous 45 and current
                        // 28, 4 != 3 and it does not.
                        if (phaseCounters[p]/10 == (spatData.getPhaseCounter()[p]+ 9)/10) {
                            if (System.currentTimeMillis() / 1000L - lastGreenAlertTime > 4 && !greenReadyAlerted) {
                                greenReadyAlerted = true;
                                alertedPhaseMask |= bit;

                                alerts.set(3, activity.getString(R.string.get_ready_for_green));
                                listener.showAlertOrAlarm(alerts);
                                settings.putBoolean("isAlarmSent", true);
                                settings.putInt("alarm_type", 3);
                                lastGreenAlertTime = System.currentTimeMillis() / 1000L;
                            }
                        }
                    } else {
                        greenReadyAlerted = false;
                    }
                }

                if (statusGreen > 0) {
                    // Says "green" only if this phase was seen red earlier and was not already
                    // given the "get ready" prompt during that red.
                    if ((alarmCounter & bit) > 0 && (alertedPhaseMask & bit) == 0) {
                        if (System.currentTimeMillis() / 1000L - lastGreenAlertTime > 5) {
                            alerts.set(3, activity.getString(R.string.green));
                            listener.showAlertOrAlarm(alerts);
                            settings.putBoolean("isAlarmSent", true);
                            settings.putInt("alarm_type", 3);
                            lastGreenAlertTime = System.currentTimeMillis() / 1000L;
                        }
                    }
                    // Every green sighting refreshes this timestamp, so a "get ready" prompt needs
                    // more than 4 s without green before it can fire.
                    lastGreenAlertTime = System.currentTimeMillis() / 1000L;
                    // Clearing both bits on green makes the next red of this phase a fresh cycle.
                    alertedPhaseMask &= ~bit;
                    alarmCounter &= ~bit;
                }

                // Counters are copied only after the checks above, so the next call compares
                // against this message. Source arrays longer than 16 throw, and the catch below
                // swallows that.
                System.arraycopy(spatData.getPhaseCounter(), 0, phaseCounters, 0, spatData.getPhaseCounter().length);
                if (spatData.getOverlapCounter() != null) {
                    System.arraycopy(spatData.getOverlapCounter(), 0, overlapCounters, 0, spatData.getOverlapCounter().length);
                }
                if (spatData.getPedCounter() != null) {
                    System.arraycopy(spatData.getPedCounter(), 0, pedCounters, 0, spatData.getPedCounter().length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void checkLeftTurn(MapData currentMap, int signal_index, int phase) {
            try {
                if (settings.getInt("selected_mode_type") == 8
                || settings.getInt("selected_mode_type") == 1) {
                    // Each early exit clears leftTurnAlerted, so the alert can fire again once all
                    // conditions hold.
                    TsManager.setLeftTurnAlerted(TsManager.this, false);
                    return;
                }
                if (settings.getInt("LeftTurnWarn") == 0) {
                    TsManager.setLeftTurnAlerted(TsManager.this, false);
                    return;
                }
                if (settings.getFloat("ts_speed") < 2.23) {
                    TsManager.setLeftTurnAlerted(TsManager.this, false);
                    return;
                }
                if (signal_index >= currentMap.getMapNodePointStructList().size()) {
                    TsManager.setLeftTurnAlerted(TsManager.this, false);
                    return;
                }
                if (dataIndex < 0 || dataIndex >= SpatDataList.size()) {
                    TsManager.setLeftTurnAlerted(TsManager.this, false);
                    return;
                }
                if (phase < 1 || phase > 24) {
                    TsManager.setLeftTurnAlerted(TsManager.this, false);
                    return;
                }

                Location l1 = SyriVo.getInstance().createLocation("l1",
                        ((MapData.MapNodePointStruct) currentMap.getMapNodePointStructList().get(signal_index)).latitudes.get(0).doubleValue(),
                        ((MapData.MapNodePointStruct) currentMap.getMapNodePointStructList().get(signal_index)).longitudes.get(0).doubleValue());
                Location l2 = SyriVo.getInstance().createLocation("l2", settings.getFloat("ts_lat"), settings.getFloat("ts_lng"));
                boolean bFind = false;
                float fDistance = l1.distanceTo(l2);
                // The signal position is the first point of the node entry. distanceTo returns
                // metres, so the alert needs the user within 20 m and faster than 16 km/h.
                if (fDistance <= 20.0F && settings.getFloat("ts_speed_kph") > 16.0F) {
                    bFind = true;
                } else {
                    TsManager.setLeftTurnAlerted(TsManager.this, false);
                }

                if (bFind) {
                    // Entries are spaced more than 3 s apart. While still near, leftTurnAlerted
                    // stays true, so one alert is given per approach.
                    if (System.currentTimeMillis() / 1000L - lastLeftTurnAlertTime > 3) {
                        if (!leftTurnAlerted) {
                            TsManager.setLeftTurnAlerted(TsManager.this, true);
                            alerts.set(4, activity.getString(R.string.unsafe_left_turn));
                            listener.showAlertOrAlarm(alerts);
                            settings.putBoolean("isAlarmSent", true);
                            settings.putInt("alarm_type", 4);
                            settings.putBoolean("isAlarm", false);
                            settings.putString("alarm_message", activity.getString(R.string.unsafe_left_turn));
                        }
                        lastLeftTurnAlertTime = System.currentTimeMillis() / 1000L;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Decodes a raw SPaT message into the parser's SpatData and keeps it as the current one
        public final SpatData parseSpat(byte[] spatComplete, boolean fromUBlox) {
            SpatParser parser = alertSender;
            // A new SpatData is created on every call, so objects returned earlier are not
            // overwritten.
            SpatData spatData = parser.spatData = new SpatData();
            SpatData result;
            try {
                spatData.setSpatLength(spatComplete.length);
                parser.spatData.setSpatComplete(spatComplete);
                ByteOrder order = ByteOrder.BIG_ENDIAN;
                parser.spatData.setMsgID(ByteCodec.getInstance().toInt(ByteBuffer.wrap(ByteCodec.getInstance().slice(spatComplete, 0, 1)).order(order).get()));
                parser.spatData.setSpatDeviceID(ByteBuffer.wrap(ByteCodec.getInstance().slice(spatComplete, 1, 4)).order(order).getInt());
                // Coordinates arrive as integers in units of 1e-7 degrees, e.g. 423456789 gives
                // 42.3456789.
                parser.spatData.setSpatLatitude(ByteBuffer.wrap(ByteCodec.getInstance().slice(spatComplete, 5, 4)).order(order).getInt() / 1E07);
                parser.spatData.setSpatLongitude(ByteBuffer.wrap(ByteCodec.getInstance().slice(spatComplete, 9, 4)).order(order).getInt() / 1E07);
                // Stored twice: as a short from the signed byte, and as the toInt result.
                parser.spatData.setSpatMsgCounter((short) ByteBuffer.wrap(ByteCodec.getInstance().slice(spatComplete, 13, 1)).order(order).get());
                int msgCounter = ByteCodec.getInstance().toInt(ByteBuffer.wrap(ByteCodec.getInstance().slice(spatComplete, 13, 1)).order(order).get());
                parser.spatData.setSpatMsgCounterInt(msgCounter);
                parser.spatData.setPhaseCountersRunning(parser.readBitmask(spatComplete, 14, 15));
                parser.spatData.setPedCountersRunning(parser.readBitmask(spatComplete, 16, 17));
                parser.spatData.setOverlapCountersRunning(parser.readBitmask(spatComplete, 18, 19));
                parser.spatData.setSpatPhases(ByteBuffer.wrap(ByteCodec.getInstance().slice(spatComplete, 21, 1)).order(order).get());
                // each of the 16 signal blocks is 13 bytes long
                short[] phaseCounter = new short[16];
                // Signal i starts at 23 + 13*i. Its phase counter is at +0, its ped counter at +4
                // and its overlap counter at +8, so the last block (i = 15) ends its overlap
                // counter at byte 226.
                for (int i = 0; i < 16; i++) {
                    phaseCounter[i] = ByteBuffer.wrap(ByteCodec.getInstance().slice(spatComplete, i * 13 + 23, 2)).order(ByteOrder.BIG_ENDIAN).getShort();
                }
                parser.spatData.setPhaseCounter(phaseCounter);
                short[] pedCounter = new short[16];
                for (int i = 0; i < 16; i++) {
                    pedCounter[i] = ByteBuffer.wrap(ByteCodec.getInstance().slice(spatComplete, i * 13 + 27, 2)).order(ByteOrder.BIG_ENDIAN).getShort();
                }
                parser.spatData.setPedCounter(pedCounter);
                short[] overlapCounter = new short[16];
                for (int i = 0; i < 16; i++) {
                    overlapCounter[i] = ByteBuffer.wrap(ByteCodec.getInstance().slice(spatComplete, i * 13 + 31, 2)).order(ByteOrder.BIG_ENDIAN).getShort();
                }
                parser.spatData.setOverlapCounter(overlapCounter);
                parser.spatData.setSpatPhaseStatusRed(parser.readBitmask(spatComplete, 230, 231));
                parser.spatData.setSpatPhaseStatusYellow(parser.readBitmask(spatComplete, 232, 233));
                parser.spatData.setSpatPhaseStatusGreen(parser.readBitmask(spatComplete, 234, 235));
                parser.spatData.setPedStatusDontWalk(parser.readBitmask(spatComplete, 236, 237));
                parser.spatData.setPedStatusPedClear(parser.readBitmask(spatComplete, 238, 239));
                parser.spatData.setPedInCrosswalk(ByteCodec.getInstance().toInt(ByteBuffer.wrap(ByteCodec.getInstance().slice(spatComplete, 240, 1)).order(order).get()));
                parser.spatData.setPedStatusWalks(ByteCodec.getInstance().toInt(ByteBuffer.wrap(ByteCodec.getInstance().slice(spatComplete, 241, 1)).order(order).get()));
                parser.spatData.setOverlapStatusRed(parser.readBitmask(spatComplete, 242, 243));
                parser.spatData.setOverlapStatusYellow(parser.readBitmask(spatComplete, 244, 245));
                parser.spatData.setOverlapStatusGreen(parser.readBitmask(spatComplete, 246, 247));
                parser.spatData.setFlashingOutputs(parser.readBitmask(spatComplete, 248, 249));
                parser.spatData.setFlashingOverlaps(parser.readBitmask(spatComplete, 250, 251));
                parser.spatData.setIntersectionStatus(ByteBuffer.wrap(ByteCodec.getInstance().slice(spatComplete, 252, 1)).order(order).get());
                parser.spatData.setTimeInMilliSeconds(System.currentTimeMillis());
                // BigInteger(byte[]) reads big-endian two's complement, so a set top bit makes the
                // value negative.
                parser.spatData.setSystemSeconds(new BigInteger(ByteCodec.getInstance().slice(spatComplete, 256, 3)).intValue());
                parser.spatData.setSystemMSeconds(new BigInteger(ByteCodec.getInstance().slice(spatComplete, 259, 2)).intValue());
                SpatData parsed = parser.spatData;
                // Example: 5 seconds and 250 milliseconds give 5250.
                parsed.setSysTimeInMilliSeconds(parsed.getSystemSeconds() * 1000L + parser.spatData.getSystemMSeconds());
                parser.spatData.setFromUblox(fromUBlox);
                result = parser.spatData;
            } catch (Exception e) {
                e.printStackTrace();
                result = parser.spatData;
            }
            // Even a partly decoded message becomes the current one.
            currentSpat = result;
            return currentSpat;
        }

        /**
         * Bit value 8 of the intersection status means preempt. Speech plays once per device id,
         * and any other state stores id 0, so the next preempt is announced again.
         */
        public final void handleIntersectionInPreempt(SpatData spatData) {
            if (spatData.getIntersectionStatus() > 0) {
                if ((spatData.getIntersectionStatus() & 8) == 8) {
                    if (settings.getInt("IntersectionInPreempt") == 1) {
                        listener.setIntersectionInPreempt(0, activity.getString(R.string.intersection_in_Preempt));
                        // The device id is remembered so that repeated messages from the same
                        // intersection do not repeat the speech.
                        if (settings.getInt("IntersectionInPreemptDeviceId") != spatData.getSpatDeviceID()) {
                            PrefsHelper.initialize(activity);
                            PrefsHelper.editor.putInt("IntersectionInPreemptDeviceId", spatData.getSpatDeviceID());
                            PrefsHelper.editor.apply();
                            listener.textToSpeech(activity.getString(R.string.intersection_in_Preempt));
                        }
                    } else {
                        listener.setIntersectionInPreempt(8, "");
                        PrefsHelper.initialize(activity);
                        PrefsHelper.editor.putInt("IntersectionInPreemptDeviceId", 0);
                        PrefsHelper.editor.apply();
                    }
                } else {
                    listener.setIntersectionInPreempt(8, "");
                    PrefsHelper.initialize(activity);
                    PrefsHelper.editor.putInt("IntersectionInPreemptDeviceId", 0);
                    PrefsHelper.editor.apply();
                }
            } else {
                listener.setIntersectionInPreempt(8, "");
                PrefsHelper.initialize(activity);
                PrefsHelper.editor.putInt("IntersectionInPreemptDeviceId", 0);
                PrefsHelper.editor.apply();
            }
        }

        /**
         * Returns the first entry with a matching id, or null when none matches.
         */
        public final MapData findMapData(int userDataID) {
            MapData mapData2;
            for (MapEntry mapEntry : MapDataList) {
                if (mapEntry.id == userDataID) {
                    mapData2 = mapEntry.mapData;
                    return mapData2;
                }
            }
            mapData2 = null;
            return mapData2;
        }

    }

}
