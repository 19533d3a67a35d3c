/*
 * Writes a ByteBuffer as JSON binary data through Jackson. A buffer with a backing array is
 * written straight from that array. Any other buffer is read through a read-only view wrapped in
 * an input stream, so the caller's buffer keeps its position.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdScalarSerializer;
import com.fasterxml.jackson.databind.util.ByteBufferBackedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferSerializer extends StdScalarSerializer<ByteBuffer>
{
    public ByteBufferSerializer() {
        super(ByteBuffer.class);
    }

    @Override
    public void serialize(final ByteBuffer value, final JsonGenerator generator, final SerializerProvider context) throws IOException {
        if (value.hasArray()) {
            // The buffer is written from its index 0 up to limit, whatever the current position is.
            generator.writeBinary(value.array(), value.arrayOffset(), value.limit());
        }
        else {
            ByteBuffer source = value.asReadOnlyBuffer();
            // Rewinding only the view gives the same range as the array path. For example, with
            // position 4 and limit 10, all 10 bytes from index 0 are written.
            if (source.position() > 0) {
                ((Buffer) source).rewind();
            }
            final InputStream in = new ByteBufferBackedInputStream(source);
            // After the rewind, remaining() equals the limit, so this length covers exactly the
            // bytes the stream will deliver.
            generator.writeBinary(in, source.remaining());
            in.close();
        }
    }
}
