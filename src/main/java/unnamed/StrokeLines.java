package unnamed;

import android.view.LayoutInflater;

/**
 * Receives the stroke step table from LineBuilder.build: one label, target screen id and action
 * image per line.
 */
public interface StrokeLines {
    void addLines(LayoutInflater inflater, int[] labels, String[] targets, int[] icons);
}
