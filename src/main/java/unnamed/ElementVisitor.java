/*
 * Callback interface that pairs Java structure elements with their descriptors: a name lookup that
 * returns a class descriptor, plus four void callbacks for classes, fields, members and elements.
 * EMPTY is a shared implementation in which every callback does nothing.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaField;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaMember;
import kotlin.reflect.jvm.internal.impl.name.FqName;

public interface ElementVisitor {
    /**
     * The only callback that returns a value; EMPTY returns null, so callers given EMPTY must
     * handle a missing descriptor.
     */
    ClassDescriptor visitSource(FqName element);

    void visitField(JavaClass javaClass, ClassDescriptor declaringDescriptor);

    void visitProperty(JavaField proto, PropertyDescriptor propertyDescriptor);

    void visitMethod(JavaMember proto, SimpleFunctionDescriptor methodDescriptor);

    void visitTypeAlias(JavaElement proto, ConstructorDescriptor typeAliasDescriptor);

    /**
     * Keeps no state, so the single instance can be shared by any number of callers.
     */
    ElementVisitor EMPTY = (ElementVisitor)(new ElementVisitor() {
        public ClassDescriptor visitSource(FqName element) {
            return null;
        }

        public void visitField(JavaClass javaClass, ClassDescriptor declaringDescriptor) {
        }

        public void visitProperty(JavaField proto, PropertyDescriptor propertyDescriptor) {
        }

        public void visitMethod(JavaMember proto, SimpleFunctionDescriptor methodDescriptor) {
        }

        public void visitTypeAlias(JavaElement proto, ConstructorDescriptor typeAliasDescriptor) {
        }
    });
}
