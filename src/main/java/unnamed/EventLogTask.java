/*
 * Holds the arguments of one event-logging call so the call can run later from anything that
 * accepts a Runnable. When run, it passes them all, unchanged, to the static
 * DataCollectionManager.handleLogEvent. Every field is final and set only in the constructor, and
 * nothing here checks for null.
 */
package unnamed;

import android.os.Bundle;

public final class EventLogTask implements Runnable {
    public final DataCollectionManager manager;
    public final String origin;
    public final String eventName;
    public final long timestamp;
    /**
     * Stored under the name extra, but it is the Bundle given as the constructor's fifth argument
     * and the fifth value passed on in run().
     */
    public final Bundle extra;
    /**
     * The three flags are positional only: run() passes them to handleLogEvent in constructor
     * order, so swapping two arguments still compiles but changes which flag is which.
     */
    public final boolean first;
    public final boolean second;
    public final boolean third;
    public final String time;

    public EventLogTask(DataCollectionManager manager, String origin, String eventName, long timestamp, Bundle bundle, boolean first, boolean second, boolean third, String time) {
        this.manager = manager;
        this.origin = origin;
        this.eventName = eventName;
        this.timestamp = timestamp;
        this.extra = bundle;
        this.first = first;
        this.second = second;
        this.third = third;
        this.time = time;
    }

    @Override
    public final void run() {
        DataCollectionManager manager = this.manager;
        String origin = this.origin;
        String eventName = this.eventName;
        long timestamp = this.timestamp;
        Bundle bundle = this.extra;
        boolean first = this.first;
        boolean second = this.second;
        boolean third = this.third;
        String time = this.time;
        // The manager goes first, then the values in constructor order. Two strings and three
        // booleans share types here, so a wrong order would not be caught by the compiler.
        DataCollectionManager.handleLogEvent(manager, origin, eventName, timestamp, bundle, first, second, third, time);
    }
}
