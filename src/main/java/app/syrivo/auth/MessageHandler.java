/*
 * Receives the routing-agent connection's callbacks for the shared TsManager. Each incoming byte
 * drives a frame decoder whose state lives in fields of the manager's PacketEncoder. A frame that
 * closes with a matching checksum is dispatched by its first byte to SPaT processing, beacon
 * queuing or PSM/BSM handling. PSM/BSM handling filters by distance, merges into the per-vehicle
 * list and raises mode-specific alerts. A state change to 0 clears the production reference and
 * resets the mode on the main thread.
 */
package app.syrivo.auth;

import app.alerts.AlertEvaluator;
import app.alerts.ByteCodec;
import app.alerts.PacketEncoder;
import app.alerts.SocketConnection;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calvebex.syrivo.lib.R;
import com.calvebex.syrivo.lib.TsManager;
import com.calvebex.syrivo.lib.enums.ModeType;
import com.calvebex.syrivo.lib.enums.RoutingAgent;
import com.calvebex.syrivo.lib.models.BeaconSpatData;
import com.calvebex.syrivo.lib.models.PSM_BSMSpatData;
import com.calvebex.syrivo.lib.utils.SyriVo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

/**
 * Handles routing-agent state changes and the framed messages received
 * byte by byte from the SocketConnection.
 */
