// Stand-in for the Directions client library (not served on Maven Central). It asks no server: the route it
// hands back is computed from the two positions (see DirectionRequest).
package com.akexorcist.googledirection;

public final class GoogleDirection {
    private GoogleDirection() {
    }

    public static DirectionRequest withServerKey(String serverKey) {
        return new DirectionRequest(serverKey);
    }
}
