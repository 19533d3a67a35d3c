package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.CompositeAnnotations;
import kotlin.jvm.internal.Intrinsics;

/**
 * Combines all annotations in receiver and {@code other} annotations into {@code Annotations} instance.
 */
public final class PlusKt {
    public static final Annotations plus(Annotations $receiver, Annotations other) {
        Intrinsics.checkNotNull($receiver, "first");
        Intrinsics.checkNotNull(other, "second");
        // If either operand is empty, the other is returned unchanged. Only two non-empty sets are
        // wrapped in CompositeAnnotations.
        return $receiver.isEmpty() ? other
                                 : (other.isEmpty() ? $receiver
                                                  : (Annotations) (new CompositeAnnotations($receiver, other)));
    }
}
