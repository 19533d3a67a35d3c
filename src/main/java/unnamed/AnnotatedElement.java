package unnamed;

/**
 * Keeps the annotations given at construction and returns that same reference.
 */
public abstract class AnnotatedElement
implements q44 {
    public final x44 annotations;

    public AnnotatedElement(x44 annotations) {
        this.annotations = annotations;
    }

    @Override
    public x44 getAnnotations() {
        return this.annotations;
    }
}
