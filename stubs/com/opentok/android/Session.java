// Stand-in for the OpenTok video SDK (its native video engine and servers can't run here): a video session that
// connects locally and reports its state to the listener; no remote party ever joins, so no stream is received.
package com.opentok.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Session {

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    private final String sessionId;
    private SessionListener listener;
    private boolean connected;
    private final List<PublisherKit> publishers = new ArrayList<>();
    private final List<Subscriber> subscribers = new ArrayList<>();

    private Session(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        this.listener = listener;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect(String token) {
        if (sessionId == null || sessionId.isEmpty() || token == null || token.isEmpty()) {
            if (listener != null) listener.onError(this, new OpentokError("No session id or token"));
            return;
        }
        // The OpenTok SDK connects asynchronously over the network, but this stub connects at once
        // and calls onConnected before connect returns.
        connected = true;
        if (listener != null) listener.onConnected(this);
    }

    public void disconnect() {
        if (!connected) return;
        for (PublisherKit publisher : new ArrayList<>(publishers)) unpublish(publisher);
        subscribers.clear();
        connected = false;
        if (listener != null) listener.onDisconnected(this);
    }

    public void publish(PublisherKit publisher) {
        if (!connected) {
            if (listener != null) listener.onError(this, new OpentokError("Session not connected"));
            return;
        }
        publishers.add(publisher);
        publisher.onPublished();
    }

    public void unpublish(PublisherKit publisher) {
        if (publishers.remove(publisher)) publisher.onUnpublished();
    }

    public void subscribe(Subscriber subscriber) {
        if (connected) subscribers.add(subscriber);
    }

    public void unsubscribe(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public static class Builder {
        private final String sessionId;

        /**
         * The context and API key are ignored in this stub; only the session id is kept.
         */
        public Builder(Context context, String apiKey, String sessionId) {
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(sessionId);
        }
    }
}
