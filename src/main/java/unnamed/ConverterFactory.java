package unnamed;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeBindings;
import com.fasterxml.jackson.databind.type.TypeFactory;
import java.lang.reflect.Type;

/**
 * Subclasses map a type, its generic form and annotations to another JavaType.
 */
public abstract class ConverterFactory {
	public abstract JavaType create(JavaType cls, Type genericType, TypeBindings annotations, TypeFactory typeVariable);
}
