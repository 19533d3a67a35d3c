package unnamed;

public interface NameHolder {
    /**
     * Gives the name as LocalizedText rather than a plain String.
     */
    LocalizedText getName();
}
