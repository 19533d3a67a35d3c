package unnamed;

/**
 * Holds three boolean flags; the constructor's second argument is not stored.
 */
public class FlagTriple {
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;

    /**
     * Keeps the first, third and fourth arguments, in that order.
     */
    public FlagTriple(boolean first, boolean ignored, boolean second, boolean third) {
        this.firstFlag = first;
        this.secondFlag = second;
        this.thirdFlag = third;
    }
}
