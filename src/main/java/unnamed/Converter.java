package unnamed;

/** Converts a value of type I into a value of type O. */
public interface Converter<I, O> {
  /**
   * Maps one input to one output; null handling is up to each implementation.
   */
  O apply(I value);
}
