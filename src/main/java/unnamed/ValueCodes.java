/*
 * Two int constants, FIRST set to 1 and SECOND set to 2.
 */
package unnamed;

public final class ValueCodes {

    public final static int FIRST = 1;
    public final static int SECOND = 2;
}
