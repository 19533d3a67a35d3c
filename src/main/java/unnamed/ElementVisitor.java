package unnamed;

public interface ElementVisitor {
    ClassDescriptor visitSource(SourceName element);

    void visitField(JavaClassRef javaClass, ClassDescriptor declaringDescriptor);

    void visitProperty(PropertyElement proto, PropertyDescriptor propertyDescriptor);

    void visitMethod(Labeled proto, MethodDescriptor methodDescriptor);

    void visitTypeAlias(TypeAliasElement proto, TypeAliasDescriptor typeAliasDescriptor);

    /**
     * No-op visitor. visitSource returns null and every other visit does nothing, so callers using
     * EMPTY must cope with a null class descriptor.
     */
    ElementVisitor EMPTY = (ElementVisitor)(new ElementVisitor() {
        public ClassDescriptor visitSource(SourceName element) {
            return null;
        }

        public void visitField(JavaClassRef javaClass, ClassDescriptor declaringDescriptor) {
        }

        public void visitProperty(PropertyElement proto, PropertyDescriptor propertyDescriptor) {
        }

        public void visitMethod(Labeled proto, MethodDescriptor methodDescriptor) {
        }

        public void visitTypeAlias(TypeAliasElement proto, TypeAliasDescriptor typeAliasDescriptor) {
        }
    });
}
