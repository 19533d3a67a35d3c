/*
 * Configures and builds the type-id handling for polymorphic values: an id mapper chosen by idType
 * and a writer or reader class chosen by includeAs. Configuration goes through the set* methods or
 * their with* wrappers, which return the builder for chaining. includeAs must be set before any
 * build call, and setTypeProperty must follow setIdType. Both build methods return null when
 * idType is NONE or the base type is primitive, and both get their mapper from
 * buildTypeIdResolver. The serializer path also resolves a default implementation type through
 * findDefaultImplType.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Standard implementation of {@link TypeIdResolverBuilder} that builds type
 * serializers and deserializers from the configured id kind and inclusion.
 */
public class TypeSerializerBuilder implements TypeIdResolverBuilder
{
    /**
     * idType and idResolver are set together by setIdType; a non-null idResolver overrides the
     * mapper that idType would select.
     */
    public TypeInfoSpec.IdKind idType;

    public TypeInfoSpec.Inclusion includeAs;

    /**
     * Reset to the default property name of idType each time setIdType runs.
     */
    public String typeProperty;

    public Class<?> defaultImpl;

    /**
     * Passed to each writer built by buildTypeSerializer; false unless setVisible is called.
     */
    public boolean visible = false;

    /**
     * Id resolver to use instead of calling {@link #buildTypeIdResolver}.
     */
    public TypeIdMapper idResolver;

    /*
    /**********************************************************
    /* Life-cycle
    /**********************************************************
     */

    /**
     * Factory method for constructing builder instances with default
     * initialization
     */
    public static TypeSerializerBuilder defaultBuilder() {
        // With NONE and no resolver, both build methods return null until another id type is set.
        TypeSerializerBuilder bb = new TypeSerializerBuilder();
        // defaults:
        bb.setIdType(TypeInfoSpec.IdKind.NONE, null);
        return bb;
    }

    @Override
    public TypeInfoWriter buildTypeSerializer(SerializerSettings config, TypeInfo baseType, Collection subtypes)
    {
        if (idType == TypeInfoSpec.IdKind.NONE) return null;
        if (baseType.isPrimitive()) { // no serialization of primitive types
            return null;
        }
        TypeIdMapper idRes = buildTypeIdResolver(config, baseType, subtypes, false, true);
        TypeInfo defaultImpl = findDefaultImplType(config, baseType);
        // includeAs has no default, and switching on a null enum throws NullPointerException.
        // PROPERTY and EXISTING_PROPERTY share one writer class, which receives includeAs to tell
        // them apart.
        switch (includeAs) {
            case WRAPPER_ARRAY:
                return new ArrayWrapperTypeWriter(baseType, idRes, typeProperty, visible, defaultImpl);
            case PROPERTY:
            case EXISTING_PROPERTY:
                return new PropertyTypeWriter(baseType, idRes, typeProperty, visible, defaultImpl, includeAs);
            case WRAPPER_OBJECT:
                return new ObjectWrapperTypeWriter(baseType, idRes, typeProperty, visible, defaultImpl);
            case EXTERNAL_PROPERTY:
                return new ExternalPropertyTypeWriter(baseType, idRes, typeProperty, visible, defaultImpl);
        }
        // Reached only for an Inclusion constant that the switch does not list.
        throw new IllegalStateException("Do not know how to construct standard type serializer for inclusion type: "+includeAs);
    }
    
    @Override
    public Class<?> getDefaultImpl() {
        return defaultImpl;
    }

    public TypeIdMapper buildTypeIdResolver(ConfigContext<?> config,
            TypeInfo baseType, Collection<NamedSubtype> subtypes,
            boolean forSer, boolean forDeser)
    {
        // A supplied resolver is returned as it is, whatever the base type and subtypes.
        TypeIdMapper res = idResolver;
        if (res != null) {
            return res;
        }
        // And if none, construct based on settings
        if (idType == null) throw new IllegalStateException("Cannot build, 'init()' not yet called");
        // Example: CLASS gives a ClassNameIdMapper over baseType, NAME passes the subtypes and
        // both direction flags to NameIdMapper.construct, and NONE yields null.
        switch (idType) {
        case CLASS:
            return new ClassNameIdMapper(baseType, config.getTypeFactory());
        case MINIMAL_CLASS:
            return new MinimalClassNameIdMapper(baseType, config.getTypeFactory());
        case NAME:
            return NameIdMapper.construct(config, baseType, subtypes, forSer, forDeser);
        case NONE:
            return null;
        }
        // sanity check
        throw new IllegalStateException("Do not know how to construct standard type id resolver for idType: "+idType);
    }
    /*
    /**********************************************************
    /* Configuration override
    /**********************************************************
     */

    @Override
    public TypeIdResolverBuilder withIncludeAs(TypeInfoSpec.Inclusion includeAs)
    {
        // Each with* method calls its set* counterpart, so the null checks and the typeProperty
        // reset apply the same way.
        setIncludeAs(includeAs);
        return this;
    }

