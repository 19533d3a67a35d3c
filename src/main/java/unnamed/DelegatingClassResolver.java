package unnamed;

public final class DelegatingClassResolver implements ClassResolver {
    public ResolverDelegate resolver;

    @Override
    public ClassDescriptor resolve(JavaClassRef javaClass) {
        NullChecks.checkNotNull(javaClass, "javaClass");
        ResolverDelegate delegate = this.resolver;
        // setResolver must be called before the first resolve. Otherwise throwUninitialized is
        // reached for "resolver".
        if (delegate == null) {
            NullChecks.throwUninitialized("resolver");
            throw null;
        }
        return delegate.resolve(javaClass);
    }

    public final void setResolver(ResolverDelegate delegate) {
        NullChecks.checkNotNull(delegate, "<set-?>");
        this.resolver = delegate;
    }
}
