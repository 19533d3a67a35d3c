package unnamed;

import androidx.activity.OnBackPressedDispatcher;

/**
 * Exposes the androidx dispatcher so callers can register back-press handlers.
 */
public interface BackPressedHost extends yc {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
