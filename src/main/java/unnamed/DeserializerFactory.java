package unnamed;

/**
 * Subclasses supply deserializer lookups, and each lookup may fail with ox.
 */
public abstract class DeserializerFactory {
    public abstract rx<Object> findArrayDeserializer(ey provider, mx type) throws ox;

    public abstract m40 findDeserializer(cy context, mx type) throws ox;

    public abstract rx<Object> withDeserializer(cy context, mx type, rx<Object> deserializer) throws ox;
}
