/*
 * Declares a value's String, byte-array and char-array forms, plus readInto for a destination
 * array.
 */
package unnamed;

public interface ByteStore {
    String getValue();

    byte[] toBytes();

    byte[] toRawBytes();

    char[] toCharArray();

    int readInto(byte[] destination, int index);
}
