package unnamed;

import android.view.LayoutInflater;

/** The first-responder information screen as FirstResponderInfoPresenter drives it. */
public interface FirstResponderInfoView {

    void showQuestions(LayoutInflater inflater, int[] questionTextResources);
}
