package unnamed;

import android.view.LayoutInflater;

/**
 * Receives the CPR step table from LineBuilder.buildLines: one title, target screen id, step
 * number image and action image per line.
 */
public interface GestureLineListener {
    void addGestureLines(LayoutInflater inflater, int[] gesturesTitles, String[] actions, int[] iconNumbers, int[] icons);
}
