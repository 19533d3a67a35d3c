// Stand-in for the OpenTok video SDK (its native video engine and servers can't run here): plays a remote stream;
// its view is an empty placeholder.
package com.opentok.android;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class Subscriber {
    private final Stream stream;
    private final View view;

    private Subscriber(Context context, Stream stream) {
        this.stream = stream;
        this.view = new FrameLayout(context);
    }

    public Stream getStream() {
        return stream;
    }

    public View getView() {
        return view;
    }

    public static class Builder {
        private final Context context;
        private final Stream stream;

        public Builder(Context context, Stream stream) {
            this.context = context;
            this.stream = stream;
        }

        public Subscriber build() {
            return new Subscriber(context, stream);
        }
    }
}
