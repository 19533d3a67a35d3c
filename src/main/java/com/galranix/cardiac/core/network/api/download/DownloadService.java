package com.galranix.cardiac.core.network.api.download;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.ActivityHost;
import unnamed.AppDataSource;

/**
 * Downloads a file (an AED picture, a partner logo, a first responder's document) to a local file
 * and reports the progress in percent; 100 comes last, once the file is written and closed.
 */
public class DownloadService {

    public final Context context;

    public DownloadService(Context context) {
        this.context = context;
    }

    /**
     * authenticated: the file belongs to the first responder's account, so the request goes
     * through the JWT client (and fails with JWT_TOKEN_NULL while no token is stored).
     */
    public Observable<Integer> downloadFile(File outputFile, String url, boolean authenticated) {
        return Observable.create(emitter -> {
            AppDataSource dataSource = ((ActivityHost) context.getApplicationContext()).getAppSettings();
            OkHttpClient client = authenticated ? dataSource.getJWTHttpClient() : dataSource.getDefaultHttpClient();
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("download failed: HTTP " + response.code() + " " + url);
                }
                DownloadServiceHelper.downloadFile(response.body(), outputFile, (read, total, done) -> {
                    if (!done && total > 0) {
                        // 100 is kept for the end, when the file is closed.
                        emitter.onNext((int) Math.min(99, read * 100 / total));
                    }
                });
            }
            emitter.onNext(100);
            emitter.onComplete();
        });
    }
}
