package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class ByteUtils {
  public static final Charset UTF_8 = Charset.forName("UTF-8");

  public static final byte[] EMPTY_BYTES =  new byte[0];

  static {
    // These results are discarded; the calls run only once, at class initialisation.
    Charset.forName("ISO-8859-1");
    ByteBuffer.wrap(EMPTY_BYTES);
    ByteInput.newInstance(EMPTY_BYTES, 0, EMPTY_BYTES.length, false);
  }

  public static boolean isValidUtf8(byte[] input) {
    return Utf8Checker.isValid(input);
  }

  public static String toUtf8String(byte[] bytes) {
    return new String(bytes, UTF_8);
  }

  private static final int MIN_HASH = 0;

  public static int hashLong(long input) {
    // Folds the high 32 bits into the low 32, the same result as Long.hashCode.
    return (int) (input ^ (input >>> 32));
  }

  public static int hashBoolean(boolean input) {
    // These are the same constants Boolean.hashCode uses.
    return input ? 1231 : 1237;
  }

  /**
   * Hashes a byte array, seeding the hash with its length.
   *
   * @param bytes the byte array to hash
   * @return the hash, never zero.
   * @throws NullPointerException if the given byte array is {@code null}.
   */
  public static int hashBytes(byte[] bytes) {

    // The hash is seeded with the length. For example, {1} gives 31*1+1 = 32, and an empty array
    // gives 0, which becomes 1 below.
    int size = bytes.length;
    int hash = combineHash(size, bytes, 0, size);
    // Zero is never returned: a computed 0 maps to 1.
    if (hash == MIN_HASH) {
      return 1;
    }

    return hash;
  }

  public static int combineHash(int existingHash, byte[] bytes, int offset, int count) {
    int hash = existingHash;

    int end = offset + count;
    // Bytes are signed, so 0xFF adds -1. Overflow wraps silently, and a range past the array end
    // throws ArrayIndexOutOfBoundsException.
    for (int i = offset; i < end; i++) {
      hash = 31 * hash + bytes[i];
    }

    return hash;
  }

  /**
   * Ensures that an object reference passed as a parameter to the calling method is not
   * null.
   *
   * @param reference an object reference
   * @return the non-null reference that was validated
   * @throws NullPointerException if {@code reference} is null
   */
  public static <T> T checkNotNull(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  public static Object mergeMessages(Object msg1, Object msg2) {
    // Both arguments must be HttpExchange, or a ClassCastException is thrown. The result is built
    // fresh from msg1's builder, with msg2 merged in.
    HttpExchangeBuilder builder = ((HttpExchange)msg1).getResponse();
    builder.mergeFrom((HttpExchange)msg2);
    return builder.build();
  }
  public static <T> T checkNotNullWithMessage(T reference, String error) {
    if (reference == null) {
      throw new NullPointerException(error);
    }
    return reference;
  }

  public static boolean isInitialized(HttpExchange msg) {
    return false;
  }
}
