/*
 * Contract for supplying the MessageBase-typed item at a relative position.
 */
package unnamed;

public interface ItemFactory<T extends MessageBase>{
    public T getItem(int relativePos);
}
