package unnamed;

import android.view.LayoutInflater;

/**
 * Receives the heart-attack step table from StepLinesBuilder.build: one label, target screen id
 * and action image per line.
 */
public interface StepLinesCallback {
    void addStepLines(LayoutInflater inflater, int[] labels, String[] commands, int[] actions);
}
