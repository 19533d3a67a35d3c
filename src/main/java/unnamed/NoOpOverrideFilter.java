/*
 * A two-argument function singleton that answers false for every pair.
 * TypeEqualityChecker.areFunctionsEqual passes it when comparing the owners of two functions.
 */
package unnamed;

public final class NoOpOverrideFilter
        extends Lambda
        implements Function2
{
    public static final NoOpOverrideFilter INSTANCE = new NoOpOverrideFilter();

    public NoOpOverrideFilter() { super(2); }

    @Override
    public Object invoke(Object left, Object right) {
        // The untyped entry point casts both arguments to TypeElement, then boxes the false
        // result.
        return invoke((TypeElement) left, (TypeElement) right);
    }

    public final boolean invoke(TypeElement a, TypeElement b) {
        return false;
    }
}
