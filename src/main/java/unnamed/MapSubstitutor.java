/*
 * Answers substitutions by plain lookup in a map given at construction, returning null for
 * constructors not in it. d() reports an empty map, and a() returns the flag passed as z.
 */
package unnamed;

import java.util.Map;

public final class MapSubstitutor extends ConstructorSubstitution {

    public final Map<on4, ? extends sn4> map;
    public final boolean approximate;

    public MapSubstitutor(Map<on4, ? extends sn4> map, boolean z) {
        this.map = map;
        this.approximate = z;
    }

    @Override
    public boolean d() {
        return this.map.isEmpty();
    }

    @Override
    public sn4 getSubstitution(on4 typeConstructor) {
        mx3.b(typeConstructor, "key");
        return this.map.get(typeConstructor);
    }

    @Override
    public boolean a() {
        return this.approximate;
    }
}
