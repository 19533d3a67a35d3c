package unnamed;

import com.fasterxml.jackson.databind.util.Annotations;
import java.lang.annotation.Annotation;
import java.util.HashMap;

/**
 * Holds at most one annotation per annotation type. The map stays null until the first add, and
 * every accessor treats null as empty.
 */
public final class AnnotationMap implements Annotations {

    public HashMap<Class<?>, Annotation> annotations;

    public AnnotationMap() {
    }

    public AnnotationMap(HashMap<Class<?>, Annotation> annotations) {
        this.annotations = annotations;
    }

    /*
    /**********************************************************
    /* Construction, initialization
    /**********************************************************
     */

    /**
     * Factory method for constructing instances that
     * have just a single annotation
     */
    public static AnnotationMap of(Class<?> key, Annotation value) {
        // A small initial capacity, since only one entry is stored.
        HashMap<Class<?>, Annotation> map = new HashMap<>(4);
        map.put(key, value);
        return new AnnotationMap(map);
    }

    /**
     * Accessor for creating and returning results of merging contents of
     * two maps together; values from first map will have priority over
     * second map (that is, if same type is found in both, value in
     * first map will be retained, value in second ignored).
     * If the first map is null or empty, the second one is returned;
     * otherwise, if the second one is null or empty, the first is returned.
     */
    public static AnnotationMap merge(AnnotationMap primary, AnnotationMap secondary) {
        // When either side is null or empty, the other argument instance is returned itself, not a
        // copy. If both are empty, secondary is returned, which may be null.
        if (primary == null || primary.annotations == null || primary.annotations.isEmpty()) {
            return secondary;
        }
        if (secondary == null || secondary.annotations == null || secondary.annotations.isEmpty()) {
            return primary;
        }

        HashMap<Class<?>, Annotation> combined = new HashMap<>();
        // Secondary is inserted first so that primary entries overwrite it on a shared type. Keys
        // are taken again from annotationType(), not from the source map keys.
        for (Annotation ann: secondary.annotations.values()) {
            combined.put(ann.annotationType(), ann);
        }
        for (Annotation ann : primary.annotations.values()) {
            combined.put(ann.annotationType(), ann);
        }
        return new AnnotationMap(combined);
    }

    /*
    /**********************************************************
    /* Access
    /**********************************************************
     */

    @Override
    @SuppressWarnings("unchecked")
    public <A extends Annotation> A get(Class<A> acls) {
        if (this.annotations == null) {
            return null;
        }
        return (A) this.annotations.get(acls);
    }

    /*
    /**********************************************************
    /* Modification
    /**********************************************************
     */

    /**
     * Method to add an annotation in the collection.
     *
     * @return True if the add changed the existing annotations; false
     * if no change
     */

    public final boolean addAnnotation(Annotation ann) {
        if (this.annotations == null) {
            this.annotations = new HashMap<>();
        }
        // put replaces any annotation of the same type. The method returns false only when the
        // replaced value equals the new one. A null ann throws NullPointerException.
        Annotation previous = this.annotations.put(ann.annotationType(), ann);
        return (previous == null || !previous.equals(ann));
    }

    @Override
    public boolean hasOneOf(Class<? extends Annotation>[] acls) {
        if (this.annotations != null) {
            // True as soon as any listed type is present. An empty array gives false.
            for (Class<? extends Annotation> acl : acls) {
                if (annotations.containsKey(acl)) return true;
            }
        }
        return false;
    }

    @Override
    public boolean has(Class<?> acls) {
        if (this.annotations == null) {
            return false;
        }
        return this.annotations.containsKey(acls);
    }

    public boolean add(Annotation ann) {
        return addAnnotation(ann);
    }

    @Override
    public int size() {
        return (this.annotations == null) ? 0 : this.annotations.size();
    }

    @Override
    public String toString() {
        if (this.annotations == null) {
            // "[null]" tells a never-filled map apart from an empty one, which prints "{}".
            return "[null]";
        }
        return this.annotations.toString();
    }

}
