/*
 * Adapts a user JsonSerializer, JsonDeserializer or both into a Gson TypeAdapter that works on
 * whole JSON trees. Reading parses the value into a JsonElement and passes it to the deserializer.
 * Writing builds a tree with the serializer and streams it out. If either half is missing, that
 * direction falls back to the adapter Gson would choose after skipPast, found lazily.
 * SingleTypeFactory decides which requested types get such an adapter.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

public final class TreeTypeAdapter<T>
extends TypeAdapter<T> {
    public final TreeTypeAdapter<T>.GsonContextImpl context = new GsonContextImpl();
    public final JsonDeserializer<T> deserializer;
    /**
     * Null until the first fallback read or write needs it; it is not final because delegate()
     * fills it in.
     */
    public TypeAdapter<T> delegate;
    public final Gson gson;
    public final JsonSerializer<T> serializer;
    public final TypeAdapterFactory skipPast;
    public final TypeToken<T> typeToken;

    public TreeTypeAdapter(JsonSerializer<T> jsonSerializer, JsonDeserializer<T> jsonDeserializer, Gson gson, TypeToken<T> typeToken, TypeAdapterFactory typeAdapterFactory) {
        this.serializer = jsonSerializer;
        this.deserializer = jsonDeserializer;
        this.gson = gson;
        this.typeToken = typeToken;
        this.skipPast = typeAdapterFactory;
    }

    // lazily looks up the adapter that comes after this factory
    public final TypeAdapter<T> delegate() {
        TypeAdapter<T> typeAdapter = this.delegate;
        if (typeAdapter != null) {
            return typeAdapter;
        }
        // Passing skipPast makes Gson skip this factory and all factories before it, so the lookup
        // cannot return this adapter again and recurse forever.
        typeAdapter = this.delegate = this.gson.getDelegateAdapter(this.skipPast, this.typeToken);
        return typeAdapter;
    }

    public static TypeAdapterFactory newFactory(TypeToken<?> typeToken, Object object) {
        // Compares the token's b() and a() by identity; create uses this flag to also accept a
        // requested type whose a() is this token's b().
        boolean exactMatch = typeToken.b() == typeToken.a();
        // hierarchyType is null here, so factories built this way always take the typeToken branch
        // in create.
        return new SingleTypeFactory(object, typeToken, exactMatch, null);
    }

    @Override
    public T read(JsonReader jsonReader) throws IOException {
        JsonDeserializer<T> jsonDeserializer = this.deserializer;
        if (jsonDeserializer == null) {
            return this.delegate().read(jsonReader);
        }
        JsonElement jsonElement = Streams.parse(jsonReader);
        // When the parsed element's k() is true, null is returned and the deserializer is never
        // called.
        if (jsonElement.k()) {
            return null;
        }
        return jsonDeserializer.deserialize(jsonElement, this.typeToken.b(), this.context);
    }

    @Override
    public void write(JsonWriter jsonWriter, T object) throws IOException {
        JsonSerializer<T> jsonSerializer = this.serializer;
        if (jsonSerializer == null) {
            this.delegate().write(jsonWriter, object);
            return;
        }
        // Null values are written with w() instead of being passed on, so the serializer never
        // sees null.
        if (object == null) {
            jsonWriter.w();
            return;
        }
        Streams.write(jsonSerializer.serialize(object, this.typeToken.b(), this.context), jsonWriter);
    }

    public static final class SingleTypeFactory
    implements TypeAdapterFactory {
        public final JsonSerializer<?> serializer;
        public final boolean exactMatch;
        public final Class<?> hierarchyType;
        public final JsonDeserializer<?> deserializer;
        public final TypeToken<?> typeToken;

        public SingleTypeFactory(Object object, TypeToken<?> typeToken, boolean exactMatch, Class<?> hierarchyType) {
            this.serializer = object instanceof JsonSerializer ? (JsonSerializer<?>)object : null;
            this.deserializer = object instanceof JsonDeserializer ? (JsonDeserializer<?>)object : null;
            t52.a(this.serializer != null || this.deserializer != null);
            this.typeToken = typeToken;
            this.exactMatch = exactMatch;
            this.hierarchyType = hierarchyType;
        }

        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Without a typeToken, any type whose a() is assignable to hierarchyType matches. With
            // a typeToken, an equal token matches, or, when exactMatch is set, a type whose a() is
            // this token's b().
            boolean matches = this.typeToken != null ? (this.typeToken.equals(type) || this.exactMatch && this.typeToken.b() == type.a()) : this.hierarchyType.isAssignableFrom(type.a());
            if (matches) {
                // Passing this factory as skipPast makes the fallback delegate whatever Gson would
                // use if this factory were absent.
                return new TreeTypeAdapter((JsonSerializer)this.serializer, (JsonDeserializer)this.deserializer, gson, type, this);
            }
            return null;
        }
    }

    /**
     * Hands nested values that a serializer or deserializer passes back to the Gson instance.
     */
    public final class GsonContextImpl
    implements JsonSerializationContext,
    JsonDeserializationContext {
        @Override
        public JsonElement serialize(Object src) {
            return gson.toJsonTree(src);
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc) {
            return gson.toJsonTree(src, typeOfSrc);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <R> R deserialize(JsonElement json, Type typeOfT) {
            return (R) gson.fromJson(json, typeOfT);
        }
    }
}
