/*
 * Single-method callback that receives a BusEvent to handle.
 */
package unnamed;

public interface ResultCallback2 {
    void handle(BusEvent event);
}
