/*
 * Abstract source of Jackson NamedType subtypes, with four lookups taking the mapper config. Two
 * lookups take an annotated class and two take an annotated property and its declared JavaType.
 * Implementations decide what each lookup returns, and the class itself holds no state.
 */
package unnamed;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.introspect.AnnotatedClass;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.jsontype.NamedType;
import java.util.Collection;

public abstract class SubtypeCollector
{
    public abstract Collection<NamedType> collectSubtypesByClass(MapperConfig<?> ctxt,
            AnnotatedClass typeInfo);

    public abstract Collection<NamedType> collectSubtypesByProperty(MapperConfig<?> ctxt,
            AnnotatedMember propertyInfo, JavaType propertyType);

    public abstract Collection<NamedType> collectSubtypesByTypeId(MapperConfig<?> ctxt,
            AnnotatedClass typeInfo);

    public abstract Collection<NamedType> collectSubtypesByTypeIdAndProperty(MapperConfig<?> ctxt,
            AnnotatedMember propertyInfo, JavaType propertyType);
}
