/*
 * A protobuf-style message with two optional fields: an int32 at field number 1 and an int64 at
 * field number 2, where null means absent. Size computation, writing and merging handle only the
 * fields that are set. Tags it does not recognise go to the superclass's unknown-field storage,
 * and that output is written after the two known fields. equals and hashCode treat a null and an
 * empty unknown-field set alike, so the two methods agree.
 */
package unnamed;

import java.io.IOException;

public final class OptionalPrimitives extends ProtoMessage<OptionalPrimitives>
{
    /**
     * A shared empty array, created lazily by double-checked locking on ProtoUtil.LOCK. volatile
     * makes sure other threads see the fully published reference.
     */
    public static volatile OptionalPrimitives[] $cache;
    public Integer optionalInt;
    public Long optionalLong;
    
    public OptionalPrimitives() {
        this.optionalInt = null;
        this.optionalLong = null;
        this.unknownFields = null;
        this.cachedSize = -1;
    }
    
    public static OptionalPrimitives[] getCache() {
        if (OptionalPrimitives.$cache == null) {
            synchronized (ProtoUtil.LOCK) {
                if (OptionalPrimitives.$cache == null) {
                    OptionalPrimitives.$cache = new OptionalPrimitives[0];
                }
            }
        }
        return OptionalPrimitives.$cache;
    }
    
    @Override
    public final int getSerializedSize() {
        // Starts from the superclass's size and adds the encoded size of each field that is
        // present. A message with both fields null adds nothing.
        int serializedSize = super.getSerializedSize();
        final Integer optionalInt = this.optionalInt;
        if (optionalInt != null) {
            serializedSize += ProtoOutput.computeInt32Size(1, optionalInt);
        }
        final Long optionalLong = this.optionalLong;
        int c;
        if (optionalLong != null) {
            c = serializedSize + ProtoOutput.computeInt64Size(2, optionalLong);
        }
        else {
            c = serializedSize;
        }
        return c;
    }
    
    @Override
    public final MessageBuilder mergeFrom(final ProtoInput in) throws IOException {
        while (true) {
            // Each tag packs the field number and wire type as (number << 3) | type. Field 1 as a
            // varint gives 8, field 2 as a varint gives 16, and 0 marks the end of input.
            final int c = in.readTag();
            if (c == 0) {
                return this;
            }
            if (c != 8) {
                if (c != 16) {
                    // When the superclass declines to store a tag, the loop ends and the message
                    // returns with whatever it has read so far.
                    if (!super.storeUnknownField(in, c)) {
                        break;
                    }
                }
                else {
                    // A repeated tag overwrites the earlier value, so the last occurrence in the
                    // input wins.
                    this.optionalLong = in.readInt64();
                }
            }
            else {
                // Tag 8 is 1 << 3 | 0, which is field 1 as a varint.
                this.optionalInt = in.readInt32();
            }
        }
        return this;
    }
    
    @Override
    public final void writeTo(final ProtoOutput out) throws IOException {
        final Integer optionalInt = this.optionalInt;
        if (optionalInt != null) {
            out.writeInt32(1, optionalInt);
        }
        final Long optionalLong = this.optionalLong;
        if (optionalLong != null) {
            out.writeInt64(2, optionalLong);
        }
        // The superclass output comes after the known fields, keeping fields 1 and 2 first in the
        // encoding.
        super.writeTo(out);
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OptionalPrimitives)) {
            return false;
        }
        final OptionalPrimitives optionalPrimitives = (OptionalPrimitives)o;
        final Integer optionalInt = this.optionalInt;
        if (optionalInt == null) {
            if (optionalPrimitives.optionalInt != null) {
                return false;
            }
        }
        else if (!optionalInt.equals(optionalPrimitives.optionalInt)) {
            return false;
        }
        final Long optionalLong = this.optionalLong;
        if (optionalLong == null) {
            if (optionalPrimitives.optionalLong != null) {
                return false;
            }
        }
        else if (!optionalLong.equals(optionalPrimitives.optionalLong)) {
            return false;
        }
        // A null unknown-field set and an empty one compare as equal. Only a non-empty set on
        // either side must match the other's.
        final UnknownFieldSet unknownFields = this.unknownFields;
        if (unknownFields == null || unknownFields.isEmpty()) {
            final UnknownFieldSet unknownFields2 = optionalPrimitives.unknownFields;
            if (unknownFields2 != null && !unknownFields2.isEmpty()) {
                return false;
            }
        }
        else if (!this.unknownFields.equals(optionalPrimitives.unknownFields)) {
            return false;
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        // 527 is 17 * 31, the usual seed. Mixing in the class name keeps equal field values in
        // different message classes from hashing the same.
        final int n = 31 * (527 + OptionalPrimitives.class.getName().hashCode());
        final Integer optionalInt = this.optionalInt;
        int hashCode = 0;
        int hashCode2;
        if (optionalInt == null) {
            hashCode2 = 0;
        }
        else {
            hashCode2 = optionalInt.hashCode();
        }
        // An absent field adds 0 before the multiply. With both fields null, the result is ((n +
        // 0) * 31 + 0) * 31.
        final int n2 = (n + hashCode2) * 31;
        final Long optionalLong = this.optionalLong;
        int hashCode3;
        if (optionalLong == null) {
            hashCode3 = 0;
        }
        else {
            hashCode3 = optionalLong.hashCode();
        }
        final int n3 = (n2 + hashCode3) * 31;
        final UnknownFieldSet unknownFields = this.unknownFields;
        // An empty unknown-field set contributes 0, just like null, which matches how equals
        // treats the two.
        if (unknownFields != null && !unknownFields.isEmpty()) {
            hashCode = this.unknownFields.hashCode();
        }
        return n3 + hashCode;
    }
}
