/*
 * Describes a message type from its default instance plus a StructureInfo built from the
 * instance's class, an info string and an object array. Each count and field-number accessor
 * delegates to a static StructureInfo method. The syntax and presence answers instead test single
 * bits of the StructureInfo flags.
 */
package unnamed;

public final class RawMessageInfo implements TypeAdapter {
    public final MessageLite defaultInstance;
    public final StructureInfo info;

    public RawMessageInfo(MessageLite defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = new StructureInfo(defaultInstance.getClass(), info, objects);
    }

    @Override
    public final int getSyntax() {
        int flags = StructureInfo.getFlags(info);
        // Bit 0 selects the syntax: flags 3 has it set and gives PROTO2, while flags 2 gives
        // PROTO3.
        if ((flags & 0x1) == 0x1) {
            return MessageConstants.ProtoSyntax.PROTO2;
        } else {
            return MessageConstants.ProtoSyntax.PROTO3;
        }
    }

    @Override
    public final boolean hasPresence() {
        // Bit 1 alone decides presence, whatever bit 0 holds; flags 2 and 3 both return true.
        return (StructureInfo.getFlags(info) & 0x2) == 0x2;
    }

    @Override
    public final MessageLite getMessage() {
        return this.defaultInstance;
    }

    public final int getFieldCount() {
        return StructureInfo.getFieldCount(info);
    }

    public final StructureInfo getInfo() {
        return info;
    }

    public final int getObjectCount() {
        return StructureInfo.getObjectCount(info);
    }

    public final int getCheckInitializedCount() {
        return StructureInfo.getCheckInitializedCount(info);
    }

    public final int getMinFieldNumber() {
        return StructureInfo.getMinFieldNumber(info);
    }

    public final int getMaxFieldNumber() {
        return StructureInfo.getMaxFieldNumber(info);
    }

    public final int[] getFieldNumbers() {
        return StructureInfo.getFieldNumbers(info);
    }

    public final int getMapEntryCount() {
        return StructureInfo.getMapEntryCount(info);
    }

    public final int getRepeatedCount() {
        return StructureInfo.getRepeatedCount(info);
    }
}