public class MessageHandler
        implements SocketConnection.ConnectionHost {

    public final TsManager manager;

    public MessageHandler(TsManager manager) {
        this.manager = manager;
    }

    /**
     * Applies MD_UNKNOWN with type 0 only when another mode type is selected. A
     * NullPointerException, such as when settings or activity is unset, is logged instead of
     * thrown.
     */
    private void resetServiceArea() {
        try {
            manager.production = null;
            if (manager.settings.getInt("selected_mode_type") != 0) {
                manager.applyMode(manager.activity.getString(R.string.MD_UNKNOWN), 0, false);
            }
        } catch (NullPointerException e) {
            Log.e(manager.logTag, "settingUpdateServiceAreaError: " + e.toString());
        }
    }

    /**
     * Called by SocketConnection
     */
    @Override
    public void onByteReceived(byte b) {
        byte[] s;
        Log.e("OnMessageReceive-> ", "Message received");
        PacketEncoder pmEncoder = manager.packetEncoder;
        boolean z = false;
        // 126 delimits frames: it opens a new frame or closes the current one
        if (b == (byte) 126) {
            // Any 126 overrides the current state. With bytes collected it becomes state 3 and
            // ends the frame. With none it becomes state 0, which opens a new frame below.
            pmEncoder.retryCount = 3;
            if (pmEncoder.sentCount == 0) {
                pmEncoder.retryCount = 0;
            }
        }
        // retryCount serves as the decoder state: 0 idle until 126, 1 collecting, 2 right after
        // escape byte 125, 3 end of frame. sentCount counts collected bytes.
        switch (pmEncoder.retryCount) {
            case 0:
                if (b == (byte) 126) {
                    pmEncoder.pendingBytes
                            .clear();
                    // errorCount is reused below to hold the received checksum, so it is reset
                    // along with the byte count.
                    pmEncoder.errorCount = 0;
                    pmEncoder.sentCount = 0;
                    pmEncoder.retryCount = 1;
                    break;
                }
                break;
            case 1:
                if (b == (byte) 125) {
                    pmEncoder.retryCount = 2;
                    break;
                } else {
                    pmEncoder.pendingBytes.add(b);
                    int sentCount = pmEncoder.sentCount + 1;
                    pmEncoder.sentCount = sentCount;
                    // A frame over 1024 bytes is abandoned. The state returns to idle, and its
                    // bytes remain until the next opening 126 clears them.
                    if (sentCount > 1024) {
                        pmEncoder.retryCount = 0;
                        break;
                    } else {
                        break;
                    }
                }
            case 2:
                // escaped byte following 125
                if (b == (byte) 93 || b == (byte) 94) {
                    // Unescaping adds 32: 93 becomes 125 and 94 becomes 126, so escape and
                    // delimiter values can sit in the payload. Any other byte after 125 aborts the
                    // frame.
                    pmEncoder.pendingBytes.add((byte) (b + 32));
                    pmEncoder.sentCount++;
                    pmEncoder.retryCount = 1;
                    break;
                } else {
                    pmEncoder.retryCount = 0;
                    break;
                }
            case 3:
                int size;
                // A frame of two bytes or fewer is dropped unchecked, since the checksum alone
                // needs two.
                if (pmEncoder.pendingBytes.size() > 2) {
                    // the frame ends with a big-endian checksum of the payload
                    pmEncoder.errorCount = ByteCodec.getInstance()
                            .toUnsignedInt(pmEncoder.pendingBytes
                                    .get(pmEncoder.pendingBytes
                                            .size() - 1));
                    pmEncoder.pendingBytes
                            .remove(pmEncoder.pendingBytes
                                    .size() - 1);
                    // Example: trailing bytes 0x12 0x34 give 0x34 from the last byte plus 0x12 <<
                    // 8, which is 0x1234.
                    pmEncoder.errorCount +=
                            ByteCodec.getInstance()
                                    .toUnsignedInt(pmEncoder.pendingBytes
                                            .get(pmEncoder.pendingBytes
                                                    .size() - 1)) << 8;
                    pmEncoder.pendingBytes
                            .remove(pmEncoder.pendingBytes
                                    .size() - 1);
                    // payload gets the remaining bytes, with both checksum bytes already removed.
                    pmEncoder.payload =
                            new byte[pmEncoder.pendingBytes
                                    .size()];
                    for (size = 0; size < pmEncoder.pendingBytes
                            .size(); size++) {
                        pmEncoder.payload[size] =
                                pmEncoder.pendingBytes
                                        .get(size);
                    }
                    // messageType briefly holds the computed checksum. Only when it equals the
                    // received one does enabled mark a finished frame.
                    pmEncoder.messageType =
                            ByteCodec.getInstance()
                                    .computeChecksum(pmEncoder.payload,
                                            pmEncoder.payload.length);
                    if (pmEncoder.messageType
                            == pmEncoder.errorCount) {
                        pmEncoder.enabled = true;
                    }
                }
                // The state returns to idle rather than collecting, so the next frame needs its
                // own opening 126.
                pmEncoder.retryCount = 0;
                pmEncoder.sentCount = 0;
                break;
            default:
                pmEncoder.retryCount = 0;
                break;
        }
        // enabled is cleared as it is read, so each verified frame is dispatched once. For every
        // other byte s stays null and nothing further happens.
        if (pmEncoder.enabled) {
            pmEncoder.enabled = false;
            s = pmEncoder.payload;
        } else {
            s = null;
        }
        if (null != s) {
            TsManager pmInstance = manager;
            byte[] pmPayload = s;
            try {
                // The message ID is the first payload byte read unsigned. For example, 0xF0 gives
                // 240 rather than -16.
                int msgId = ByteCodec.getInstance()
                        .toUnsignedInt(ByteBuffer.wrap(ByteCodec.getInstance()
                                        .subArray(pmPayload, 0, 1))
                                .order(ByteOrder.BIG_ENDIAN)
                                .get());
                // IDs 32 and 20 are parsed into psmSpatData here. The SPaT and beacon branches
                // below return first, and the alert logic further down handles these two.
                if (msgId == 32) {
                    PSM_BSMSpatData data = pmInstance.alertSender.parsePsm(pmPayload);
                    pmInstance.psmSpatData = data;
                } else if (msgId == 20) {
                    PSM_BSMSpatData data = pmInstance.alertSender.parseBsm(pmPayload);
                    pmInstance.psmSpatData = data;
                }
                // For 19 and 241, the stop state is reset first when the mode type is 1 or 8, then
                // the payload goes to the processor.
                if (msgId == 19 || msgId == 241) {
                    if (pmInstance.settings.getInt("selected_mode_type") == 1
                            || pmInstance.settings.getInt("selected_mode_type") == 8) {
                        pmInstance.resetStopState();
                    }
                    pmInstance.processor.onSpatReceived(pmPayload, false);
                    return;
                }
                // In mode types 1 and 8 a 240 message only clears the beacon list and resets stop
                // state. In any other mode it is parsed and queued.
                if (msgId == 240) {
                    if (pmInstance.settings.getInt("selected_mode_type") != 1
                            && pmInstance.settings.getInt("selected_mode_type") != 8) {
                        BeaconSpatData beaconSpatData = pmInstance.beaconLaneTracker.parseBeaconMessage(pmPayload);
                        // A null parse or a device ID of 0 is dropped. contains() skips a beacon
                        // already in the queue.
                        if (beaconSpatData != null && beaconSpatData.getBeaconDeviceID() != 0) {
                            try {
                                if (!pmInstance.beaconQueue.contains(beaconSpatData)) {
                                    pmInstance.beaconQueue.put(beaconSpatData);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        return;
                    }
                    pmInstance.beaconList.clear();
                    pmInstance.resetStopState();
                    return;
                }
                // Unlike 240, message 242 is queued in every mode.
                if (msgId == 242) {
                    BeaconSpatData beaconSpatData = pmInstance.beaconLaneTracker.parseBeaconMessage(pmPayload);
                    if (beaconSpatData != null && beaconSpatData.getBeaconDeviceID() != 0) {
                        try {
                            if (!pmInstance.beaconQueue.contains(beaconSpatData)) {
                                pmInstance.beaconQueue.put(beaconSpatData);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
                // Any ID not handled above ends here without hiding alarms.
                if (msgId != 20 && msgId != 32) {
                    return;
                }
                // The parser's result must also report msgID 20 or 32 to raise alerts. Otherwise
                // only hideAlarmsIfIdle runs.
                if (pmInstance.psmSpatData.getMsgID() == 32 || pmInstance.psmSpatData.getMsgID() == 20) {
                    // Distance between the position in the message and the stored ts_lat/ts_lng.
                    float distanceTo = SyriVo.getInstance()
                            .createLocation("location_received",
                                    pmInstance.psmSpatData.getDblat(),
                                    pmInstance.psmSpatData.getDbLng())
                            .distanceTo(SyriVo.getInstance()
                                    .createLocation("myLocation",
                                            pmInstance.settings.getFloat("ts_lat"),
                                            pmInstance.settings.getFloat("ts_lng")));

                    if (pmInstance.psmSpatData.getMode_type() == 0) {
                        pmInstance.psmSpatData.setMode_type(3);
                    }
                    // Rounded to two decimals through a US-locale string so the decimal point
                    // parses. Example: 12.3456 becomes 12.35.
                    float roundedDistance = Float.parseFloat(String.format(Locale.US, "%.2f", distanceTo));
                    int index = 0;
                    boolean found = false;

                    // carry over the state already known for this vehicle
                    for (int i2 = 0; i2 < pmInstance.psmBsmSpatList.size(); i2++) {
                        PSM_BSMSpatData tmp = pmInstance.psmBsmSpatList.get(i2);
                        if (tmp.getVehicleID()
                                == pmInstance.psmSpatData.getVehicleID()) {
                            pmInstance.psmSpatData.setDistance(tmp.getDistance());
                            pmInstance.psmSpatData.setMovementState(tmp.getMovementState());
                            pmInstance.psmSpatData.setMovementStateID(tmp.getMovementStateID());
                            pmInstance.psmSpatData.setSpeedCount(tmp.getSpeedCount());
                            found = true;
                            index = i2;
                            break;
                        }
                    }
                    // Within 3000, the movement state is recomputed and stored, appended for a new
                    // vehicle ID or replacing the matched entry. Beyond it, a known vehicle is
                    // removed and an unknown one never enters the list. The alerts below still run
                    // for this message either way.
                    if (roundedDistance < 3000.0f) {
                        PSM_BSMSpatData a2 = pmInstance.movementAnalyzer.updateMovementState(roundedDistance, pmInstance.psmSpatData);
                        pmInstance.psmSpatData = a2;
                        if (!found) {
                            pmInstance.psmBsmSpatList.add(a2);
                        } else {
                            pmInstance.psmBsmSpatList.set(index, a2);
                        }
                    } else if (found) {
                        pmInstance.psmBsmSpatList.remove(index);
                    }
                    // The full per-vehicle list reaches the listener only when DebugEnabled is
                    // set.
                    if (pmInstance.settings.getBoolean("DebugEnabled")) {
                        pmInstance.listener.onPSM_BSMSpatArrayReceived(pmInstance.psmBsmSpatList);
                    }
                    PSM_BSMSpatData b1;
                    // The selected mode type chooses the rule set. Pairs 1/8, 2/9 and 3/10 share
                    // branches, and any other mode raises no alert.
                    switch (pmInstance.settings.getInt("selected_mode_type")) {
                        case 1:
                        case 8:
                            // A message whose ModeType id is 7 with extended type 4 takes the
                            // bus-approach path. Every other message in these modes gets the
                            // speeding rules.
                            if (new ModeType(pmInstance.psmSpatData.getMode_type()).id == 7 && pmInstance.psmSpatData.getExtended_type() == 4) {
                                if (pmInstance.settings.getInt("BusApproaching") == 1
                                        && pmInstance.settings.getBoolean("BusActive")) {
                                    pmInstance.sendAlarmIfNotSent();
                                    AlertEvaluator evaluator = pmInstance.alertEvaluator;
                                    PSM_BSMSpatData bus = pmInstance.psmSpatData;
                                    boolean approaching;
                                    // the bus is approaching when it is moving and less than 30 seconds away
                                    if (evaluator.settings.getInt("BusApproaching") == 1
                                            && evaluator.settings.getBoolean("BusActive")) {
                                        float speed = evaluator.geometry.closingSpeed(bus);
                                        // Example: distance 120 at closing speed 5 gives 24, below
                                        // 30, so a moving bus counts as approaching. A speed of 0
                                        // makes any positive distance divide to Infinity, which
                                        // never qualifies.
                                        approaching = bus.getDistance() / speed < 30.0f
                                                && bus.getMovementStateID() == 1;
                                    } else {
                                        approaching = false;
                                    }
                                    if (approaching) {
                                        // emergencyActive latches while the bus keeps approaching,
                                        // so the alarm fires once per approach. It clears as soon
                                        // as the bus no longer qualifies.
                                        if (!pmInstance.emergencyActive) {
                                            pmInstance.emergencyActive = true;
                                            long t = System.currentTimeMillis() / 1000L; // Seconds
                                            long diff = t - pmInstance.lastSpatTime;
                                            if (diff > 3L) { // at most one bus alarm every 3 seconds
                                                // Slot 5 of alerts carries the bus alarm text,
                                                // matching alarm_type 5 stored below.
                                                pmInstance.alerts.set(5,
                                                        pmInstance.activity.getString(R.string.bus_approaching_alarm));
                                                pmInstance.listener.showAlertOrAlarm(pmInstance.alerts);
                                                pmInstance.settings.putBoolean("isAlarmSent", true);
                                                pmInstance.settings.putInt("alarm_type", 5);
                                                pmInstance.settings.putBoolean("isAlarm", true);
                                                pmInstance.settings.putString("alarm_message", pmInstance.activity.getString(R.string.bus_approaching_alarm));
                                            }
                                            // Updated even when the alarm was suppressed, so the
                                            // 3-second gap counts from the latest approach start.
                                            pmInstance.lastSpatTime = t;
                                        }
                                    } else {
                                        pmInstance.emergencyActive = false;
                                    }
                                }
                            } else {
                                // z carries whether proximity alerts are on for the mode into
                                // showPsmAlert. The 2/9 and 3/10 branches read CProximityAlerts
                                // and MProximityAlerts instead.
                                if (pmInstance.settings.getInt("ProximityAlerts") != 0) {
                                    z = true;
                                }
                                pmInstance.sendAlarmIfNotSent();
                                b1 = pmInstance.alertEvaluator.applySpeedingAlerts(pmInstance.psmSpatData, roundedDistance);
                                pmInstance.psmSpatData = b1;
                                pmInstance.showPsmAlert(b1, z);
                            }
                            break;
                        case 2:
                        case 9:
                            if (pmInstance.settings.getInt("CProximityAlerts") != 0) {
                                z = true;
                            }
                            pmInstance.sendAlarmIfNotSent();
                            b1 = pmInstance.alertEvaluator.applyCarSpeedingAlerts(pmInstance.psmSpatData, roundedDistance);
                            pmInstance.psmSpatData = b1;
                            pmInstance.showPsmAlert(b1, z);
                            break;
                        case 3:
                        case 10:
                            if (pmInstance.settings.getInt("MProximityAlerts") != 0) {
                                z = true;
                            }
                            pmInstance.sendAlarmIfNotSent();
                            b1 = pmInstance.alertEvaluator.applyMotoristAlerts(pmInstance.psmSpatData, roundedDistance);
                            pmInstance.psmSpatData = b1;
                            pmInstance.showPsmAlert(b1, z);
                            break;
                        default:
                            break;
                    }
                }
                // Runs after every PSM/BSM frame that reaches the alert step, whatever the mode.
                pmInstance.callback.hideAlarmsIfIdle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by SocketConnection on routing-agent state changes.
     */
    @Override
    public void onRaStateChanged(int newState) {
        // The listener is told before the state is stored as ts_ra_state. States other than 0, 1
        // and 2 are only stored.
        manager.listener.onRAStateChanged(new RoutingAgent(newState));
        manager.settings.putInt("ts_ra_state", newState);
        if (newState == 1) {
            Log.e("RA State => ", "Connecting...");
        } else if (newState == 2) {
            Log.e("RA State => ", "Connected.");
        } else if (newState == 0) {
            Log.e("RA State => ", "Disconnected.");
            // Only state 0 triggers the reset, which is posted to run later on the main thread
            // instead of inside this callback.
            new Handler(Looper.getMainLooper()).post(() -> resetServiceArea());
        }
    }
}
