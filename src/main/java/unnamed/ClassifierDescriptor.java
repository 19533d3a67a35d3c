/*
 * Combines the JavaElement, JavaAnnotationOwner and NamedItem contracts, and adds getScope, which
 * returns a JavaClass.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationOwner;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement;

public interface ClassifierDescriptor extends JavaElement, JavaAnnotationOwner, NamedItem {
	JavaClass getScope();
}
