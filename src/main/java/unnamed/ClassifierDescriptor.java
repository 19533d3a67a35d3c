package unnamed;

/**
 * A classifier element that can report its enclosing class scope.
 */
public interface ClassifierDescriptor extends JavaElement, AnnotationOwner, NamedItem {
	JavaClassRef getScope();
}
