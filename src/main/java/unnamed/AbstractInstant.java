/*
 * Supplies ordering, equality, hashing and conversions for lz4 instants, all derived from the long
 * returned by n() and the object returned by o(). compareTo orders by n() alone, while equals and
 * hashCode also take o() into account, so two instants can compare as 0 yet not be equal. Each
 * conversion pairs n() with the chronology read through o().n().
 */
package unnamed;

import java.util.Date;

public abstract class AbstractInstant implements lz4 {

    @Override
    public boolean a(lz4 instant) {
        long instantMillis = yy4.b(instant);
        return (isBeforeMillis(instantMillis));
    }

    public boolean isBeforeMillis(long instantMillis) {
        return n() < instantMillis;
    }

    @Override
    public int compareTo(lz4 other) {
        if (this == other) {
            return 0; // optimization
        }
        long thisMillis = this.n();
        long otherMillis = other.n();
        if (thisMillis == otherMillis) {
            return 0;
        }
        // Compares directly instead of subtracting, so values far apart, such as Long.MIN_VALUE
        // against 1, cannot overflow into the wrong sign.
        if (thisMillis < otherMillis) {
            return -1;
        }
        return 1;
    }

    public zy4 getChronology() {
        return o().n();
    }

    public Date toDate() {
        return new Date(n());
    }

    @Override
    public boolean equals(Object instant) {
        if (this == instant) {
            return true;
        }
        if (!(instant instanceof lz4)) {
            return false;
        }
        lz4 other = (lz4) instant;
        return (this.n() == other.n() &&
                u15.a(this.o(), other.o()));
    }

    @Override
    public int hashCode() {
        return ((int) (this.n() ^ (this.n() >>> 32))) + o().hashCode();
    }

    @Override
    public String toString() {
        return r25.b().a(this);
    }

    public vy4 toMutableDateTime() {
        return new vy4(this.n(), getChronology());
    }

    public gz4 toDateTime() {
        return new gz4(this.n(), getChronology());
    }

    @Override
    public ez4 toInstant() {
        return new ez4(n());
    }
}
