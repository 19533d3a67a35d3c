/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (firebase-messaging), whose instance
 * needs a configured Firebase project, Play services and Google's servers. Topic subscriptions are
 * kept in memory (no push service runs here: the backend stand-in keeps the pushes it would send);
 * the push token is this install's FirebaseInstanceId token. Only the members the app calls:
 * getInstance(), subscribeToTopic(String), getToken().
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final Set<String> topics = new LinkedHashSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** Subscribes this install to a topic, named with or without the old "/topics/" prefix. */
    public Task<Void> subscribeToTopic(String topic) {
        synchronized (topics) {
            topics.add(topic.startsWith("/topics/") ? topic.substring("/topics/".length()) : topic);
        }
        return Tasks.forResult(null);
    }

    /** This install's push token, as an already completed task. */
    public Task<String> getToken() {
        return Tasks.forResult(FirebaseInstanceId.getInstance().getToken());
    }
}
