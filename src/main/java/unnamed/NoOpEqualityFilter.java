/*
 * A two-argument function singleton that answers false for every pair. TypeEqualityChecker uses it
 * as the default filter when comparing class-like types.
 */
package unnamed;

public final class NoOpEqualityFilter
        extends Lambda
        implements Function2
{
    public static final NoOpEqualityFilter INSTANCE = new NoOpEqualityFilter();

    public NoOpEqualityFilter() { super(2); }

    @Override
    public Object invoke(Object left, Object right) {
        // The untyped entry point casts both arguments to TypeElement, so any other argument type
        // throws ClassCastException.
        return invoke((TypeElement) left, (TypeElement) right);
    }

    public final boolean invoke(TypeElement a, TypeElement b) {
        return false;
    }
}
