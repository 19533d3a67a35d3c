package unnamed;

/** Told of a new value. */
public interface ChangeListener {
    void onChange(Object value);
}
