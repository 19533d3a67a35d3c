/*
 * Turns either a JavaClassRef or a SourceValue into a Target2.
 */
package unnamed;

public interface Converter2
{
    Target2 convert(final JavaClassRef javaClassRef);
    
    Target2 convert(final SourceValue sourceValue);
}
