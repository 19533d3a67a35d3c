package unnamed;

// Switch lookup table for ClassHeader.Kind values.
public final class FileTypeSwitchMap {
    /**
     * Indexed by Kind ordinal. It is filled at class initialisation, so reordering the enum stays
     * consistent.
     */
    public static final int[] $SwitchMap$unnamed$ClassHeader$Kind = new int[ClassHeader.Kind.values().length];

    static {
        // Kinds not set here keep the default 0, which a switch treats as its default branch.
        $SwitchMap$unnamed$ClassHeader$Kind[ClassHeader.Kind.MULTIFILE_CLASS_PART.ordinal()] = 1;
        $SwitchMap$unnamed$ClassHeader$Kind[ClassHeader.Kind.FILE_FACADE.ordinal()] = 2;
    }
}
