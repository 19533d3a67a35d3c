/*
 * Static list and collection helpers that reject a null receiver through Preconditions, return
 * emptyList() for empty or null input instead of building a new list, and throw
 * ArithmeticException for index or count overflow.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public class CollectionsKt extends CollectionsJvm {

    /**
     * An empty list gives -1, so a loop from 0 up to lastIndex runs zero times.
     */
    public static final <T> int lastIndex(List<? extends T> receiver$0) {
        Preconditions.checkParameterNotNull(receiver$0, "receiver$0");
        return receiver$0.size() - 1;
    }

    public static final <T> Collection<T> asCollection(T[] receiver$0) {
        Preconditions.checkParameterNotNull(receiver$0, "receiver$0");
        return new ArrayAsCollection<>(receiver$0, false);
    }

    public static final <T> List<T> emptyList() {
        return EmptyList.a;
    }

    /**
     * The bounds are 0 and size - 1, so an empty collection gives 0 and -1.
     */
    public static final IntRange indices(Collection<?> receiver$0) {
        Preconditions.checkParameterNotNull(receiver$0, "receiver$0");
        return new IntRange(0, receiver$0.size() - 1);
    }

    public static final <T> List<T> listOfNotNullItem(T it) {
        return (it != null ? CollectionsJvm.listOf(it) : CollectionsKt.emptyList());
    }

    @SuppressWarnings("unchecked")
    public static final <T> List<T> optimizeReadOnlyList(List<? extends T> receiver$0) {
        Preconditions.checkParameterNotNull(receiver$0, "receiver$0");
        int n = receiver$0.size();
        switch (n) {
            case 0: {
                return CollectionsKt.emptyList();
            }
            case 1: {
                return CollectionsJvm.listOf(receiver$0.get(0));
            }
        }
        return (List<T>) receiver$0;
    }

    /**
     * Zero arguments give emptyList(); otherwise the given array is passed to ArraysJvm.asList.
     */
    public static final <T> List<T> listOfElements(T... receiver$0) {
        Preconditions.checkParameterNotNull(receiver$0, "elements");
        int n = receiver$0.length;
        return (n > 0 ? ArraysJvm.asList(receiver$0) : CollectionsKt.emptyList());
    }

    /**
     * Both throw helpers always throw ArithmeticException and never return normally.
     */
    public static final void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static final void throwCountOverflow() {
        throw new ArithmeticException("Count overflow has happened.");
    }
}
