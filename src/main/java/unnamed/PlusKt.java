package unnamed;

/**
 * Combines all annotations in receiver and {@code other} annotations into {@code Annotations} instance.
 */
public final class PlusKt {
    public static final Annotations2 plus(Annotations2 $receiver, Annotations2 other) {
        Preconditions.checkNotNull($receiver, "first");
        Preconditions.checkNotNull(other, "second");
        // If either operand is empty, the other is returned unchanged. Only two non-empty sets are
        // wrapped in CombinedAnnotations.
        return $receiver.isEmpty() ? other
                                 : (other.isEmpty() ? $receiver
                                                  : (Annotations2) (new CombinedAnnotations($receiver, other)));
    }
}
