/*
 * Enumerates nine node kinds; declaration order fixes each constant's ordinal.
 */
package unnamed;

public enum JsonToken {
    ARRAY,
    BINARY,
    BOOLEAN,
    MISSING,
    NULL,
    NUMBER,
    OBJECT,
    POJO,
    STRING;

    private JsonToken() {
    }
}
