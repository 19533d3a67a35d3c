// Stand-in for the OpenTok video SDK (its native video engine and servers can't run here): a media stream of a session.
package com.opentok.android;

import java.util.UUID;

public class Stream {
    private final String streamId = UUID.randomUUID().toString();

    public String getStreamId() {
        return streamId;
    }
}
