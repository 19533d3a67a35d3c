/*
 * Shortens a stack trace by collapsing back-to-back repeats of the same block of frames, such as a
 * recursive cycle, keeping at most maxRepeats copies of each block.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class StackTraceTrimmer implements TraceTrimmer {
    public final int maxRepeats;

    public StackTraceTrimmer(int maxRepeats) {
        this.maxRepeats = maxRepeats;
    }

    /**
     * Checks whether frames [a, b) recur immediately at [b, 2b−a). For example, a=2 and b=5
     * compares frames 2..4 with 5..7, and the check fails when the second block would run past the
     * end.
     */
    public static boolean isRepeatingSequence(StackTraceElement[] stack, int a, int b) {
        int length = b - a;
        if (b + length > stack.length) {
            return false;
        } else {
            for (int i = 0; i < length; ++i) {
                if (!stack[a + i].equals(stack[b + i])) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * For A B A B A B C with maxRepeats 2: A and B are copied; at i=2 the block A B repeats, so it
     * is copied and repeats becomes 2; at i=4 it repeats again but is skipped; C resets repeats.
     * The result is A B A B C.
     */
    public static StackTraceElement[] collapseRepeats(StackTraceElement[] stack, int maxRepeats) {
        Map<StackTraceElement, Integer> latestIndexes = new HashMap<>();
        StackTraceElement[] result = new StackTraceElement[stack.length];
        int next = 0;
        int repeats = 1;

        int skipTo;
        for (int i = 0; i < stack.length; i = skipTo + 1) {
            StackTraceElement element = stack[i];
            Integer lastSeen = latestIndexes.get(element);
            if (lastSeen != null && isRepeatingSequence(stack, lastSeen, i)) {
                int length = i - lastSeen;
                if (repeats < maxRepeats) {
                    System.arraycopy(stack, i, result, next, length);
                    next += length;
                    ++repeats;
                }

                // skip over the repeated sequence
                skipTo = i + length - 1;
            } else {
                result[next] = stack[i];
                ++next;
                skipTo = i;
                repeats = 1;
            }

            // Records only the frame at i, even after skipping a block, so the next match measures
            // its block from this latest start.
            latestIndexes.put(element, i);
        }

        StackTraceElement[] newStack = new StackTraceElement[next];
        System.arraycopy(result, 0, newStack, 0, newStack.length);
        return newStack;
    }

    @Override
    public StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] stack) {
        StackTraceElement[] trimmed = collapseRepeats(stack, this.maxRepeats);
        // The original array is returned when nothing was removed, as for an empty or
        // non-repeating stack.
        return trimmed.length < stack.length ? trimmed : stack;
    }
}
