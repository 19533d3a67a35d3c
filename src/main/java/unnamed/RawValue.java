/*
 * Holds one value and writes it to a JsonGenerator, delegating to the value when it is Writable
 * and otherwise writing it raw. Raw output sends a ByteStore through writeRaw and anything else as
 * String.valueOf text. Equality and hash code depend only on the held value.
 */
package unnamed;

import java.io.IOException;

/**
 * Wraps a value that is written to the output as-is.
 */
public class RawValue implements Writable {

    public Object value;

    public RawValue(String json) {
        value = json;
    }

    @Override
    public void writeTo(JsonGenerator writer, SerializeContext ctx, WriteOptions options) throws IOException {
        if (value instanceof Writable) {
            Writable w = (Writable) value;
            w.writeTo(writer, ctx, options);
        } else if (value instanceof ByteStore){
            // Only a ByteStore reaches raw output from this overload, and the options are dropped.
            // A value that is neither Writable nor ByteStore writes nothing here.
            writeTo(writer, ctx);
        }
    }

    @Override
    public void writeTo(JsonGenerator writer, SerializeContext ctx) throws IOException {
        if (value instanceof Writable) {
            Writable w = (Writable) value;
            w.writeTo(writer, ctx);
        } else {
            writeRawValue(writer);
        }
    }

    public void writeValue(JsonGenerator writer) throws IOException {
        if (value instanceof Writable) {
            // A Writable goes to writer.writeObject here instead of its own writeTo.
            writer.writeObject(value);
        } else {
            writeRawValue(writer);
        }
    }

    public void writeRawValue(JsonGenerator writer) throws IOException {
        if (value instanceof ByteStore) {
            writer.writeRaw((ByteStore)value);
        } else {
            // String.valueOf turns a null value into the text null instead of throwing.
            writer.writeRawText(String.valueOf(value));
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof RawValue))
            return false;

        final RawValue other = (RawValue)obj;
        final Object thisValue = value;
        final Object otherValue = other.value;
        if (thisValue == otherValue)
            return true;
        // Two nulls already matched the identity check above, so a null thisValue here means only
        // the other value is non-null.
        if (thisValue == null || !thisValue.equals(otherValue))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return String.format("[RawValue of type %s]", TypeNameUtils.getTypeName(value));
    }
}
