/*
 * Declares three abstract lookups keyed by a Jackson JavaType. Two of them return a
 * JsonSerializer<Object> and one returns a TypeSerializer. withDeserializer also receives an
 * existing serializer along with the type.
 */
package unnamed;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;

/**
 * Subclasses supply deserializer lookups, and each lookup may fail with JsonMappingException.
 */
public abstract class DeserializerFactory {
    /**
     * Takes a SerializerProvider, where the other two lookups take a SerializationConfig.
     */
    public abstract JsonSerializer<Object> findArrayDeserializer(SerializerProvider provider, JavaType type) throws JsonMappingException;

    public abstract TypeSerializer findDeserializer(SerializationConfig context, JavaType type) throws JsonMappingException;

    public abstract JsonSerializer<Object> withDeserializer(SerializationConfig context, JavaType type, JsonSerializer<Object> deserializer) throws JsonMappingException;
}
