/*
 * Loads images whose URI scheme is http or https. It builds a request whose cache rules come from
 * the network-policy value, hands the request to the Downloader, and wraps the response body in a
 * result tagged NETWORK or DISK. Network downloads with a positive length are reported to Stats.
 * Failed responses and empty cached responses become IOException subtypes after their body is
 * closed.
 */
package unnamed;

import android.net.NetworkInfo;

import java.io.IOException;

public class NetworkRequestHandler extends RequestHandler {
	public final Downloader downloader;
	public final Stats stats;

	public NetworkRequestHandler(Downloader downloader, Stats stats) {
		this.downloader = downloader;
		this.stats = stats;
	}

	public static Request createRequest(ImageRequest imageRequest, int networkPolicy) {
		CacheControl cacheControl;
		// A policy of 0 adds no cache header, so the downloader's default applies. Offline-only
		// forces the cache. Otherwise noCache and noStore are added when the policy forbids
		// reading or writing the disk cache, and both can be set together.
		if (networkPolicy != 0) {
			if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
				cacheControl = CacheControl.FORCE_CACHE;
			} else {
				CacheControl.Builder cacheBuilder = new CacheControl.Builder();
				if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
					cacheBuilder.noCache();
				}
				if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
					cacheBuilder.noStore();
				}
				cacheControl = cacheBuilder.build();
			}
		} else {
			cacheControl = null;
		}
		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(imageRequest.uri.toString());
		if (cacheControl != null) {
			requestBuilder.cacheControl(cacheControl);
		}
		return requestBuilder.build();
	}

	@Override // RequestHandler
	public int getRetryCount() {
		return 2;
	}

	@Override // RequestHandler
	public RequestHandler.Result load(ImageRequest imageRequest, int networkPolicy) throws IOException {
		Request request = createRequest(imageRequest, networkPolicy);
		Response response = downloader.load(request);
		ResponseBody body = response.body();
		if (!response.isSuccessful()) {
			// The body is closed before throwing, so it is not left open; the caller never
			// receives it.
			body.close();
			// The exception carries the request's own networkPolicy field, not the networkPolicy
			// argument.
			throw new ResponseException(response.code(), imageRequest.networkPolicy);
		}
		ImageLoading.DataSource dataSource;
		// A non-null cacheResponse tags the result as DISK; otherwise it is tagged NETWORK.
		if (response.cacheResponse() == null) {
			dataSource = ImageLoading.DataSource.NETWORK;
		} else {
			dataSource = ImageLoading.DataSource.DISK;
		}
		// Only an empty cached body is rejected; a network body of length 0 passes. A length of -1
		// (unknown) is neither rejected nor reported to stats.
		if (dataSource == ImageLoading.DataSource.DISK && body.contentLength() == 0) {
			body.close();
			throw new ContentLengthException("Received response with 0 content-length header.");
		}
		if (dataSource == ImageLoading.DataSource.NETWORK && body.contentLength() > 0) {
			stats.dispatchDownloadFinished(body.contentLength());
		}
		// The body stays open here, and whoever consumes the result reads from its source.
		return new RequestHandler.Result(body.source(), dataSource);
	}

	@Override // RequestHandler
	public boolean canHandle(ImageRequest imageRequest) {
		String scheme = imageRequest.uri.getScheme();
		return "http".equals(scheme) || "https".equals(scheme);
	}

	@Override // RequestHandler
	public boolean shouldRetry(boolean airplaneMode, NetworkInfo info) {
		// Retries when there is no network info or the network is connected. The airplaneMode flag
		// is not consulted.
		return info == null || info.isConnected();
	}

	@Override // RequestHandler
	public boolean supportsReplay() {
		return true;
	}

	/**
	 * Keeps the HTTP status code and the policy, so callers can inspect why the load failed.
	 */
	public static final class ResponseException extends IOException {
		public final int responseCode;
		public final int networkPolicy;

		public ResponseException(int responseCode, int networkPolicy) {
			super("HTTP " + responseCode);
			this.responseCode = responseCode;
			this.networkPolicy = networkPolicy;
		}
	}

	public static class ContentLengthException extends IOException {
		public ContentLengthException(String message) {
			super(message);
		}
	}
}
