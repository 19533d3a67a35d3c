/*
 * Forwards class resolution to a JavaDescriptorResolver assigned after construction through
 * setResolver, so setResolver must run first. resolveClass rejects a null class. If no resolver
 * was set, it throws Kotlin's uninitialized-property exception naming resolver. setResolver
 * likewise rejects null.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.ModuleClassResolver;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass;
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JavaDescriptorResolver;
import kotlin.jvm.internal.Intrinsics;

public final class DelegatingClassResolver implements ModuleClassResolver {
    public JavaDescriptorResolver resolver;

    @Override
    public ClassDescriptor resolveClass(JavaClass javaClass) {
        Intrinsics.checkNotNull(javaClass, "javaClass");
        JavaDescriptorResolver delegate = this.resolver;
        if (delegate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resolver");
            throw null;
        }
        return delegate.resolveClass(javaClass);
    }

    public final void setResolver(JavaDescriptorResolver delegate) {
        Intrinsics.checkNotNull(delegate, "<set-?>");
        this.resolver = delegate;
    }
}
