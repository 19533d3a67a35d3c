// Stand-in for the OpenTok video SDK (its native video engine and servers can't run here): the local camera
// publisher; its view is an empty placeholder and publishing only creates the stream.
package com.opentok.android;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class PublisherKit {

    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisher, Stream stream);

        void onStreamDestroyed(PublisherKit publisher, Stream stream);

        void onError(PublisherKit publisher, OpentokError error);
    }

    private final View view;
    private PublisherListener listener;
    private Stream stream;
    private int cameraIndex;

    protected PublisherKit(Context context) {
        view = new FrameLayout(context);
    }

    public void setPublisherListener(PublisherListener listener) {
        this.listener = listener;
    }

    public View getView() {
        return view;
    }

    public void cycleCamera() {
        cameraIndex = (cameraIndex + 1) % 2;
    }

    public Stream getStream() {
        return stream;
    }

    void onPublished() {
        stream = new Stream();
        if (listener != null) listener.onStreamCreated(this, stream);
    }

    void onUnpublished() {
        Stream old = stream;
        stream = null;
        if (old != null && listener != null) listener.onStreamDestroyed(this, old);
    }
}
