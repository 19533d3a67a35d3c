/*
 * Creates a typed Transport from a key, an encoding and a Transformer that turns each value into
 * bytes.
 */
package unnamed;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.Transport;

public interface ProviderFactory {
    <T> Transport<T> create(String key, Class<T> type, Encoding options, Transformer<T, byte[]> mapper);
}
