/*
 * Marks cloneable types that return a duplicate of themselves through copy.
 */
package unnamed;

public interface Copyable2 extends sb1, Cloneable
{
    Copyable2 copy();
}
