/*
 * Extends HttpMessage with a status code, a body, request and response builders, and writing to a
 * MessageSink.
 */
package unnamed;

import java.io.IOException;

public interface HttpExchange extends HttpMessage {
	int getStatusCode();

	ByteSequence getBody();

	MessageBuilder2 getRequest();

	MessageBuilder2 getResponse();

	void write(MessageSink messageBuilder) throws IOException;
}
