/*
 * Wraps a map entry iterator and passes hasNext and remove straight through. In next, an entry
 * whose value is a va1 comes back wrapped in an xa1, and any other entry is returned unchanged.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class EntryIterator<K>
implements Iterator<Object>
{

    public Iterator<Map.Entry<K, Object>> iterator;

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        Map.Entry<K, Object> entry = this.iterator.next();
        if (entry.getValue() instanceof va1) {
            return new xa1(entry, null);
        }
        return entry;
    }

    @Override
    public final void remove() {
        this.iterator.remove();
    }

    public EntryIterator(Iterator<Map.Entry<K, Object>> iterator) {
        this.iterator = iterator;
    }
}
