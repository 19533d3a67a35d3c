package unnamed;

/**
 * Progress of a file download (DownloadServiceHelper): bytes read so far, the whole length (-1
 * when the server gives none), and done once on the last call.
 */
public interface DownloadListener {
    void onProgress(long bytesRead, long contentLength, boolean done);
}
