/*
 * Combines ClassifierDescriptor and Named, and adds one accessor that returns a List of Item.
 */
package unnamed;

import java.util.List;

public interface ItemSource extends ClassifierDescriptor, Named {
    List<Item> getItems();
}
