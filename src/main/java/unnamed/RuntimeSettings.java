package unnamed;

/**
 * Process-wide switch that Application turns on at start (outside test mode).
 */
public final class RuntimeSettings {

    private static final RuntimeSettings INSTANCE = new RuntimeSettings();

    private boolean enabled;

    public static RuntimeSettings getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
