/*
 * Builds binary position packets. encodePacket advances a per-instance sequence number and lays
 * out big-endian fields in one of two layouts, chosen by packet type. escapeAndFrame joins those
 * parts, appends a two-byte checksum, escapes marker bytes and wraps the result between 0x7e
 * markers. Of the instance fields, these methods change only sequenceNumber.
 */
package app.alerts;

import android.content.Context;

import app.messages.PacketData;

import com.calvebex.syrivo.lib.utils.TsSettings;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class PacketEncoder {

    public int messageType;
    public int sequenceNumber;
    public int sentCount = 0;
    public int errorCount = 0;
    public int retryCount = 0;

    public boolean enabled = false;
    public byte[] payload = new byte[0];
    public final List<Byte> pendingBytes = new ArrayList<>();

    public ArrayList<Byte> encodePacket(Context context, PacketData packetData) {
        // The counter runs from 1 to 127: a fresh encoder sends 1 first, and after 127 the value
        // 128 is reset to 1, so 0 and 128 are never sent.
        sequenceNumber++;
        if(sequenceNumber==128) sequenceNumber=1;
        ArrayList<Byte> escapedByteBody;

        // Type 20 layout, 39 body bytes: type, sequence, 4-byte id, two zero bytes, latitude,
        // longitude, elevation, speed as an IEEE float, flags, heading, then 13 zero bytes.
        if(packetData.packetType==20){
            // This local list shadows the payload field, which stays untouched.
            ArrayList<byte[]> payload = new ArrayList<>();
            payload.add(ByteBuffer.allocate(1).order(ByteOrder.BIG_ENDIAN).put((byte) (packetData.packetType)).array());
            payload.add(ByteBuffer.allocate(1).order(ByteOrder.BIG_ENDIAN).put((byte) sequenceNumber).array());
            short canBusFlags = packetData.flags;
            // Must run before the next line, which reads the static PrefsHelper.prefs.
            PrefsHelper.initialize(context);

            // Highest bit marks the pro status
            canBusFlags = PrefsHelper.prefs.getBoolean("ProStatusBool", false) ? (short) ((canBusFlags)|(0x8000)) : canBusFlags;
            payload.add(ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(packetData.id).array());
            payload.add(new byte[]{0,0});
            // Degrees are scaled by 10^7 and truncated to int, so 12.5 becomes 125000000; an int
            // holds up to about ±214 degrees at this scale.
            payload.add(ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt((int)(packetData.latitude*10000000)).array());
            payload.add(ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt((int)(packetData.longitude*10000000)).array());
            payload.add(ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN).putShort(packetData.elevation).array());
            payload.add(ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putFloat(packetData.speed).array());
            payload.add(ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN).putShort(canBusFlags).array());
            payload.add(ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN).putShort(packetData.heading).array());
            payload.add(ByteBuffer.allocate(1).order(ByteOrder.BIG_ENDIAN).put((byte)0x00).array());
            payload.add(new byte[]{0,0,0,0,0,0,0});
            payload.add(new byte[]{0,0});
            payload.add(new byte[]{0,0,0});
            escapedByteBody = escapeAndFrame(payload);
        }else {
            // Other types: type byte, an optional user-type byte, two zero bytes, sequence, then
            // the position fields with unmodified flags and no trailing zeros. That is 26 body
            // bytes, or 27 with the user-type byte.
            ArrayList<byte[]> payload = new ArrayList<>();
            payload.add(ByteBuffer.allocate(1).order(ByteOrder.BIG_ENDIAN).put((byte) (packetData.packetType)).array());
            // For user type 1, a positive value from TsSettings.getVRU replaces it; user types
            // other than 1 and 2 add no byte, so every later field moves one byte earlier.
            if(packetData.userType==1){
                int vruType = TsSettings.getInstance().getVRU(context);
                if(vruType > 0)
                    payload.add(ByteBuffer.allocate(1).order(ByteOrder.BIG_ENDIAN).put((byte) (vruType)).array());
                else
                    payload.add(ByteBuffer.allocate(1).order(ByteOrder.BIG_ENDIAN).put((byte) (packetData.userType)).array());
            }
            if(packetData.userType==2)
                payload.add(ByteBuffer.allocate(1).order(ByteOrder.BIG_ENDIAN).put((byte) (packetData.userType)).array());
            payload.add(new byte[]{0,0});
            payload.add(ByteBuffer.allocate(1).order(ByteOrder.BIG_ENDIAN).put((byte) sequenceNumber).array());
            payload.add(ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(packetData.id).array());
            payload.add(ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt((int)(packetData.latitude*10000000)).array());
            payload.add(ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt((int)(packetData.longitude*10000000)).array());
            payload.add(ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN).putShort(packetData.elevation).array());
            payload.add(ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putFloat(packetData.speed).array());
            payload.add(ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN).putShort(packetData.flags).array());
            payload.add(ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN).putShort(packetData.heading).array());
            escapedByteBody = escapeAndFrame(payload);
        }
        return escapedByteBody;
    }

    /**
     * Concatenates the parts in list order; if that throws, the trace is printed and framing goes
     * on with whatever bodyBytes holds at that point.
     */
    public final ArrayList<Byte> escapeAndFrame(ArrayList<byte[]> payload) {
        byte[] bodyBytes = new byte[0];
        try{
            int packetLength = 0;
            for (int i = 0; i < payload.size(); i++)
                packetLength += payload.get(i).length;
            bodyBytes = new byte[packetLength];
            int index = 0;
            for (int i = 0; i < payload.size(); i++) {
                System.arraycopy(payload.get(i), 0, bodyBytes, index, payload.get(i).length);
                index += payload.get(i).length;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Calculate checksum
        int checksum = ByteCodec.getInstance().computeChecksum(bodyBytes, bodyBytes.length);

        ArrayList<Byte> escapedPacket = new ArrayList<>();
        escapedPacket.add((byte) 0x7e);// Add start marker

        // Escape required bytes and build packet
        byte[] checked = java.util.Arrays.copyOf(bodyBytes, bodyBytes.length + 2);
        // The low 16 bits of the checksum follow the body, high byte first, so 0x1A2B appends 0x1A
        // and then 0x2B.
        checked[bodyBytes.length] = (byte) (checksum >> 8);
        checked[bodyBytes.length + 1] = (byte) (checksum & 0xff);
        // Byte stuffing: a 0x7d or 0x7e in the body or checksum becomes 0x7d followed by that byte
        // XOR 0x20 (0x5d or 0x5e), so 0x7e appears only as the outer markers.
        for (byte b : checked) {
            if (b == 0x7d) {
                escapedPacket.add((byte) 0x7d);
                b = 0x5d;
            } else if (b == 0x7e) {
                escapedPacket.add((byte) 0x7d);
                b = 0x5e;
            }
            escapedPacket.add(b);
        }

        escapedPacket.add((byte) 0x7e); // End marker

        return escapedPacket;
    }

}
