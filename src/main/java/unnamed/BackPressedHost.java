/*
 * A lifecycle owner that also exposes the dispatcher handling back presses.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.activity.OnBackPressedDispatcher;

public interface BackPressedHost extends LifecycleOwner {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
