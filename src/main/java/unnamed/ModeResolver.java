/*
 * ItemFactory that maps an int to a MessageBase through ny0.a.
 */
package unnamed;

public final class ModeResolver implements ItemFactory {
    @Override
    public final MessageBase getItem(int i) {
        return ny0.a(i);
    }
}
