/*
 * Pairs a Uri getter with a setter for a ResultSink callback.
 */
package unnamed;

import android.net.Uri;

public interface UriSource {
	public Uri getUri();

	public void setCallback(ResultSink callback);
}
