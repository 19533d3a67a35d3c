/*
 * Serializes a value by first passing it through a Converter and then handing the result to a
 * delegate serializer. The delegate can be fixed at construction or chosen in createContextual
 * from the converter's output type. If neither gives one, it is looked up for each value from the
 * converted value's runtime class. createContextual returns this instance when nothing changed,
 * and otherwise returns a fresh copy built by withDelegate. resolve and the serialize methods all
 * forward to that delegate.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsonFormatVisitors.JsonFormatVisitable;
import com.fasterxml.jackson.databind.jsonschema.SchemaAware;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;
import com.fasterxml.jackson.databind.ser.ResolvableSerializer;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.fasterxml.jackson.databind.util.ClassUtil;
import com.fasterxml.jackson.databind.util.Converter;
import java.io.IOException;

public class ConvertingSerializer extends StdSerializer<Object> implements ContextualSerializer, ResolvableSerializer, SchemaAware, JsonFormatVisitable
{
    /**
     * Called on every serialize and isEmpty call, so each value is converted before anything else
     * looks at it.
     */
    public final Converter<Object, ?> converter;
    /**
     * May be null. createContextual then asks the converter for its output type.
     */
    public final JavaType type;
    /**
     * Null means no delegate is known yet. Serialization then falls back to a lookup for each
     * value through findSerializer.
     */
    public final JsonSerializer<Object> serializer;
    
    public ConvertingSerializer(final Converter<Object, ?> converter, final JavaType type, final JsonSerializer<?> serializer) {
        super(type);
        this.converter = converter;
        this.type = type;
        this.serializer = (JsonSerializer<Object>)serializer;
    }
    
    public Object convert(final Object value) {
        return this.converter.convert(value);
    }
    
    @Override
    public JsonSerializer<?> createContextual(final SerializerProvider config, final BeanProperty property) throws JsonMappingException {
        JsonSerializer serializer = this.serializer;
        JavaType type = this.type;
        // A delegate is derived only when none was given. A declared Object output type is too
        // vague to pick a serializer, so the serializer stays null and the lookup happens per
        // value at write time.
        if (serializer == null) {
            if (type == null) {
                type = this.converter.getOutputType(config.getTypeFactory());
            }
            if (!type.isJavaLangObject()) {
                serializer = config.findValueSerializer(type);
            }
        }
        // Lets the delegate adapt to the property it is serializing, which may produce a different
        // serializer instance.
        if (serializer instanceof ContextualSerializer) {
            serializer = config.handleSecondaryContextualization(serializer, property);
        }
        // Compares by identity. When neither the delegate nor the type changed, no new wrapper is
        // built.
        if (serializer == this.serializer && type == this.type) {
            return this;
        }
        return this.withDelegate(this.converter, type, serializer);
    }
    
    /**
     * Chooses by the converted value's runtime class. A converter that returns a String, for
     * example, gets the String serializer even though the declared type says less.
     */
    public JsonSerializer<Object> findSerializer(final Object value, final SerializerProvider ctxt) throws JsonMappingException {
        return ctxt.findValueSerializer(value.getClass());
    }
    
    public ConvertingSerializer withDelegate(final Converter<Object, ?> converter, final JavaType type, final JsonSerializer<?> delegateSerializer) {
        // Fails when called on a subclass that does not override this method. Otherwise the plain
        // instance built below would replace the subclass.
        ClassUtil.verifyMustOverride(ConvertingSerializer.class, (Object)this, "withDelegate");
        return new ConvertingSerializer(converter, type, delegateSerializer);
    }
    
    @Override
    public void resolve(final SerializerProvider config) throws JsonMappingException {
        final JsonSerializer<Object> serializer = this.serializer;
        if (serializer != null && serializer instanceof ResolvableSerializer) {
            ((ResolvableSerializer)serializer).resolve(config);
        }
    }
    
    @Override
    public void serialize(final Object value, final JsonGenerator g, final SerializerProvider ctxt) throws IOException {
        final Object convert = this.convert(value);
        // A converted null is written through the provider's null handling, so the delegate never
        // sees null here.
        if (convert == null) {
            ctxt.defaultSerializeNull(g);
            return;
        }
        final JsonSerializer<Object> serializer = this.serializer;
        ((serializer == null) ? this.findSerializer(convert, ctxt) : serializer).serialize(convert, g, ctxt);
    }
    
    @Override
    public void serializeWithType(final Object value, final JsonGenerator g, final SerializerProvider ctxt, final TypeSerializer typeSer) throws IOException {
        final Object convert = this.convert(value);
        final JsonSerializer<Object> serializer = this.serializer;
        ((serializer == null) ? this.findSerializer(convert, ctxt) : serializer).serializeWithType(convert, g, ctxt, typeSer);
    }
    
    /**
     * A null converted value counts as empty. With no delegate, emptiness falls back to whether
     * the original value was null. Otherwise the delegate judges the converted value.
     */
    @Override
    public boolean isEmpty(final SerializerProvider prov, final Object value) {
        final Object convert = this.convert(value);
        final boolean b = false;
        if (convert == null) {
            return true;
        }
        final JsonSerializer<Object> serializer = this.serializer;
        if (serializer == null) {
            if (value != null) {
                return b;
            }
            return true;
        }
        else {
            return serializer.isEmpty(prov, convert);
        }
    }
}
