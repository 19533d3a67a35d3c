/*
 * Shows the first-responder questions as rows and answers the tapped one in a dialog. QUESTIONS
 * and ANSWERS are parallel arrays: the view receives only the questions, and a tap's index picks
 * both the dialog title and its message.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

import org.aedmap.swissheart.R;

/**
 * The first-responder information screen's questions: each row is a question, a tap shows its
 * answer.
 */
public class FirstResponderInfoPresenter extends BasePresenter {

    /**
     * Question i pairs with answer i in ANSWERS, so both arrays need the same length and order.
     */
    public static final int[] QUESTIONS = {R.string.firstresponder_question_who,
            R.string.firstresponder_question_alert, R.string.firstresponder_question_location,
            R.string.firstresponder_question_pause};
    public static final int[] ANSWERS = {R.string.firstresponder_answer_who,
            R.string.firstresponder_answer_alert, R.string.firstresponder_answer_location,
            R.string.firstresponder_answer_pause};

    public FirstResponderInfoView view;

    public FirstResponderInfoPresenter(ActivityHost host, Context context, FirstResponderInfoView view) {
        super(host, context);
        this.view = view;
    }

    public void loadQuestions(LayoutInflater inflater) {
        view.showQuestions(inflater, QUESTIONS);
    }

    /**
     * index must be between 0 and 3, or the array lookup throws. The OK button has no handler and
     * only closes the dialog.
     */
    public void onQuestionClicked(int index) {
        new AlertDialog.Builder(context)
                .setTitle(QUESTIONS[index])
                .setMessage(ANSWERS[index])
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
