package unnamed;

public interface Descriptor {
    /**
     * Get the metadata for this Descriptor.
     */
    Metadata getDetails();

    /**
     * Label of this Descriptor, kept separate from the Metadata returned by getDetails().
     */
    String getLabel();
}
