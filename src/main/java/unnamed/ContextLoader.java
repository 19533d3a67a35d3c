/*
 * Loads a value of type T using a Context and a LoaderCallback, and may throw any exception.
 */
package unnamed;

import android.content.Context;

public interface ContextLoader<T>
{
    T load(final Context context, final LoaderCallback<T> callback) throws Exception;
}
