package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

import org.aedmap.swissheart.R;

/**
 * Step tables of the CPR overview (Gestures) and of the stroke overview (Stroke). Each table is
 * handed to the screen's listener, which builds one tappable line per step.
 */
public class LineBuilder {

    public final ActivityHost host;
    public final Context context;
    public GestureLineListener gestureLineListener;
    public StrokeLines strokeLines;

    public LineBuilder(ActivityHost host, Context context, GestureLineListener listener) {
        this.host = host;
        this.context = context;
        this.gestureLineListener = listener;
    }

    public LineBuilder(ActivityHost host, Context context, StrokeLines listener) {
        this.host = host;
        this.context = context;
        this.strokeLines = listener;
    }

    /** CPR: call, massage, defibrillate, wait for help. */
    public void buildLines(LayoutInflater inflater) {
        gestureLineListener.addGestureLines(inflater,
                new int[]{R.string.call, R.string.massage, R.string.defibrillate, R.string.wait_for_help},
                new String[]{"FRAGMENT_GESTURES_CALL", "FRAGMENT_GESTURES_MASSAGE",
                        "FRAGMENT_GESTURES_DEFIBRILLATE", "FRAGMENT_GESTURES_WAIT"},
                new int[]{R.drawable.ic_step_1, R.drawable.ic_step_2, R.drawable.ic_step_3, R.drawable.ic_step_4},
                new int[]{R.drawable.ic_line_action, R.drawable.ic_line_action,
                        R.drawable.ic_line_action, R.drawable.ic_line_action});
    }

    /** Stroke (F.A.S.T.): face, arm, speech, time. */
    public void build(LayoutInflater inflater) {
        strokeLines.addLines(inflater,
                new int[]{R.string.stroke_title_step1, R.string.stroke_title_step2,
                        R.string.stroke_title_step3, R.string.stroke_title_step4},
                new String[]{"FRAGMENT_FACE", "FRAGMENT_ARM", "FRAGMENT_SPEECH", "FRAGMENT_TIME"},
                new int[]{R.drawable.ic_line_action, R.drawable.ic_line_action,
                        R.drawable.ic_line_action, R.drawable.ic_line_action});
    }
}
