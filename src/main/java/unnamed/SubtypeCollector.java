package unnamed;

import java.util.Collection;

/**
 * Abstract source of named subtypes, looked up either from an annotated class or from a property
 * together with its declared type.
 */
public abstract class SubtypeCollector
{
    public abstract Collection<NamedSubtype> collectSubtypesByClass(ConfigContext<?> ctxt,
            AnnotatedClassInfo typeInfo);

    public abstract Collection<NamedSubtype> collectSubtypesByProperty(ConfigContext<?> ctxt,
            AnnotatedMemberInfo propertyInfo, TypeInfo propertyType);

    public abstract Collection<NamedSubtype> collectSubtypesByTypeId(ConfigContext<?> ctxt,
            AnnotatedClassInfo typeInfo);

    public abstract Collection<NamedSubtype> collectSubtypesByTypeIdAndProperty(ConfigContext<?> ctxt,
            AnnotatedMemberInfo propertyInfo, TypeInfo propertyType);
}
