package unnamed;

public final class FrameAssertions {
    /**
     * Start and end apply the same check, and neither inspects frame state.
     */
    public static final void assertFrameStart(FrameContext<?> frame) {
        Objects2.checkNotNull(frame, "frame");
    }

    public static final void assertFrameEnd(FrameContext<?> frame) {
        Objects2.checkNotNull(frame, "frame");
    }
}
