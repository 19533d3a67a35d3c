/*
 * Keeps one process-wide registry that maps each message class to a Schema, built on first request
 * by a SchemaFactory and cached in a ConcurrentHashMap for later calls. The constructor tries to
 * create the factory reflectively from a class name and falls back to DefaultSchemaFactory when
 * that fails. Looking up by instance uses the object's runtime class, so a subclass gets its own
 * schema.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class SchemaRegistry {

    /**
     * Gets the singleton instance of {@link SchemaRegistry}.
     */
    public static SchemaRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Built when the class initialises; getInstance always returns this same object.
     */
    public static final SchemaRegistry INSTANCE = new SchemaRegistry();

    public final SchemaFactory schemaFactory;

    public final ConcurrentMap<Class<?>, Schema<?>> schemaCache =
            new ConcurrentHashMap<Class<?>, Schema<?>>();

    /** Returns the schema for the given message. */
    @SuppressWarnings("unchecked")
    public final <T> Schema<T> schemaFor(T message) {
        return schemaFor((Class<T>) message.getClass());
    }

    /** Returns the schema for the given message type, creating and caching it if needed. */
    @SuppressWarnings("unchecked")
    public final <T> Schema<T> schemaFor(Class<T> messageType) {
        ByteUtils2.requireNonNullWithMessage(messageType, "messageType");
        // The lookup takes no lock, so two threads missing at once may both build a schema.
        // putIfAbsent keeps whichever was stored first, and both callers then return that one.
        Schema<T> schema = (Schema<T>) schemaCache.get(messageType);
        if (schema == null) {
            schema = schemaFactory.a(messageType);
            ByteUtils2.requireNonNullWithMessage(messageType, "messageType");
            ByteUtils2.requireNonNullWithMessage(schema, "schema");
            Schema<T> previous = (Schema<T>) schemaCache.putIfAbsent(messageType, schema);
            if (previous != null) {
                schema = previous;
            }
        }
        return schema;
    }

    public SchemaRegistry() {
        String[] factories = new String[]{"com.google.protobuf.AndroidProto3SchemaFactory"};
        SchemaFactory result = null;

        for (int i = 0, length = factories.length; i < length; ++i) {
            result = loadSchemaFactory(factories[0]);
            if (result != null) {
                break;
            }
        }

        // With no loadable factory a DefaultSchemaFactory is created, so schemaFactory is never
        // null.
        schemaFactory = (result != null) ? result : new DefaultSchemaFactory();
    }

    /**
     * Returns null instead of throwing on any failure, such as a missing class, no public
     * no-argument constructor, a constructor that throws, or a class that is not a SchemaFactory.
     */
    public static SchemaFactory loadSchemaFactory(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            return (SchemaFactory) clazz.getConstructor().newInstance();
        } catch (Throwable e) {
            return null;
        }
    }
}
