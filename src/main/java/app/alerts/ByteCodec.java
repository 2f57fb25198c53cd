/*
 * Shared byte helpers for Routing Agent frames, reached through one eagerly created instance. They
 * cover unsigned byte reads, range copies and a CRC-16 over a prefix of a frame.
 */
package app.alerts;

import java.util.Arrays;

/** Byte helpers for the Routing Agent frames. */
public class ByteCodec {
    private static final ByteCodec instance = new ByteCodec();

    public static ByteCodec getInstance() {
        return instance;
    }

    public int toUnsignedInt(byte b) {
        return b & 0xFF;
    }

    public byte[] subArray(byte[] data, int offset, int length) {
        // Copies the range rather than viewing it. A range running past the end is padded with
        // zeros, while an offset beyond data.length throws.
        return Arrays.copyOfRange(data, offset, offset + length);
    }

    /** CRC-16/CCITT (polynomial 0x1021, start 0xFFFF) over the first length bytes. */
    public int computeChecksum(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                // crc keeps growing past 16 bits as it shifts, but bits above 15 never feed back
                // into the low 16, so the final mask is enough. A length of 0 returns the start
                // value 0xFFFF.
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
