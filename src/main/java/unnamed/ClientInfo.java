/*
 * Immutable ec0 value holding a client type and Android client info, with equality and hashing
 * over both fields. A mutable Builder collects the two values and passes them to the constructor.
 */
package unnamed;

public final class ClientInfo
extends ec0 {
    public final ec0.b clientType;
    public final ub0 androidClientInfo;

    // the third parameter is never read
    public ClientInfo(ec0.b clientType, ub0 androidClientInfo, yb0$a accessor) {
        this.clientType = clientType;
        this.androidClientInfo = androidClientInfo;
    }

    @Override
    public ub0 getAndroidClientInfo() {
        return this.androidClientInfo;
    }

    @Override
    public ec0.b getClientType() {
        return this.clientType;
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof ec0) {
            // Each field is compared null-safely: two nulls are equal, but a null and a non-null
            // are not.
            if (this.clientType != null ? this.clientType.equals(((ClientInfo)object).clientType) : ((ClientInfo)object).clientType == null) {
                if (this.androidClientInfo == null ? ((ClientInfo)object).androidClientInfo == null : this.androidClientInfo.equals(((ClientInfo)object).androidClientInfo)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public int hashCode() {
        int n = this.clientType == null ? 0 : this.clientType.hashCode();
        int n2 = this.androidClientInfo == null ? 0 : this.androidClientInfo.hashCode();
        // Mixes the two field hashes with the multiplier 1000003, so objects with equal fields
        // hash alike; a null field counts as 0.
        return (n ^ 1000003) * 1000003 ^ n2;
    }

    public String toString() {
        return "ClientInfo{clientType=" + this.clientType + ", androidClientInfo=" + this.androidClientInfo + "}";
    }

    /**
     * Fields start null and build does no checks, so a value that was never set leaves that field
     * null in the built ClientInfo.
     */
    public static final class Builder
    extends ec0.a {
        public ec0.b clientType;
        public ub0 androidClientInfo;

        @Override
        public ec0.a setClientType(ec0.b clientType) {
            this.clientType = clientType;
            return this;
        }

        @Override
        public ec0.a setAndroidClientInfo(ub0 androidClientInfo) {
            this.androidClientInfo = androidClientInfo;
            return this;
        }

        @Override
        public ec0 build() {
            return new ClientInfo(this.clientType, this.androidClientInfo, null);
        }
    }
}
