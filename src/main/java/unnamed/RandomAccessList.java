/*
 * Random-access List that reports a frozen state and can truncate and compact.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface RandomAccessList<E> extends List<E>, RandomAccess {
    boolean isFrozen();

    RandomAccessList<E> truncate(int length);

    void compact();
}
