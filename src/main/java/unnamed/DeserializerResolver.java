package unnamed;

/**
 * Each overload resolves a deserializer for one kind of type description. All of them take the
 * same ix and fx context arguments, and any of them may throw ox.
 */
public interface DeserializerResolver {

    nx<?> findDeserializer(e90 paramType, ix paramDeserialization, fx paramConfig, j40 paramBeanDescription, nx<?> paramJsonDeserializer) throws ox;

    nx<?> findDeserializer(mx paramType, ix paramDeserialization, fx paramConfig) throws ox;

    nx<?> findDeserializer(k90 paramType, ix paramDeserialization, fx paramConfig, sx paramTypeDeserializer, j40 paramBeanDescription, nx<?> paramJsonDeserializer) throws ox;

    nx<?> findDeserializer(j90 paramType, ix paramDeserialization, fx paramConfig, sx paramTypeDeserializer, j40 paramBeanDescription, nx<?> paramJsonDeserializer) throws ox;

    nx<?> findDeserializer(i90 paramType, ix paramDeserialization, fx paramConfig, j40 paramBeanDescription, nx<?> paramJsonDeserializer) throws ox;

    nx<?> findDeserializer(m90 paramType, ix paramDeserialization, fx paramConfig, j40 paramBeanDescription, nx<?> paramJsonDeserializer) throws ox;

    nx<?> findDeserializer(h90 paramType, ix paramDeserialization, fx paramConfig, j40 paramBeanDescription, nx<?> paramJsonDeserializer) throws ox;

    /**
     * The key lookup takes a raw Class rather than one of the type objects the other overloads
     * take.
     */
    nx<?> findKeyDeserializer(Class<?> paramClass, ix paramDeserialization, fx paramConfig) throws ox;

    /**
     * Only px subclasses are accepted here.
     */
    nx<?> findDeserializer(Class<? extends px> paramClass, ix paramDeserialization, fx paramConfig) throws ox;
}
