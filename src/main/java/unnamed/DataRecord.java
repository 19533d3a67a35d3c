/*
 * A protobuf-style message holding a repeated ProtoItem field (field 1) and optional text, two
 * 64-bit values and a 32-bit count (fields 2 to 5), where null means absent. computeSize, writeTo
 * and mergeFrom use the same field numbers and skip null values, so a parsed record writes back
 * the same set fields. The base class's parts run first in computeSize and last in writeTo, and
 * mergeFrom passes it any tag it doesn't know. equals and hashCode compare every field and treat a
 * null and an empty unknown-field set as equal.
 */
package unnamed;

import java.io.IOException;

public final class DataRecord extends ProtoMessage<DataRecord> {
    /**
     * Volatile, so a thread that sees it non-null in emptyArray's unlocked check also sees the
     * finished array.
     */
    public static volatile DataRecord[] EMPTY_CACHE;
    public ProtoItem[] items = ProtoItem.emptyArray();
    public String text = null;
    public Long minValue = null;
    public Long maxValue = null;
    public Integer count = null;

    public DataRecord() {
        this.unknownFieldSet = null;
        // -1 is a value that no computed size can take.
        this.cachedSize = -1;
    }

    public static DataRecord[] emptyArray() {
        // The first check skips the lock once the array exists. The second check, under the lock,
        // stops two threads that both saw null from each making an array.
        if (EMPTY_CACHE == null) {
            synchronized (ProtoUtil.LOCK) {
                if (EMPTY_CACHE == null) {
                    EMPTY_CACHE = new DataRecord[0];
                }
            }
        }
        return EMPTY_CACHE;
    }

    @Override
    public final int computeSize() {
        int i;
        int computeSize = super.computeSize();
        ProtoItem[] protoItemArr = this.items;
        if (protoItemArr != null && protoItemArr.length > 0) {
            int i2 = 0;
            while (true) {
                ProtoItem[] iArr = this.items;
                if (i2 >= iArr.length) {
                    break;
                }
                ProtoItem protoItem = iArr[i2];
                // A null slot adds 0 bytes, and writeTo skips it too, so the size matches what
                // gets written.
                if (protoItem != null) {
                    i = ProtoOutput.computeMessageSize(1, protoItem);
                } else {
                    i = 0;
                }
                computeSize = i + computeSize;
                i2++;
            }
        }
        String str = this.text;
        if (str != null) {
            computeSize += ProtoOutput.computeStringSize(2, str);
        }

        Long l2 = this.minValue;
        if (l2 != null) {
            computeSize += ProtoOutput.computeInt64Size(3, l2);
        }

        Long l3 = this.maxValue;
        if (l3 != null) {
            computeSize += ProtoOutput.computeInt64Size(4, l3);
        }

        Integer num = this.count;
        // count is added last, or the sum is returned as it is when count is null.
        return num != null ? computeSize + ProtoOutput.computeInt32Size(5, num) : computeSize;
    }

    @Override
    public final MessageBuilder mergeFrom(ProtoInput input) throws IOException {
        while (true) {
            int readTag = input.readTag();
            // Tag 0 ends the input and returns the record as merged so far.
            if (readTag == 0) {
                return this;
            }
            // Each tag is the field number shifted left 3, ORed with the wire type: 10 = 1<<3|2
            // (length-delimited items), 18 = 2<<3|2 (text), 24 = 3<<3|0, 32 = 4<<3|0 and 40 =
            // 5<<3|0 (varints).
            if (readTag != 10) {
                if (readTag != 18) {
                    if (readTag != 24) {
                        if (readTag != 32) {
                            if (readTag != 40) {
                                // If the base class refuses the tag, parsing stops and keeps what
                                // was read.
                                if (!super.parseUnknownField(input, readTag)) {
                                    return this;
                                }
                            } else {
                                // Scalar fields are overwritten, so when a field repeats, the last
                                // value read wins.
                                this.count = input.readInt32();
                            }
                        } else {
                            this.maxValue = input.readInt64();
                        }
                    } else {
                        this.minValue = input.readInt64();
                    }
                } else {
                    this.text = input.readString();
                }
            } else {
                int i;
                // Counts the run of tag-10 entries starting here. The new array is sized to the
                // old items plus that count, so merging appends instead of replacing.
                int repeatedFieldArrayLength = RepeatedFieldUtil.getRepeatedFieldArrayLength(input, 10);
                ProtoItem[] protoItemArr2 = this.items;
                if (protoItemArr2 == null) {
                    i = 0;
                } else {
                    i = protoItemArr2.length;
                }
                ProtoItem[] protoItemArr3 = new ProtoItem[(repeatedFieldArrayLength + i)];
                if (i != 0) {
                    System.arraycopy(this.items, 0, protoItemArr3, 0, i);
                }
                // Example: 2 old items and 3 incoming give an array of 5. Indices 2 and 3 are read
                // here, each followed by reading the next tag 10, and index 4 is read after the
                // loop without a tag read, so the outer loop's readTag sees the next field.
                while (i < protoItemArr3.length - 1) {
                    protoItemArr3[i] = new ProtoItem();
                    input.readMessage(protoItemArr3[i]);
                    input.readTag();
                    i++;
                }
                protoItemArr3[i] = new ProtoItem();
                input.readMessage(protoItemArr3[i]);
                this.items = protoItemArr3;
            }
        }
    }

