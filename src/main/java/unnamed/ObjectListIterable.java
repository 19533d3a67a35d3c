/*
 * Presents an ObjectList through ListBase. Each iterator call gives a new ListIterator2 over the
 * source, and the second constructor discards its options.
 */
package unnamed;

import java.util.Iterator;

public final class ObjectListIterable extends ListBase
{
    public final ObjectList source;
    
    public ObjectListIterable(final ObjectList source) {
        super(source, null);
        this.source = source;
    }
    
    public ObjectListIterable(final ObjectList source, final ListOptions options) {
        this(source);
    }
    
    @Override
    public final Iterator iterator() {
        return new ListIterator2(this.source, null);
    }
}
