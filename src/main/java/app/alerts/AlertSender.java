/*
 * Decodes PSM and BSM packets from the Routing Agent into PSM_BSMSpatData. It also offers two
 * small helpers: a 16-bit mask reader and DMS text formatting. parsePsm and parseBsm read their
 * own type-specific bytes straight from the array. They then hand a ByteBuffer to parse, which
 * reads the shared tail from a fixed offset onward. The two public fields are plain slots for the
 * latest SpatData and BeaconSpatData.
 */
package app.alerts;

import com.calvebex.syrivo.lib.models.BeaconSpatData;
import com.calvebex.syrivo.lib.models.PSM_BSMSpatData;
import com.calvebex.syrivo.lib.models.SpatData;

import java.nio.ByteBuffer;

/**
 * Decodes Routing Agent messages and keeps the last SPaT and beacon message decoded. PSM (32) and
 * BSM (20) share the layout PacketEncoder sends: PSM = id, VRU type, 2 spare, counter, vehicle id,
 * lat, lon, elevation, speed, flags, heading; BSM = id, counter, vehicle id, 2 spare, lat, lon,
 * elevation, speed, flags, heading, extended type.
 */
public class AlertSender {
    public SpatData spatData;
    public BeaconSpatData beaconData;

    /** Big-endian 16-bit mask from bytes from..to. */
    public int readBitmask(byte[] data, int from, int to) {
        // wrap sets the position to from, so getShort reads data[from] then data[from + 1],
        // big-endian, and ignores any byte after those two. A span under two bytes throws
        // BufferUnderflowException. The mask removes sign extension: bytes 0xFF 0xFE give 65534,
        // not -2.
        return ByteBuffer.wrap(data, from, to - from + 1).getShort() & 0xFFFF;
    }

    /** DMS text arrives with its lines separated by '|'. */
    public String formatDmsMessage(String message) {
        return message.replace('|', '\n').trim();
    }

    public PSM_BSMSpatData parsePsm(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        int vru = data[1] & 0xFF;
        PSM_BSMSpatData psm = parse(buffer, 5, data[0] & 0xFF);
        psm.setActiveVRU(vru);
        // VRU types above 40 collapse to mode 1, while activeVRU keeps the raw value. For example,
        // 45 gives mode 1 and 3 stays 3.
        psm.setMode_type(vru > 40 ? 1 : vru);
        return psm;
    }

    public PSM_BSMSpatData parseBsm(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        PSM_BSMSpatData bsm = parse(buffer, 2, data[0] & 0xFF);
        // Byte 26 is read only when the array is at least 27 bytes long; shorter packets get
        // extended type 0.
        bsm.setExtended_type(data.length > 26 ? data[26] & 0xFF : 0);
        return bsm;
    }

    private PSM_BSMSpatData parse(ByteBuffer buffer, int idOffset, int msgId) {
        PSM_BSMSpatData data = new PSM_BSMSpatData();
        data.setMsgID(msgId);
        buffer.position(idOffset);
        data.setVehicleID(buffer.getInt());
        // Only id 20 skips the two spare bytes between vehicle id and latitude, matching the BSM
        // layout; for any other id the latitude follows the vehicle id directly. The test uses the
        // id from byte 0, so a BSM array whose first byte is not 20 reads every later field two
        // bytes early.
        if (msgId == 20) buffer.getShort();
        // Coordinates travel as signed integers in 1e-7 degree units, so 405000000 gives 40.5.
        data.setDblat(buffer.getInt() / 1E07);
        data.setDbLng(buffer.getInt() / 1E07);
        // Elevation here and flags below are not kept, but they must still be consumed so the
        // later reads stay aligned.
        buffer.getShort();
        data.setSpeed(buffer.getFloat());
        buffer.getShort();
        data.setBearing(buffer.getShort());
        // The time stamp is the moment of decoding on this device, not a value from the packet.
        data.setTime_inmills(System.currentTimeMillis());
        return data;
    }
}
