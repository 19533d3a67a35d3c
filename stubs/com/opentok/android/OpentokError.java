// Stand-in for the OpenTok video SDK (its native video engine and servers can't run here): an error reported to a listener.
package com.opentok.android;

public class OpentokError {
    private final String message;

    public OpentokError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