    @Override
    public final void writeTo(ProtoOutput output) throws IOException {
        ProtoItem[] protoItemArr = this.items;
        if (protoItemArr != null && protoItemArr.length > 0) {
            // Writes each non-null item under field 1 in array order; null slots produce nothing.
            for (int i = 0; i < this.items.length; i++) {
                ProtoItem protoItem = this.items[i];
                if (protoItem != null) {
                    output.writeMessage(1, protoItem);
                }
            }
        }
        String str = this.text;
        if (str != null) {
            output.writeString(2, str);
        }
        Long l2 = this.minValue;
        if (l2 != null) {
            output.writeInt64(3, l2.longValue());
        }
        Long l3 = this.maxValue;
        if (l3 != null) {
            output.writeInt64(4, l3.longValue());
        }
        Integer num = this.count;
        if (num != null) {
            output.writeInt32(5, num.intValue());
        }
        // The base class writes after every known field.
        super.writeTo(output);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DataRecord)) {
            return false;
        }
        DataRecord dataRecord = (DataRecord) obj;
        // ProtoUtil.arrayEquals compares the items arrays, then each scalar is compared with
        // both-null counting as equal.
        if (!ProtoUtil.arrayEquals(this.items, dataRecord.items)) {
            return false;
        }
        String str = this.text;
        if (str == null) {
            if (dataRecord.text != null) {
                return false;
            }
        } else if (!str.equals(dataRecord.text)) {
            return false;
        }
        Long l2 = this.minValue;
        if (l2 == null) {
            if (dataRecord.minValue != null) {
                return false;
            }
        } else if (!l2.equals(dataRecord.minValue)) {
            return false;
        }
        Long l3 = this.maxValue;
        if (l3 == null) {
            if (dataRecord.maxValue != null) {
                return false;
            }
        } else if (!l3.equals(dataRecord.maxValue)) {
            return false;
        }
        Integer num = this.count;
        if (num == null) {
            if (dataRecord.count != null) {
                return false;
            }
        } else if (!num.equals(dataRecord.count)) {
            return false;
        }
        UnknownFieldSet unknownFieldSet = this.unknownFieldSet;
        // A null and an empty unknown-field set count as equal in either direction.
        if (unknownFieldSet == null || unknownFieldSet.isEmpty()) {
            return dataRecord.unknownFieldSet == null || dataRecord.unknownFieldSet.isEmpty();
        }
        return this.unknownFieldSet.equals(dataRecord.unknownFieldSet);
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // Starts at 527 plus the class-name hash and multiplies by 31 before each field, with null
        // fields adding 0.
        int hashCode = (((((((((((DataRecord.class.getName().hashCode() + 527) * 31) + ProtoUtil.arrayHashCode(this.items)) * 31) + (this.text == null ? 0 : this.text.hashCode())) * 31) + (this.minValue == null ? 0 : this.minValue.hashCode())) * 31) + (this.maxValue == null ? 0 : this.maxValue.hashCode())) * 31) + (this.count == null ? 0 : this.count.hashCode())) * 31;
        UnknownFieldSet unknownFieldSet = this.unknownFieldSet;
        // The unknown-field hash is added only when the set is non-empty, which keeps a null set
        // and an empty set hashing the same, as equals requires.
        if (unknownFieldSet != null && !unknownFieldSet.isEmpty()) {
            i = this.unknownFieldSet.hashCode();
        }
        return hashCode + i;
    }
}
