/*
 * Serializes a node by writing the type-id prefix that the write options pick for this node and
 * its schema, then the value from writeValue, then the matching suffix; toString returns toText.
 */
package unnamed;

import java.io.IOException;

public abstract class AbstractStreamWriter extends BaseNode
{
    @Override
    public void serialize(
        final OutputGenerator json,
        final SerializeContext context,
        final WriteOptions options
    ) throws IOException
    {
        final TypeIdState typeId = options.writePrefix(json, options.typeIdFor(this, getSchema()));
        writeValue(json, context);
        options.writeSuffix(json, typeId);
    }

    @Override
    public abstract ValueToken getSchema();

    @Override
    public String toString()
    {
        return toText();
    }
}
