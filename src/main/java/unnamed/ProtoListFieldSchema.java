/*
 * Merges and freezes list-valued message fields located by a raw memory offset. UnsafeUtil reads
 * and writes the field objects directly, so no getters or setters are involved.
 */
package unnamed;

public final class ProtoListFieldSchema extends FieldSchema {

    public ProtoListFieldSchema() {
        super(null);
    }

    /**
     * Ignores the marker and delegates to the no-arg constructor, so both constructors pass null
     * to the superclass.
     */
    public ProtoListFieldSchema(SchemaInitMarker marker) {
        this();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <E> void mergeListsAt(Object msg, Object otherMsg, long offset) {
        ProtoList<E> mine = (ProtoList<E>) ProtoListFieldSchema.<E>fieldAt(msg, offset);
        ProtoList<E> other = (ProtoList<E>) ProtoListFieldSchema.<E>fieldAt(otherMsg, offset);

        int size = mine.size();
        int otherSize = other.size();
        // Elements are copied only when both lists are non-empty. An immutable list is first
        // swapped for a mutable copy sized for both; for example, 2 + 3 gives capacity 5.
        if (size > 0 && otherSize > 0) {
            if (!mine.isMutable()) {
                mine = mine.mutableCopyWithCapacity(size + otherSize);
            }
            mine.addAll(other);
        }

        // Keep mine if it had elements, otherwise take other as it is.
        if (size > 0) {
            other = mine;
        }

        // When mine was empty, msg now holds the very list object that otherMsg holds, not a copy.
        UnsafeUtil.putObject(msg, offset, other);
    }

    @Override
    public final void makeImmutableAt(Object msg, long offset) {
        fieldAt(msg, offset).makeImmutable();
    }

    @SuppressWarnings("unchecked")
    public static <E> ProtoList<E> fieldAt(Object message, final long offset) {
        return (ProtoList<E>) UnsafeUtil.getObject(message, offset);
    }

}
