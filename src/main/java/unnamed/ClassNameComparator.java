package unnamed;

import java.util.Comparator;

/**
 * Orders items by the canonical name of their class.
 */
public final class ClassNameComparator implements Comparator {
    public ClassNameComparator(ItemSorter sorter) {
    }

    @Override
    public final int compare(Object first, Object second) {
        // Both arguments must be Items. getCanonicalName is null for anonymous or local classes,
        // which makes compareTo throw.
        return ((Item) first).getClass().getCanonicalName().compareTo(((Item) second).getClass().getCanonicalName());
    }
}
