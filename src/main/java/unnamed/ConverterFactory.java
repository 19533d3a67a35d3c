package unnamed;

import java.lang.reflect.Type;

/**
 * Subclasses map a type, its generic form and annotations to another TypeInfo.
 */
public abstract class ConverterFactory {
	public abstract TypeInfo create(TypeInfo cls, Type genericType, Annotations annotations, TypeVariable typeVariable);
}
