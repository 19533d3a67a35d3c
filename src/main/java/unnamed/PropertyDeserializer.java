/*
 * Holds one property's type, descriptors and helpers. It forwards value reading to the stored
 * value deserializer, and forwards name checks and the skip check to the stored matcher.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;

/**
 * Java serialization of an instance also requires every stored field value to be serializable.
 */
public class PropertyDeserializer implements Serializable {

    public final mx type;

    public final zx typeInfo;

    public final ku<?> nameMatcher;

    public final ou typeDeserializer;

    public final nx<Object> valueDeserializer;

    public final uz nullValueProvider;

    /**
     * Stores each argument as given, with no null checks.
     */
    public PropertyDeserializer(mx propertyType, zx typeInf,
                                ku<?> propertyNameMatcher,
                                nx<?> deser, uz nvp, ou typeDeser) {
        type = propertyType;
        typeInfo = typeInf;
        nameMatcher = propertyNameMatcher;
        typeDeserializer = typeDeser;
        // Unchecked cast: generics are erased, so nothing is checked at runtime, and deserialize
        // simply returns Object.
        valueDeserializer = (nx<Object>)deser;
        nullValueProvider = nvp;
    }

    public static PropertyDeserializer create(mx propertyType, zx typeInf,
                                              ku<?> propertyNameMatcher,
                                              nx<?> deser, uz nvp, ou typeDeser) {
        // Plain forwarder to the constructor, with the same argument order.
        return new PropertyDeserializer(propertyType, typeInf, propertyNameMatcher, deser, nvp, typeDeser);
    }

    public Object deserialize(bv parser, jx context) throws IOException{
        return valueDeserializer.deserialize(parser, context);
    }

    public nx<Object> getDeserializer() { return valueDeserializer; }

    public boolean matchesName(String name, bv parser) {
        // Passes both the name and the parser to the matcher's a method.
        return nameMatcher.a(name, parser);
    }

    public mx getType() { return type; }

    /**
     * Delegates to the name matcher.
     */
    public boolean isSkipped() {
        return nameMatcher.b();
    }
}
