/*
 * Static helpers that create read-only or insertion-ordered sets, using one shared empty-set
 * instance for zero elements.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public class SetFactory extends SetsBase {
    // Returns an empty or single-element set for small inputs, otherwise the set itself.
    public static final <T> Set<T> optimizeReadOnlySet(Set<? extends T> set) {
        Preconditions.checkNotNullParameter(set, "receiver$0");
        int size = set.size();
        // Size 0 gives the shared empty set, and size 1 gives a singleton of its only element.
        // Larger sets are returned as the same object, not copied.
        return size != 0 ? size != 1 ? (Set<T>) set : SetsBase.<T>singleton(set.iterator().next()) : SetFactory.<T>emptySet();
    }

    public static final <T> Set<T> setOf(T... elements) {
        Preconditions.checkNotNullParameter(elements, "elements");
        return elements.length > 0 ? ArrayUtils.toSet(elements) : SetFactory.<T>emptySet();
    }

    public static final <T> Set<T> emptySet() {
        Set<T> emptySet = (Set<T>) EmptySetHolder.INSTANCE;
        return emptySet;
    }

    public static final <T> LinkedHashSet<T> linkedSetOf(T... elements) {
        Preconditions.checkNotNullParameter(elements, "elements");
        // The LinkedHashSet keeps the array's order and drops duplicates. It is pre-sized with
        // mapCapacity from the element count.
        return (LinkedHashSet) ArrayUtils.toCollection(elements, new LinkedHashSet(CapacityUtils.mapCapacity(elements.length)));
    }
}
