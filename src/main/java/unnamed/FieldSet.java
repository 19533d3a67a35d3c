/*
 * Holds the field values of a protobuf-style message keyed by field descriptors in a
 * SmallSortedMap, with static helpers that type-check values and compute their encoded sizes
 * through CodedOutputStream. setField validates and stores values, mergeEntry and mergeFrom
 * combine another set into this one, and getSerializedSize, getMessageSetSerializedSize,
 * isInitialized and clone walk the entries in two passes, first by index up to b() and then
 * through c(). Storing a LazyField raises hasLazyValues, which makes both iterators wrap their
 * results in LazyIterator. makeImmutable applies g() to the map once and flags the set, and
 * DEFAULT_INSTANCE is an empty set frozen at construction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FieldSet<FieldDescriptorType extends FieldDescriptor
        <FieldDescriptorType>> {
    /**
     * equals and hashCode compare only this map, so isImmutable and hasLazyValues never affect
     * equality.
     */
    public final SmallSortedMap<FieldDescriptorType, Object> entries;
    public boolean isImmutable;
    /**
     * Raised by setField when a LazyField is stored and copied by clone. No method here clears it,
     * so once true both iterators keep wrapping entries in LazyIterator.
     */
    public boolean hasLazyValues = false;
    public FieldSet() {
        entries = SmallSortedMap.c(16);
    }

    /**
     * The boolean is ignored; this constructor builds a set that is immutable from the start,
     * which is how DEFAULT_INSTANCE is made.
     */
    public FieldSet(boolean dummy)  {
        entries = SmallSortedMap.c(0);
        makeImmutable();
    }
    /**
     * Get an immutable empty {@code FieldSet}.
     */
    @SuppressWarnings("unchecked")
    public static <T extends FieldDescriptor<T>> FieldSet<T> getDefaultInstance() {
        // Every type argument gets the same DEFAULT_INSTANCE object through this unchecked cast.
        return (FieldSet<T>) DEFAULT_INSTANCE;
    }

    public static final FieldSet DEFAULT_INSTANCE = new FieldSet(true);

    public static int computeElementSize(
            final FieldType type,
            final int number,
            final Object value) {
        // Example: for GROUP a tagSize of 1 becomes 2, since a protobuf group is written between a
        // start tag and an end tag; the value's own size is then added.
        int tagSize = CodedOutputStream.e(number);
        if (type == FieldType.GROUP) {
            ByteUtils2.isInitialized((MessageLite) value);
            tagSize *= 2;
        }
        return tagSize + computeSingleValueSize(type, value);
    }

    public static Object copyIfMutable(Object value) {
        // A byte[] gets a fresh array, so later writes to the caller's array do not reach the
        // stored value. A MutableMessageLite goes through t(), and any other value is returned as
        // the same object.
        if (value instanceof MutableMessageLite) {
            return ((MutableMessageLite) value).t();
        } else if (value instanceof byte[]) {
            byte[] copy = new byte[((byte[]) value).length];
            System.arraycopy(value, 0, copy, 0, copy.length);
            return copy;
        }
        return value;
    }

    public static void verifyType(final FieldType type, final Object value) {
        ByteUtils2.requireNonNull(value);
        // An h() result that matches none of the cases leaves isValid false, so the value is
        // rejected with IllegalArgumentException. ENUM accepts an Integer or a MessageBase, and
        // BYTE_STRING accepts a ByteString or a byte[].
        boolean isValid = false;
        switch (type.h()) {
            case INT:
                isValid = value instanceof Integer;
                break;
            case LONG:
                isValid = value instanceof Long;
                break;
            case FLOAT:
                isValid = value instanceof Float;
                break;
            case DOUBLE:
                isValid = value instanceof Double;
                break;
            case BOOLEAN:
                isValid = value instanceof Boolean;
                break;
            case STRING:
                isValid = value instanceof String;
                break;
            case BYTE_STRING:
                isValid = value instanceof ByteString || value instanceof byte[];
                break;
            case ENUM:
                isValid = value instanceof Integer || value instanceof MessageBase;
                break;
            case MESSAGE:
                isValid = value instanceof MessageLite
                        || value instanceof LazyField;
                break;
        }

        if (!isValid) {
            throw new IllegalArgumentException(
                    "Wrong object type used with protocol message reflection.");
        }
    }

    /**
     * Returns the full size of one field. A field with B() false is a single element sized with
     * its tag, while a B() field's value must be a List.
     */
    public static int computeFieldSize(final FieldDescriptor<?> descriptor, final Object value) {
        FieldType type = descriptor.C();
        final int number = descriptor.m();
        if (!descriptor.B()) {
            return computeElementSize(type, number, value);
        } else {
            final List<?> valueList = (List<?>) value;
            int dataSize = 0;
            // In the y() branch each element is sized without a tag, and e(number) plus
            // m(dataSize) is added once for the whole list. For example, three elements of size 1
            // give 3 + e(number) + m(3). Otherwise every element goes through computeElementSize,
            // so each one carries its own tagSize.
            if (descriptor.y()) {
                for (final Object element : valueList) {
                    dataSize += computeSingleValueSize(type, element);
                }

                return dataSize + CodedOutputStream.e(number) + CodedOutputStream.m(dataSize);
            } else {
                for (final Object element : valueList) {
                    dataSize += computeElementSize(type, number, element);
                }

                return dataSize;
            }
        }
    }

    /**
     * Only the value part is sized here, never a tag. Each FieldType fixes the class the value is
     * cast to, so a value of another class throws ClassCastException. STRING and BYTES also accept
     * a ByteString, MESSAGE accepts a LazyField, and ENUM accepts a MessageBase, which is sized by
     * its getNumber().
     */
    public static int computeSingleValueSize(final FieldType type, final Object value) {
        switch (type) {
            case DOUBLE:
                return CodedOutputStream.b((Double) value);
            case FLOAT:
                return CodedOutputStream.b((Float) value);
            case INT64:
                return CodedOutputStream.d((Long) value);
            case UINT64:
                return CodedOutputStream.e((Long) value);
            case INT32:
                return CodedOutputStream.f((Integer) value);
            case FIXED64:
                return CodedOutputStream.g((Long) value);
            case FIXED32:
                return CodedOutputStream.i((Integer) value);
            case BOOL:
                return CodedOutputStream.b((Boolean) value);
            case GROUP:
                return CodedOutputStream.b((MessageLite) value);
            case MESSAGE:
                if (value instanceof LazyField) {
                    return CodedOutputStream.a((LazyField) value);
                } else {
                    return CodedOutputStream.a((MessageLite) value);
                }
            case STRING:
                if (value instanceof ByteString) {
                    return CodedOutputStream.a((ByteString) value);
                } else {
                    return CodedOutputStream.a((String) value);
                }
            case BYTES:
                if (value instanceof ByteString) {
                    return CodedOutputStream.a((ByteString) value);
                } else {
                    return CodedOutputStream.b((byte[]) value);
                }
            case UINT32:
                return CodedOutputStream.g((Integer) value);
            case SFIXED32:
                return CodedOutputStream.j((Integer) value);
            case SFIXED64:
                return CodedOutputStream.h((Long) value);
            case SINT32:
                return CodedOutputStream.h((Integer) value);
            case SINT64:
                return CodedOutputStream.f((Long) value);
            case ENUM:
                if (value instanceof MessageBase) {
                    return CodedOutputStream.k(((MessageBase) value).getNumber());
                } else {
                    return CodedOutputStream.k((Integer) value);
                }
            default:
                throw new RuntimeException(
                        "There is no way to get here, but the compiler thinks otherwise.");
        }
    }

    public static boolean isInitialized(final Map.Entry<?, Object> entry) {
        final FieldDescriptor<?> descriptor = (FieldDescriptor<?>) entry.getKey();
        // Only fields whose A() is MESSAGE are checked; every other field counts as initialized.
        if (descriptor.A() == JavaType.MESSAGE) {
            if (descriptor.B()) {
                // A B() message field fails as soon as one element's a() is false, and an empty
                // list passes.
                for (final Object element : (List<?>) entry.getValue()) {
                    if (!((MessageLite) element).a()) {
                        return false;
                    }
                }
            } else {
                Object value = entry.getValue();
                if (value instanceof MessageLite) {
                    if (!((MessageLite) value).a()) {
                        return false;
                    }
                } else if (value instanceof LazyField) {
                    return true;
                } else {
                    throw new IllegalArgumentException(
                            "Wrong object type used with protocol message reflection.");
                }
            }
        }

        return true;
    }

    /**
     * Singular MESSAGE fields with both B() and y() false are sized by CodedOutputStream.b or d
     * with the field number, with LazyField and MessageLite handled separately. All other fields
     * fall back to computeFieldSize, and getMessageSetSerializedSize sums this per entry.
     */
    public static int computeEntrySize(final Map.Entry<?, ?> entry) {
        final FieldDescriptor<?> descriptor = (FieldDescriptor<?>) entry.getKey();
        final Object value = entry.getValue();
        if (descriptor.A() == JavaType.MESSAGE
                && !descriptor.B()
                && !descriptor.y()) {
            if (value instanceof LazyField) {
                return CodedOutputStream.b(
                        ((FieldDescriptor<?>) entry.getKey()).m(), (LazyField) value);
            } else {
                return CodedOutputStream.d(
                        ((FieldDescriptor<?>) entry.getKey()).m(),
                        (MessageLite) value);
            }
        }

        return computeFieldSize(descriptor, value);
    }

    /**
     * mergeEntry treats a null result from here as a field that is not set.
     */
    public final Object getField(final FieldDescriptorType descriptor) {
        final Object value = entries.get(descriptor);
        if (value instanceof LazyField) {
            // Lazy values cannot be read here.
            LazyField.c();
            throw null;
        }

        return value;
    }

    /**
     * Walks entries.d() where entrySetIterator walks entrySet(); both wrap in LazyIterator only
     * while hasLazyValues is set.
     */
    public final Iterator<Map.Entry<FieldDescriptorType, Object>> iterator2() {
        if (hasLazyValues) {
            return new LazyIterator<FieldDescriptorType>(entries.d().iterator());
        }
        return entries.d().iterator();
    }

    /**
     * Merges each of other's entries through mergeEntry in the same two passes used elsewhere, and
     * only reads other. A LazyField in other makes mergeEntry throw, which can leave earlier
     * entries already merged into this set.
     */
    public final void mergeFrom(final FieldSet<FieldDescriptorType> other) {
        for (int i = 0; i < other.entries.b(); i++) {
            mergeEntry(other.entries.a(i));
        }

        for (final Map.Entry<FieldDescriptorType, Object> entry : other.entries.c()) {
            mergeEntry(entry);
        }
    }

    @SuppressWarnings("unchecked")
    public final void mergeEntry(final Map.Entry<FieldDescriptorType, Object> entry) {
        FieldDescriptorType descriptor = entry.getKey();
        Object otherValue = entry.getValue();
        if (otherValue instanceof LazyField) {
            // Lazy values cannot be merged here.
            LazyField.c();
            throw null;
        }

        // For a B() field the other list's elements are appended after the existing ones, each
        // through copyIfMutable, so [1, 2] merged with [3] gives [1, 2, 3]. A missing list starts
        // empty, and the result is stored back.
        if (descriptor.B()) {
            Object value = this.getField(descriptor);
            if (value == null) {
                value = new ArrayList<Object>();
            }
            for (final Object element : (List<?>) otherValue) {
                ((List<Object>) value).add(copyIfMutable(element));
            }
            this.entries.a(descriptor, value);
        } else {
            // An absent singular message takes a copy of the incoming value. A present one is
            // combined with the incoming message through descriptor.a on value.c(), and the result
            // of u() replaces it.
            if (descriptor.A() == JavaType.MESSAGE) {
                Object value = this.getField(descriptor);
                if (value == null) {
                    this.entries.a(descriptor, copyIfMutable(otherValue));
                } else {
                    if (value instanceof MutableMessageLite) {
                        descriptor.a((MutableMessageLite) value, (MutableMessageLite) otherValue);
                        throw null;
                    } else {
                        value = descriptor.a(((MessageLite) value).c(),
                                (MessageLite) otherValue)
                                .u();
                    }
                    this.entries.a(descriptor, value);
                }
            } else {
                // Any other singular field is overwritten, so a stored 5 merged with 7 becomes 7.
                this.entries.a(descriptor, copyIfMutable(otherValue));
            }
        }
    }

    public final void setField(final FieldDescriptorType descriptor, Object value) {
        // For a B() field a non-List value throws IllegalArgumentException. Otherwise the caller's
        // list is copied into a new ArrayList before checking, so later changes to the caller's
        // list do not reach the set, and every element is checked against C().
        if (descriptor.B()) {
            if (!(value instanceof List)) {
                throw new IllegalArgumentException(
                        "Wrong object type used with protocol message reflection.");
            }
            List<Object> newList = new ArrayList<>();
            newList.addAll((List<?>) value);
            for (Object element : newList) {
                verifyType(descriptor.C(), element);
            }
            value = newList;
        } else {
            verifyType(descriptor.C(), value);
        }

        // verifyType lets a LazyField through for MESSAGE types, so the flag is raised here to
        // make the iterators wrap entries.
        if (value instanceof LazyField) {
            hasLazyValues = true;
        }
        entries.a(descriptor, value);
    }

    /** Returns whether the FieldSet contains no fields. */
    public final boolean isEmpty() {
        return entries.isEmpty();
    }

    /** Returns whether all message-typed fields are initialized. */
    public final boolean isInitialized() {
        // Stops at the first entry whose message value reports uninitialized, so an empty set
        // counts as initialized.
        for (int i = 0; i < entries.b(); i++) {
            if (!isInitialized(entries.a(i))) {
                return false;
            }
        }
        for (final Map.Entry<FieldDescriptorType, Object> entry : entries.c()) {
            if (!isInitialized(entry)) {
                return false;
            }
        }

        return true;
    }

    public final Iterator<Map.Entry<FieldDescriptorType, Object>> entrySetIterator() {
        if (hasLazyValues) {
            return new LazyIterator<FieldDescriptorType>(entries.entrySet().iterator());
        }
        return entries.entrySet().iterator();
    }

    /** See {@link Object#equals(Object)}. */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) { return true; }
        if (!(o instanceof FieldSet)) {
            return false;
        }

        final FieldSet<?> other = (FieldSet<?>) o;
        return entries.equals(other.entries);
    }

    /** See {@link Object#hashCode()}. */
    @Override
    public final int hashCode() {
        return entries.hashCode();
    }

    /** Returns the serialized size of all fields. */
    public final int getSerializedSize() {
        // Sums computeFieldSize over the entries: two entries of sizes 3 and 5 give 8, and an
        // empty set gives 0.
        int size = 0;
        for (int i = 0; i < entries.b(); i++) {
            final Map.Entry<FieldDescriptorType, Object> entry = entries.a(i);
            size += computeFieldSize(entry.getKey(), entry.getValue());
        }

        for (final Map.Entry<FieldDescriptorType, Object> entry : entries.c()) {
            size += computeFieldSize(entry.getKey(), entry.getValue());
        }

        return size;
    }

    /**
     * Differs from getSerializedSize only in sizing each entry through computeEntrySize, which
     * treats singular message fields separately.
     */
    public final int getMessageSetSerializedSize() {
        int size = 0;
        for (int i = 0; i < entries.b(); i++) {
            size += computeEntrySize(entries.a(i));
        }

        for (final Map.Entry<FieldDescriptorType, Object> entry : entries.c()) {
            size += computeEntrySize(entry);
        }

        return size;
    }

    // Makes the field map immutable; later calls do nothing.
    public final void makeImmutable() {
        if (isImmutable) {
            return;
        }
        entries.g();
        isImmutable = true;
    }

    /** Returns whether {@link #makeImmutable()} has been called. */
    public final boolean isImmutable() {
        return isImmutable;
    }

    /**
     * Create a new {@code FieldSet} containing the same fields and values. The
     * values are not cloned.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final Object clone() throws CloneNotSupportedException {
        // The copy is a fresh mutable set even when this one is immutable. Going through setField
        // re-verifies each value and gives each B() field a new List container.
        FieldSet<FieldDescriptorType> clone = new FieldSet<FieldDescriptorType>();
        for (int i = 0; i < entries.b(); i++) {
            Map.Entry<FieldDescriptorType, Object> entry = entries.a(i);
            clone.setField(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<FieldDescriptorType, Object> entry : entries.c()) {
            clone.setField(entry.getKey(), entry.getValue());
        }
        // Copying makes the clone's flag match this set's, including a flag still raised by a
        // LazyField that has since been replaced.
        clone.hasLazyValues = hasLazyValues;
        return clone;
    }
}
