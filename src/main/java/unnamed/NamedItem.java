package unnamed;

/**
 * Item ayant un nom
 */
public interface NamedItem extends Labeled {
    /**
     * Adds a LocalizedText name to whatever Labeled already requires.
     */
    LocalizedText getName();
}
