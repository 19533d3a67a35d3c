/*
 * Keeps the annotations given at construction in a final field and returns that same object from
 * getAnnotations on every call.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotated;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;

public abstract class AnnotatedElement
implements Annotated {
    public final Annotations annotations;

    public AnnotatedElement(Annotations annotations) {
        this.annotations = annotations;
    }

    @Override
    public Annotations getAnnotations() {
        return this.annotations;
    }
}
