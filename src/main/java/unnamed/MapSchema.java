/*
 * Implements MapSchemaBase over MapField objects passed as plain Object. Each argument is cast to
 * MapField, so any other type throws ClassCastException. A MapField serves directly as its own
 * Map. Mutability decides whether merging writes in place or into a copy, and makeImmutable
 * freezes a field in place.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapSchema implements MapSchemaBase
{
    @Override
    public final MapEntryInfo<?, ?> iterableOf(Object map) {
        throw new NoSuchMethodError();
    }
    
    @Override
    public final Map<?, ?> toMap(final Object mapField) {
        // Returns the same object cast to Map, so changes made through the Map reach the field.
        return (MapField)mapField;
    }
    
    @Override
    public final Map<?, ?> toMapView(final Object mapField) {
        return (MapField)mapField;
    }
    
    @Override
    public final boolean isImmutable(final Object mapField) {
        return !((MapField)mapField).isMutable();
    }
    
    @Override
    public final Object newEmptyInstance(final Object mapDefaultEntry) {
        // The default-entry argument is ignored; the result is a mutable copy, so it can be merged
        // into straight away.
        return MapField.emptyMapField().mutableCopy();
    }
    
    @Override
    public final Object mergeFrom(final Object destination, final Object source) {
        final MapField target = (MapField)destination;
        final MapField other = (MapField)source;
        // With an empty source, the destination itself comes back untouched, even when it is
        // immutable.
        MapField result = target;
        if (!other.isEmpty()) {
            // an immutable map is copied before it is merged into
            if (!target.isMutable()) {
                // Here the returned object is a new one, so callers must keep the return value:
                // merging into a frozen field leaves that field as it was.
                result = target.mutableCopy();
            }
            result.mergeFrom(other);
        }
        return result;
    }
    
    @Override
    public final Object makeImmutable(final Object mapField) {
        ((MapField)mapField).makeImmutable();
        return mapField;
    }
    
    @Override
    public final int computeSize(final int number, final Object mapField, final Object mapDefaultEntry) {
        final MapField map = (MapField)mapField;
        if (map.isEmpty()) {
            return 0;
        }
        final Iterator iterator = map.entrySet().iterator();
        if (iterator.hasNext()) {
            final Map.Entry entry = (Map.Entry)iterator.next();
            entry.getKey();
            entry.getValue();
            throw new NoSuchMethodError();
        }
        return 0;
    }
}
