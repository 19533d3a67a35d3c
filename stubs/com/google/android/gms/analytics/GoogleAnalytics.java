package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics (play-services-analytics is not served and the service is
 * retired): hands out trackers that keep their hits in memory and write them to the log.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /** A tracker configured by an XML resource (its id stands for the configuration). */
    public Tracker newTracker(int configResId) {
        return new Tracker("res:" + configResId);
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
