package unnamed;

/**
 * Tells whether the main screen is the one the user sees. The host hands it out
 * (ActivityHost.getFocusTracker); MainActivity reports its resume and pause to it.
 */
public class FocusTracker {

    public boolean focused;

    public void setFocused(boolean focused) { this.focused = focused; }

    public boolean isFocused() { return focused; }
}
