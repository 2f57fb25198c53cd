/*
 * Declares the calls that write one field value, or one list of values, under a given field
 * number. Every method can throw IOException, which the caller must handle or pass on. Scalar
 * methods take the value directly, while list methods take a raw List.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzjb;

import java.io.IOException;
import java.util.List;

public interface FieldWriter {
    void writeBool(int fieldNumber, boolean value) throws IOException;

    /**
     * The raw List is not type-checked when compiled, so callers must pass elements of the type
     * the method name gives. The packed flag is passed on to the implementation.
     */
    void writeBoolList(int fieldNumber, List list, boolean packed) throws IOException;

    /**
     * Unlike most list methods, the bytes and string lists take no packed flag.
     */
    void writeBytesList(int fieldNumber, List list) throws IOException;

    void writeDouble(int fieldNumber, double value) throws IOException;

    void writeDoubleList(int fieldNumber, List list, boolean packed) throws IOException;

    void writeEnum(int fieldNumber, int value) throws IOException;

    void writeEnumList(int fieldNumber, List list, boolean packed) throws IOException;

    void writeFixed32(int fieldNumber, int value) throws IOException;

    void writeFixed32List(int fieldNumber, List list, boolean packed) throws IOException;

    void writeFixed64(int fieldNumber, long value) throws IOException;

    void writeFixed64List(int fieldNumber, List list, boolean packed) throws IOException;

    void writeFloat(int fieldNumber, float value) throws IOException;

    void writeFloatList(int fieldNumber, List list, boolean packed) throws IOException;

    /**
     * The value is an Object, so the MessageCodec passed with it is what handles its type.
     */
    void writeMessage(int fieldNumber, Object value, MessageCodec codec) throws IOException;

    @Deprecated
    void writeGroup(int fieldNumber, Object value, MessageCodec codec) throws IOException;

    @Deprecated
    void writeGroupEnd(int fieldNumber) throws IOException;

    @Deprecated
    void writeGroupStart(int fieldNumber) throws IOException;

    void writeInt32(int fieldNumber, int value) throws IOException;

    void writeInt32List(int fieldNumber, List list, boolean packed) throws IOException;

    void writeInt64(int fieldNumber, long value) throws IOException;

    void writeInt64List(int fieldNumber, List list, boolean packed) throws IOException;

    /**
     * Single byte values come as zzjb rather than a byte array.
     */
    void writeBytes(int fieldNumber, zzjb value) throws IOException;

    /**
     * The signed, unsigned, fixed and zigzag variants share int or long parameters, so the method
     * chosen, not the Java type, selects how the value is written.
     */
    void writeSFixed32(int fieldNumber, int value) throws IOException;

    void writeSFixed32List(int fieldNumber, List list, boolean packed) throws IOException;

    void writeSFixed64(int fieldNumber, long value) throws IOException;

    void writeSFixed64List(int fieldNumber, List list, boolean packed) throws IOException;

    void writeSInt32(int fieldNumber, int value) throws IOException;

    void writeSInt32List(int fieldNumber, List list, boolean packed) throws IOException;

    void writeSInt64(int fieldNumber, long value) throws IOException;

    void writeSInt64List(int fieldNumber, List list, boolean packed) throws IOException;

    void writeString(int fieldNumber, String value) throws IOException;

    void writeStringList(int fieldNumber, List list) throws IOException;

    void writeUInt32(int fieldNumber, int value) throws IOException;

    void writeUInt32List(int fieldNumber, List list, boolean packed) throws IOException;

    void writeUInt64(int fieldNumber, long value) throws IOException;

    void writeUInt64List(int fieldNumber, List list, boolean packed) throws IOException;
}
