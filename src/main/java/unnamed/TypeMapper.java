/*
 * Converts IN values to OUT and reports both sides as Jackson JavaTypes built from a TypeFactory;
 * Adapter fixes both to Object.
 */
package unnamed;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

public abstract interface TypeMapper<IN, OUT> {
    JavaType resolveInputType(TypeFactory factory);

    JavaType resolveOutputType(TypeFactory factory);

    OUT convert(IN input);

    public abstract static class Adapter implements TypeMapper<Object, Object> {
    }
}
