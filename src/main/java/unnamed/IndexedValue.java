/*
 * Immutable pair of an int index and a value, with component1 and component2 for destructuring,
 * and with equality, hashing and printing based on both fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Data structure representing the value of an array element paired with its corresponding index.
 */
public final class IndexedValue<T> {

    public final int index;
    public final T value;

    public IndexedValue(int index, T value) {
        this.index = index;
        this.value = value;
    }

    public final int getIndex() {
        return index;
    }

    public final T getValue() {
        return value;
    }

    public final int component1() {
        return index;
    }

    public final T component2() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof IndexedValue)) return false;

        IndexedValue otherObj = (IndexedValue)other;
        // Equal only when the indexes match and the values are equal; Intrinsics.areEqual treats
        // two nulls as equal and otherwise calls equals.
        if ((index == otherObj.index ? 1 : 0) != 0 && Intrinsics.areEqual(value, otherObj.value)){
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // The hash is index * 31 plus the value's hash, with null counting as 0; index 2 with a
        // value hash of 5 gives 67.
        int hash = index * 31;
        T value =  this.value;
        return hash + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "IndexedValue(index=" + index + ", value=" + value + ")";
    }

}
