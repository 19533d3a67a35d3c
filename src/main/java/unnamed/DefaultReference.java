/*
 * Runtime-retained marker for fields, methods and other annotations, holding one string value that
 * defaults to "defaultReference" when omitted.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value=RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE, ElementType.FIELD, ElementType.METHOD})
public @interface DefaultReference{
    String value() default "defaultReference";
}
