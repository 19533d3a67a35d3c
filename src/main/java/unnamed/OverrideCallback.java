/*
 * Tells OverridingUtil which type constructors count as matching while it checks whether two
 * functions override each other. Equal constructors always match. Otherwise both descriptors must
 * be ClassLikeType, and TypeEqualityChecker must judge them equal under a filter that accepts only
 * the stored function pair.
 */
package unnamed;

public final class OverrideCallback
        implements TypeChecker.Matcher{
    /**
     * These are the two functions being compared, in the order areFunctionsEqual gave them. The
     * inner filter checks this exact order.
     */
    public final FunctionDescriptor2 first;
    public final FunctionDescriptor2 second;

    public OverrideCallback(FunctionDescriptor2 first, FunctionDescriptor2 second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean check(TypeConstructor c1, TypeConstructor c2) {
        return matchesCapturedTypes(c1, c2);
    }

    /**
     * Equal constructors return true at once. Otherwise a descriptor that is not a ClassLikeType,
     * including a null one, gives false before any deeper comparison.
     */
    public final boolean matchesCapturedTypes(TypeConstructor c1, TypeConstructor c2) {
        Preconditions.checkParameterIsNotNull(c1, "c1");
        Preconditions.checkParameterIsNotNull(c2, "c2");
        if (Preconditions.areEqual(c1, c2)) {
            return true;
        }
        ClassifierDescriptor2 t1 = c1.getDescriptor();
        ClassifierDescriptor2 t2 = c2.getDescriptor();
        if ((!(t1 instanceof ClassLikeType)) || (!(t2 instanceof ClassLikeType))) {
            return false;
        }
        // areClassesEqual consults the filter only when an owner is an ErrorMarker. In that case
        // the owners pass only if they are exactly first and second.
        return TypeEqualityChecker.areEqualTypes(TypeEqualityChecker.INSTANCE, (ClassLikeType)t1, (ClassLikeType)t2, new CapturedTypeEquality());
    }

    private final class CapturedTypeEquality
            extends Lambda
            implements Function2
    {
        @Override
        public Object invoke(Object left, Object right) {
            return invoke((TypeElement) left, (TypeElement) right);
        }

        public final boolean invoke(TypeElement a, TypeElement b) {
            // Order matters: the pair (first, second) passes, while (second, first) returns false.
            return (Preconditions.areEqual(a, OverrideCallback.this.first)) && (Preconditions.areEqual(b,  OverrideCallback.this.second));
        }

        public CapturedTypeEquality() {
            super(2);
        }
    }
}
