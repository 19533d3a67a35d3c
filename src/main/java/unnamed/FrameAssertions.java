/*
 * Both methods only check that the given continuation frame is non-null, throwing otherwise.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class FrameAssertions {
    public static final void assertFrameStart(Continuation<?> frame) {
        Intrinsics.checkNotNull(frame, "frame");
    }

    public static final void assertFrameEnd(Continuation<?> frame) {
        Intrinsics.checkNotNull(frame, "frame");
    }
}
