/*
 * Zigzag decoders map an encoded n back to a signed value, for example 3 to -2 and 4 to 2.
 * parseFrom wraps a byte range in a CodedReader limited to len, rethrowing limit errors as
 * IllegalArgumentException.
 */
package unnamed;

public abstract class ByteBufferUtil {
    public ByteBufferUtil() {}

    public ByteBufferUtil(AccessMarker marker) {
        this();
    }

    public static int zigzagDecode32(int n) {
        return (n >>> 1) ^ -(n & 1);
    }

    public static long zigzagDecode64(long n) {
        return (n >>> 1) ^ -(n & 1);
    }

    public static ByteBufferUtil parseFrom(byte[] data, int off, int len, boolean alwaysCopy) {
        CodedReader reader = new CodedReader(data, off, len, false, null);
        try {
            reader.setLimit(len);
        } catch (ParseException2 e) {
            throw new IllegalArgumentException(e);
        }
        return reader;
    }
}
