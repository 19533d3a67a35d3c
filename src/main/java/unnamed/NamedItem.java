/*
 * Marks a Kotlin reflection Java element that can report its name as a Name.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement;
import kotlin.reflect.jvm.internal.impl.name.Name;

/**
 * Item ayant un nom
 */
public interface NamedItem extends JavaElement {
    Name getName();
}
