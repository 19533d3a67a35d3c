/*
 * Static helpers for byte arrays: seeded 31-multiplier hashing, long and boolean hashes, null
 * checks, UTF-8 checks and decoding, and merging one message into another through its builder.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class ByteUtils2 {

  /** A {@link Charset} representing the UTF-8 character set. */
  public static final Charset UTF_8 = Charset.forName("UTF-8");
  public static final byte[] EMPTY_BYTES;

  static {
    // The results of these calls are dropped; the block keeps only EMPTY_BYTES.
    Charset.forName("ISO-8859-1");
    EMPTY_BYTES = new byte[0];
    ByteBuffer.wrap(EMPTY_BYTES);
    ut0.a(EMPTY_BYTES, 0, EMPTY_BYTES.length, false);
  }

  /**
   * Folds each byte in [offset, offset+length) into the seed as hash*31+byte, using the signed
   * byte value; seed 2 with {1, 2} gives 63, then 1955.
   */
  public static int hashBytesSeeded(int hash, final byte[] bytes, int offset, int length) {
    for (int i = offset; i < (offset + length); i++) {
      hash = (31 * hash) + (int) bytes[i];
    }
    return hash;
  }

  public static int hashLong(final long value) {
    return (int) (value ^ (value >>> 32));
  }

  public static int hashBoolean(final boolean value) {
    return value ? 1231 : 1237;
  }

  public static int hashBytes(final byte[] bytes) {
    int length = bytes.length;
    int result = hashBytesSeeded(length, bytes, 0, length);
    // Zero is mapped to 1, so an empty array, seeded with its length 0, hashes to 1.
    if (result == 0) {
      result = 1;
    }
    return result;
  }

  public static <T> T requireNonNull(final T reference) {
    if (reference != null) {
      return reference;
      } else {
      throw new NullPointerException();
      }
  }

  public static Object mergeMessage(Object defaultInstance, Object message) {
    wv0 builder = ((vv0) defaultInstance).c();
    builder.a((vv0) message);
    return builder.v();
  }

  public static <T> T requireNonNullWithMessage(T value, String message) {
    if (value != null) {
      return value;
      } else {
      throw new NullPointerException(message);
      }
  }

  public static boolean isInitialized(vv0 message) {
    return false;
  }

  public static boolean isUtf8(byte[] bytes) {
    return nx0.a(bytes);
  }

  public static String toStringUtf8(byte[] byteString) {
      return new String(byteString, UTF_8);
  }
}
