/*
 * Declares the steps for one HTTP exchange on a stream: writing request headers, a body sink,
 * flushing and finishing, reading response headers and body, and cancelling.
 */
package unnamed;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Sink;
import java.io.IOException;

public interface HttpStreamCodec {
    void cancel();

    void finishRequest() throws IOException;

    void flushRequest() throws IOException;

    Sink newSink(Request streamChannel, long contentLength);

    ResponseBody openResponseBody(Response reply) throws IOException;

    Response.Builder readResponseHeaders(boolean expectContinue) throws IOException;

    void writeRequestHeaders(Request streamChannel) throws IOException;
}
