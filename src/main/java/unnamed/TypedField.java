/*
 * Holds a KotlinType with an index and a nullable flag. The type must be non-null, since the
 * constructor's Intrinsics check throws on null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public class TypedField
{
    public final KotlinType type;
    public final int index;
    public final boolean nullable;
    
    public TypedField(final KotlinType type, final int index, final boolean nullable) {
        super();
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.type = type;
        this.index = index;
        this.nullable = nullable;
    }
    
    public final int getIndex() {
        return this.index;
    }
    
    public KotlinType getType() {
        return this.type;
    }
    
    public final KotlinType getNullableType() {
        // Reads the type through getType, which subclasses may override, and returns it only when
        // nullable is true; with nullable false the result is null.
        final KotlinType type = this.getType();
        KotlinType result;
        if (this.nullable) {
            result = type;
        }
        else {
            result = null;
        }
        return result;
    }
    
    public final boolean isNullable() {
        return this.nullable;
    }
}
