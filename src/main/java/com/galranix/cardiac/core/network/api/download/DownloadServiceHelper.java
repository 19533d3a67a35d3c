/*
 * Copies an OkHttp response body to a file in 4 KB reads through an 8 KB buffered stream. It calls
 * the DownloadListener with false roughly once per elapsed second, then once with true after the
 * last chunk is written.
 */
package com.galranix.cardiac.core.network.api.download;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import unnamed.DownloadListener;

public class DownloadServiceHelper {
    public static void downloadFile(ResponseBody body, File outputFile, DownloadListener 
                                    iDownloadListener) throws IOException {
        int count;
        byte data[] = new byte[1024 * 4];
        // contentLength() is -1 when the length is unknown; the progress line below divides by
        // this value as a long, so a zero length throws ArithmeticException.
        long fileSize = body.contentLength();

        InputStream bis = new BufferedInputStream(body.byteStream(), 1024 * 8);
        try {
        OutputStream output = new FileOutputStream(outputFile);
        try {
        long langDownloadStart = System.currentTimeMillis();
        int counter = 1;
        long total = 0;
        while ((count = bis.read(data)) != -1) {
            total += count;
            // For a 5,242,880-byte body with 2,621,440 bytes read, totalFileSize is 5 MB, current
            // rounds 2.5 up to 3, and progress is 50.
            int totalFileSize = (int) (fileSize / Math.pow(1024, 2));
            double current = Math.round(total / (Math.pow(1024, 2)));
            int progress = (int) (total * 100 / fileSize);
            long currentLangDownloadStart = System.currentTimeMillis();
            long leftTime = (currentLangDownloadStart - langDownloadStart);
            DownloadModel model = new DownloadModel();
            model.setTotalFileSize(totalFileSize);
            // report progress at most once per elapsed second
            if (leftTime > (1000 * counter)) {
                iDownloadListener.onProgress(total, fileSize, false);
                model.setCurrentFileSize((int) current);
                model.setProgress(progress);
                // counter counts reports rather than seconds, so after a stall longer than one
                // second the following chunks also pass the check until counter catches up with
                // the elapsed time.
                counter++;
            }
            output.write(data, 0, count);
        }
        onDownloadComplete(iDownloadListener, total, fileSize);
        output.flush();
        output.close();
        bis.close();
        } finally {
            output.close();
        }
        } finally {
            bis.close();
        }
    }

    public static void onDownloadComplete(DownloadListener iDownloadListener, long total, long fileSize) {
        iDownloadListener.onProgress(total, fileSize, true);
    }
}
