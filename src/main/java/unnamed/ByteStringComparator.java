/*
 * Orders byte sequences lexicographically, reading bytes as unsigned 0 to 255, so 0x80 sorts after
 * 0x7F. When one sequence is a prefix of the other, the loop finds no difference and size decides:
 * [1] sorts before [1, 0].
 */
package unnamed;

import java.util.Comparator;

public final class ByteStringComparator implements Comparator<ByteSequence> {
    @Override
    public final int compare(ByteSequence a, ByteSequence b) {
        ByteIterator iteratorA = (ByteIterator) a.iterator();
        ByteIterator iteratorB = (ByteIterator) b.iterator();
        while (iteratorA.hasNext() && iteratorB.hasNext()) {
            int aByte = ByteSequence.toUnsignedInt(iteratorA.nextByte());
            int bByte = ByteSequence.toUnsignedInt(iteratorB.nextByte());
            int comparison = Integer.compare(aByte, bByte);
            if (comparison != 0) {
                return comparison;
            }
        }
        int aRemaining = a.size();
        int bRemaining = b.size();
        return Integer.compare(aRemaining, bRemaining);
    }
}
