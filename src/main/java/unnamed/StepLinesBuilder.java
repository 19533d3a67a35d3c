package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

import org.aedmap.swissheart.R;

/**
 * Step table of the heart-attack overview (Infarctus): chest pain, other signs, time. The table
 * is handed to the screen's callback, which builds one tappable line per step.
 */
public class StepLinesBuilder {

    public final ActivityHost host;
    public final Context context;
    public final StepLinesCallback callback;

    public StepLinesBuilder(ActivityHost host, Context context, StepLinesCallback callback) {
        this.host = host;
        this.context = context;
        this.callback = callback;
    }

    public void build(LayoutInflater inflater) {
        callback.addStepLines(inflater,
                new int[]{R.string.heart_attack_title_step1, R.string.heart_attack_title_step2,
                        R.string.heart_attack_title_step3},
                new String[]{"FRAGMENT_DOULEUR_THORAX", "FRAGMENT_SYMPTOME_ASSOCIE", "FRAGMENT_TEMPS"},
                new int[]{R.drawable.ic_line_action, R.drawable.ic_line_action, R.drawable.ic_line_action});
    }
}