    @Override
    public TypeIdResolverBuilder withIdType(TypeInfoSpec.IdKind idType, TypeIdMapper idResolver)
    {
        setIdType(idType, idResolver);
        return this;
    }

    @Override
    public TypeIdResolverBuilder withDefaultImpl(Class defaultImpl)
    {
        setDefaultImpl(defaultImpl);
        return this;
    }

    @Override
    public TypeIdResolverBuilder withTypeProperty(String propName)
    {
        setTypeProperty(propName);
        return this;
    }

    @Override
    public TypeIdResolverBuilder withVisible(boolean visible)
    {
        setVisible(visible);
        return this;
    }
    
    /*
    /**********************************************************
    /* Other
    /**********************************************************
     */

    @Override
    public WriteOptions buildTypeDeserializer(DeserializerSettings config, TypeInfo baseType, Collection subtypes)
    {
        if (idType == TypeInfoSpec.IdKind.NONE) return null;

        if (baseType.isPrimitive()) { // no serialization of primitive types
            return null;
        }
        TypeIdMapper idRes = buildTypeIdResolver(config, baseType, subtypes, true, false);
        // Each inclusion gets its own reader class; EXISTING_PROPERTY has a separate reader
        // instead of sharing the PROPERTY one.
        switch (includeAs) {
            case WRAPPER_ARRAY:
                return new ArrayWrapperTypeReader(idRes, null);
            case PROPERTY:
                return new PropertyTypeReader(idRes, null, typeProperty);
            case WRAPPER_OBJECT:
                return new ObjectWrapperTypeReader(idRes, null);
            case EXTERNAL_PROPERTY:
                return new ExternalPropertyTypeReader(idRes, null, typeProperty);
            case EXISTING_PROPERTY:
                return new ExistingPropertyTypeReader(idRes, null, typeProperty);      
        }

        throw new IllegalStateException("Do not know how to construct standard type serializer for inclusion type: "+includeAs);
    }

    /**
     * Method called to find actual default implementation type, if any.
     */
    public TypeInfo findDefaultImplType(SerializerSettings config, TypeInfo baseType) {
        // Without an explicit default, baseType becomes the default only when
        // USE_BASE_TYPE_AS_DEFAULT_IMPL is enabled and baseType is not Object; otherwise there is
        // none.
        if (defaultImpl == null) {
            if (config.isEnabled(MapperOption.USE_BASE_TYPE_AS_DEFAULT_IMPL)) {
                if (!baseType.isJavaLangObject()) {
                    return baseType;
                }
            }
            return null;
        }
        // Void and the no-class marker resolve to their own type
        if ((defaultImpl == Void.class) || (defaultImpl == NoClassMarker.class)) {
            // These two markers are returned as their own type whatever baseType is, skipping the
            // compatibility checks below.
            return config.getTypeFactory().forType((Type) defaultImpl);
        }
        // Example: baseType Animal with defaultImpl Animal returns baseType unchanged; a subclass
        // Dog is specialized from baseType to Dog; an unrelated class such as String yields null.
        if (baseType.hasRawClass(defaultImpl)) {
            return baseType;
        }
        if (baseType.isTypeOrSuperTypeOf(defaultImpl)) {
            return config.getTypeFactory().specialize(baseType, defaultImpl);
        }
        return null;
    }
    
    
    /*
    /**********************************************************
    /* Helper methods
    /**********************************************************
     */
    public TypeSerializerBuilder setIncludeAs(TypeInfoSpec.Inclusion includeAs)
    {
        // Rejecting null here keeps the build switches from seeing a null includeAs once it has
        // been set.
        if (includeAs == null) {
            throw new IllegalArgumentException("includeAs cannot be null");
        }

        this.includeAs = includeAs;
        return this;
    }

    public TypeSerializerBuilder setIdType(TypeInfoSpec.IdKind idType, TypeIdMapper idResolver)
    {
        if (idType == null) {
            throw new IllegalArgumentException("idType cannot be null");
        }
        this.idType = idType;
        this.idResolver = idResolver;
        // Any earlier typeProperty is replaced by the id kind's default, so a custom name only
        // sticks if set afterwards.
        typeProperty = idType.getDefaultPropertyName();
        return this;
    }

    public TypeSerializerBuilder setDefaultImpl(Class<?> defaultImpl)
    {
        // May be null, which leaves findDefaultImplType to decide from the base-type option.
        this.defaultImpl = defaultImpl;
        return this;
    }

    public TypeSerializerBuilder setTypeProperty(String typeProperty)
    {
        /* A null or empty name means the id kind's default property name.
         */
        if (typeProperty == null || typeProperty.length() == 0) {
            // idType must already be set; with idType null this call throws NullPointerException.
            typeProperty = idType.getDefaultPropertyName();
        }
        this.typeProperty = typeProperty;
        return this;
    }

    public TypeSerializerBuilder setVisible(boolean visible)
    {
        this.visible = visible;
        return this;
    }
    
}
