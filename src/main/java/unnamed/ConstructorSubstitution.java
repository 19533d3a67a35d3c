/*
 * Represents a substitution keyed by type constructor: a(ym4) passes the key's q0() result to the
 * abstract getSubstitution, which subclasses such as MapSubstitutor answer. The Companion builds
 * instances either by wrapping a map in MapSubstitutor or, through expandArguments, by choosing
 * from the constructor's parameters between a map from parameters to arguments and a wm4.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class ConstructorSubstitution extends vn4 {


    public static final Companion Companion = new Companion(null);

    public static final ConstructorSubstitution create(Map<on4, ? extends sn4> map) {
        // Mask 2 makes createMappedDefault$default use false for the flag, so MapSubstitutor.a()
        // returns false for substitutions made here.
        return Companion.createMappedDefault$default(Companion, map, false, 2, null);
    }

    public static final vn4 create(on4 typeConstructor, List<? extends sn4> list) {
        return Companion.expandArguments(typeConstructor, list);
    }

    public abstract sn4 getSubstitution(on4 typeConstructor);

    @Override
    public sn4 a(ym4 kotlinType) {
        mx3.b(kotlinType, "key");
        return getSubstitution(kotlinType.q0());
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(jx3 marker) {
            this();
        }

        public static ConstructorSubstitution createMappedDefault$default(Companion companion, Map map, boolean z, int i, Object obj) {
            // Bit 2 of the mask marks the flag as defaulted: with i = 2 the passed z is replaced
            // by false, with i = 0 it is kept as given.
            if ((i & 2) != 0) {
                z = false;
            }
            return companion.createMapped(map, z);
        }

        public final ConstructorSubstitution createMapped(Map<on4, ? extends sn4> map, boolean z) {
            mx3.b(map, "map");
            return new MapSubstitutor(map, z);
        }

        public final vn4 expandArguments(on4 typeConstructor, List<? extends sn4> list) {
            mx3.b(typeConstructor, "typeConstructor");
            mx3.b(list, "arguments");
            List<h44> parameters = typeConstructor.getParameters();
            mx3.a(parameters, "parameters");
            h44 lastParameter = pu3.i(parameters);
            // The map path is taken only when pu3.i yields a non-null parameter whose h0() is
            // true; a null result falls through to wm4.
            if (lastParameter != null ? lastParameter.h0() : false) {
                Iterable parameters2 = typeConstructor.getParameters();
                mx3.a(parameters2, "typeConstructor.parameters");
                Iterable<h44> iterable = parameters2;
                Collection arrayList = new ArrayList(iu3.a(iterable, 10));
                for (h44 parameter : iterable) {
                    mx3.a(parameter, "it");
                    arrayList.add(parameter.N());
                }
                // Each parameter's N() value is combined with the arguments by pu3.a, turned into
                // the map by av3.a, and wrapped with the flag defaulted to false.
                return createMappedDefault$default(this, av3.a(pu3.a((Iterable) arrayList, (Iterable) list)), false, 2, null);
            }
            return new wm4(parameters, list);
        }

        public final vn4 fromKotlinType(ym4 kotlinType) {
            mx3.b(kotlinType, "kotlinType");
            return expandArguments(kotlinType.q0(), kotlinType.p0());
        }
    }
}
