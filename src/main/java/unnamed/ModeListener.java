package unnamed;

import android.os.Bundle;

/**
 * The mode switch as the responder-alert modes see it (MapModeManager).
 */
public interface ModeListener extends MarkerListener {

    /** A copy of the extras of the alert the mode shows (see applyArguments). */
    Bundle newBundle();
}
