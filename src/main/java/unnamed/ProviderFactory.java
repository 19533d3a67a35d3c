package unnamed;

/**
 * Builds a typed PayloadChannel for a key, with a converter between T and bytes.
 */
public interface ProviderFactory {
    <T> PayloadChannel<T> create(String key, Class<T> type, EncodingFormat options, PayloadConverter<T, byte[]> mapper);
}
