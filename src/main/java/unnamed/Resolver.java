/*
 * Contract for resolving a ClassInfo to T, binding a TypeInfo to a ClassInfo and describing
 * classes, plus a readiness check.
 */
package unnamed;

import java.util.Collection;

public interface Resolver<T> {
    T resolve(ClassInfo classInfo);

    TypeInfo resolveAll(Collection<TypeInfo> types);

    void bind(TypeInfo type, ClassInfo classInfo);

    boolean isReady();

    String describe(ClassInfo classInfo);
}
