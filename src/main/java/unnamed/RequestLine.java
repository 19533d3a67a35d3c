package unnamed;

import okhttp3.HttpUrl;
import okhttp3.Request;
import java.net.Proxy;

/** Returns the request status line, like "GET / HTTP/1.1". */
public final class RequestLine {

    /**
     * Only a plain HTTP request through an HTTP proxy gets the absolute URL. HTTPS through a
     * proxy, and any direct request, get only the path and query.
     */
    public static String get(Request request, Proxy.Type proxyType) {
        StringBuilder result = new StringBuilder();
        result.append(request.method());
        result.append(' ');

        boolean usePlaintextProxy = shouldUseAbsoluteUrl(request, proxyType);

        if (usePlaintextProxy) {
            // Use the full URL for a plaintext HTTP proxy.
            result.append(request.url());
        } else {
            result.append(requestPath(request.url()));
        }

        result.append(" HTTP/1.1");
        return result.toString();
    }

    public static String requestPath(HttpUrl url) {
        String path = url.encodedPath();
        String query = url.encodedQuery();
        // The '?' is added whenever the query is non-null, so an empty query gives "/a?".
        return query != null ? (path + '?' + query) : path;
    }

    /**
     * Is the request to an unencrypted HTTP proxy?
     */
    public static boolean shouldUseAbsoluteUrl(Request request, Proxy.Type proxyType) {
        return !request.isHttps() && proxyType == Proxy.Type.HTTP;
    }

}
