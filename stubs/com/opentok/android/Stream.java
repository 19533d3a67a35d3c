// Stand-in for the OpenTok video SDK (its native video engine and servers can't run here): a media stream of a session.
package com.opentok.android;

public class Stream {
}
