package unnamed;

/**
 * This type adds no members beyond TypedBase and TypeMarker.
 */
public interface TypedSource<T> extends TypedBase<T>, TypeMarker {}
