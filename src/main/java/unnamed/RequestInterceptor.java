/*
 * Interceptor step that opens a new stream from the chain's stream allocator, then passes the
 * request, allocator, stream and connection to the next step.
 */
package unnamed;

import java.io.IOException;

/** Prepares the stream for the request and proceeds with the chain. */
public final class RequestInterceptor implements HttpInterceptor {
  public final HttpClient client;

  public RequestInterceptor(HttpClient client) {
    this.client = client;
  }

  @Override
  public HttpResponse intercept(HttpInterceptor.CallChain chain) throws IOException {
    // Throws ClassCastException unless the chain is an InterceptorCallChain.
    InterceptorCallChain httpChain = (InterceptorCallChain) chain;
    HttpRequest userRequest = httpChain.request();
    StreamAllocator streamAllocator = httpChain.streamAllocator();
    // Any method other than GET asks newStream for extensive health checks.
    boolean doExtensiveHealthChecks = !userRequest.method().equals("GET");

    // Java evaluates arguments left to right, so newStream is called before connection() is read.
    return httpChain.proceed(userRequest, streamAllocator,
        streamAllocator.newStream(client, chain, doExtensiveHealthChecks), streamAllocator.connection());
  }
}
