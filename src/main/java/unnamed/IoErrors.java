/*
 * Rethrows an IOException wrapped in WrappedException. wrap never returns, so callers may write
 * throw IoErrors.wrap(e).
 */
package unnamed;

import java.io.IOException;

public class IoErrors
{
    public static WrappedException wrap(final IOException e) {
        throw new WrappedException(e);
    }
}
