/*
 * Declares lookups that map a Jackson type description, together with configuration and bean
 * description, to a JsonDeserializer, plus a separate lookup by class for keys. Java chooses the
 * overload at compile time from the static type of the first argument, not from the runtime class
 * of the object.
 */
package unnamed;

import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.KeyDeserializer;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;
import com.fasterxml.jackson.databind.type.ArrayType;
import com.fasterxml.jackson.databind.type.CollectionLikeType;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.MapLikeType;
import com.fasterxml.jackson.databind.type.MapType;
import com.fasterxml.jackson.databind.type.ReferenceType;

/**
 * Each overload resolves a deserializer for one kind of type description. All of them take the
 * same DeserializationConfig and BeanDescription context arguments, and any of them may throw JsonMappingException.
 */
public interface DeserializerResolver {

    /**
     * Chosen when the first argument's static type is ArrayType. An array held in a JavaType
     * variable goes to the three-argument overload instead.
     */
    JsonDeserializer<?> findDeserializer(ArrayType paramType, DeserializationConfig paramDeserialization, BeanDescription paramConfig, TypeDeserializer paramBeanDescription, JsonDeserializer<?> paramJsonDeserializer) throws JsonMappingException;

    /**
     * This is the most general overload. Every Jackson type description is a JavaType, so it
     * catches any call whose static type matches no narrower overload.
     */
    JsonDeserializer<?> findDeserializer(JavaType paramType, DeserializationConfig paramDeserialization, BeanDescription paramConfig) throws JsonMappingException;

    /**
     * In Jackson, MapType extends MapLikeType, so an argument typed as MapType binds here rather
     * than to the next overload. Only this pair takes a KeyDeserializer.
     */
    JsonDeserializer<?> findDeserializer(MapType paramType, DeserializationConfig paramDeserialization, BeanDescription paramConfig, KeyDeserializer paramTypeDeserializer, TypeDeserializer paramBeanDescription, JsonDeserializer<?> paramJsonDeserializer) throws JsonMappingException;

    /**
     * Receives map-like types whose static type is MapLikeType, including a MapType held in such a
     * variable.
     */
    JsonDeserializer<?> findDeserializer(MapLikeType paramType, DeserializationConfig paramDeserialization, BeanDescription paramConfig, KeyDeserializer paramTypeDeserializer, TypeDeserializer paramBeanDescription, JsonDeserializer<?> paramJsonDeserializer) throws JsonMappingException;

    /**
     * Follows the same rule as the map pair: CollectionType extends CollectionLikeType, so an
     * argument typed as CollectionType binds here.
     */
    JsonDeserializer<?> findDeserializer(CollectionType paramType, DeserializationConfig paramDeserialization, BeanDescription paramConfig, TypeDeserializer paramBeanDescription, JsonDeserializer<?> paramJsonDeserializer) throws JsonMappingException;

    /**
     * No overload here is narrower than this one for a ReferenceType. The only wider match is the
     * JavaType overload.
     */
    JsonDeserializer<?> findDeserializer(ReferenceType paramType, DeserializationConfig paramDeserialization, BeanDescription paramConfig, TypeDeserializer paramBeanDescription, JsonDeserializer<?> paramJsonDeserializer) throws JsonMappingException;

    /**
     * Receives collection-like types typed as CollectionLikeType, including a CollectionType held
     * in such a variable.
     */
    JsonDeserializer<?> findDeserializer(CollectionLikeType paramType, DeserializationConfig paramDeserialization, BeanDescription paramConfig, TypeDeserializer paramBeanDescription, JsonDeserializer<?> paramJsonDeserializer) throws JsonMappingException;

    /**
     * Accepts any class, unlike the JsonNode overload. Its separate name keeps the two from
     * colliding at compile time.
     */
    JsonDeserializer<?> findKeyDeserializer(Class<?> paramClass, DeserializationConfig paramDeserialization, BeanDescription paramConfig) throws JsonMappingException;

    /**
     * Only JsonNode subclasses are accepted here.
     */
    JsonDeserializer<?> findDeserializer(Class<? extends JsonNode> paramClass, DeserializationConfig paramDeserialization, BeanDescription paramConfig) throws JsonMappingException;
}
