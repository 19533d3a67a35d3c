/*
 * Declares a single step that maps a wo1 to another MenuItemTransform.
 */
package unnamed;

public abstract class MenuItemTransform {
    public abstract MenuItemTransform transform(wo1 menuItem);
}
