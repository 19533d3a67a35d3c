/*
 * Describes an array type by its component TypeInfo and keeps a zero-length array whose runtime
 * class serves as the base Java class. Each with* method returns this when the requested value is
 * already identical, and otherwise builds a new instance, so instances are never changed after
 * construction. The create factories build the empty array from the component's Java class.
 * Equality depends only on the component type, and the component's hash is what the constructor
 * hands to the base.
 */
package unnamed;

import java.lang.reflect.Array;

public final class ArrayTypeInfo extends BaseTypeInfo {
    public final TypeInfo componentType;
    public final Object emptyArray;

    public ArrayTypeInfo(TypeInfo componentType, Annotations annotations, Object emptyArray, Object firstAttachment, Object secondAttachment, boolean isDefinitelyNotNull) {
        // emptyArray must be non-null, since its getClass() supplies the base class; a zero-length
        // String array makes it String[].class.
        super(emptyArray.getClass(), annotations, null, null, componentType.hashCode(), firstAttachment, secondAttachment, isDefinitelyNotNull);
        this.componentType = componentType;
        this.emptyArray = emptyArray;
    }

    public static ArrayTypeInfo create(TypeInfo componentType, Annotations annotations) {
        return create(componentType, annotations, null, null);
    }

    public static ArrayTypeInfo create(TypeInfo componentType, Annotations annotations, Object firstAttachment, Object secondAttachment) {
        // A zero-length array from Array.newInstance has exactly the array class for the
        // component, for example int[] for int.class.
        Object emptyArray = Array.newInstance(componentType.getJavaClass(), 0);
        return new ArrayTypeInfo(componentType, annotations, emptyArray, firstAttachment, secondAttachment, false);
    }

    @Override
    public boolean isArray() {
        return true;
    }

    @Override
    public boolean isCollectionLike() {
        return true;
    }

    @Override
    public ArrayTypeInfo withSecondAttachment(Object secondAttachment) {
        // Compared by identity, not equals, so an equal but distinct attachment still produces a
        // new instance.
        return secondAttachment == this.secondAttachment ? this : new ArrayTypeInfo(this.componentType, this.annotations, this.emptyArray, this.firstAttachment, secondAttachment, this.definitelyNotNull);
    }

    @Override
    public ArrayTypeInfo withFirstAttachment(Object firstAttachment) {
        return firstAttachment == this.firstAttachment ? this : new ArrayTypeInfo(this.componentType, this.annotations, this.emptyArray, firstAttachment, this.secondAttachment, this.definitelyNotNull);
    }

    @Override
    public StringBuilder appendDescriptor(StringBuilder sb) {
        // Descriptors nest: an array of arrays whose innermost component appends X produces [[X.
        sb.append('[');
        return this.componentType.appendDescriptor(sb);
    }

    @Override
    public TypeInfo findSubstitution(Class<?> klass, Annotations annotations, TypeInfo parentType, TypeInfo[] interfaceTypes) {
        return null;
    }

    @Override
    public TypeInfo withComponentType(TypeInfo newComponentType) {
        // A fresh empty array is needed because its class must follow the new component;
        // annotations, attachments and the not-null flag carry over.
        Object emptyArray = Array.newInstance(newComponentType.getJavaClass(), 0);
        return new ArrayTypeInfo(newComponentType, this.annotations, emptyArray, this.firstAttachment, this.secondAttachment, this.definitelyNotNull);
    }

    @Override
    public TypeInfo getComponentType() {
        return this.componentType;
    }

    @Override
    public ArrayTypeInfo withComponentSecondAttachment(Object value) {
        // Only the component's attachment changes; this array's own attachments and emptyArray are
        // reused.
        return value == this.componentType.getSecondAttachment() ? this : new ArrayTypeInfo(this.componentType.withSecondAttachment(value), this.annotations, this.emptyArray, this.firstAttachment, this.secondAttachment, this.definitelyNotNull);
    }

    @Override
    public ArrayTypeInfo withComponentFirstAttachment(Object value) {
        return value == this.componentType.getFirstAttachment() ? this : new ArrayTypeInfo(this.componentType.withFirstAttachment(value), this.annotations, this.emptyArray, this.firstAttachment, this.secondAttachment, this.definitelyNotNull);
    }

    @Override
    public ArrayTypeInfo makeDefinitelyNotNull() {
        // Also marks the component not-null. When this type is already not-null, the component is
        // left untouched.
        return this.definitelyNotNull ? this : new ArrayTypeInfo(this.componentType.makeDefinitelyNotNull(), this.annotations, this.emptyArray, this.firstAttachment, this.secondAttachment, true);
    }

    @Override
    public boolean isComponentNullable() {
        return this.componentType.isComponentNullable();
    }

    @Override
    public boolean isComponentMarked() {
        return super.isComponentMarked() || this.componentType.isComponentMarked();
    }

    @Override
    public boolean isDenotable() {
        return true;
    }

    @Override
    public boolean isPrimitiveArray() {
        return false;
    }

    @Override
    public String toString() {
        return "[array type, component type: " + this.componentType + ']';
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null) return false;
        // The exact class check keeps other TypeInfo kinds unequal even with the same component.
        // Annotations, attachments and the not-null flag are ignored, so instances differing only
        // in those are equal.
        if (obj.getClass() != ArrayTypeInfo.class) return false;
        ArrayTypeInfo other = (ArrayTypeInfo)obj;
        return this.componentType.equals(other.componentType);
    }
}
