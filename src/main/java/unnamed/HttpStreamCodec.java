package unnamed;

import java.io.IOException;

/**
 * Writes one HTTP request and reads its reply over a stream channel.
 */
public interface HttpStreamCodec {
    void cancel();

    void finishRequest() throws IOException;

    void flushRequest() throws IOException;

    DataSink newSink(StreamChannel streamChannel, long contentLength);

    ReplyBody openResponseBody(HttpReply reply) throws IOException;

    HttpReply.Builder readResponseHeaders(boolean expectContinue) throws IOException;

    void writeRequestHeaders(StreamChannel streamChannel) throws IOException;
}
