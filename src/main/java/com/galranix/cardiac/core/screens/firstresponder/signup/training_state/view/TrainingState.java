/*
 * Shows the training-state step of first-responder signup, offering a trained choice and an
 * untrained choice. onCreateView builds a TrainingPresenter with this fragment as its
 * ProfileSetupListener, passes it the arguments Bundle, asks it to load the training state and
 * then wires both choices. The trained choice goes straight to the personal-skills screen. The
 * untrained choice stores the Firebase token in arguments and then hands over to the presenter.
 * onTrainingStateLoaded routes by activation: a user who is not activated goes to the
 * testing-device screen, and an activated one returns to search.
 */
package com.galranix.cardiac.core.screens.firstresponder.signup.training_state.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.aedmap.swissheart.R;

import unnamed.BaseFragment;
import unnamed.FirstResponderPreferences;
import unnamed.NavEvent;
import unnamed.ProfileSetupListener;
import unnamed.TrainingPresenter;
import unnamed.UiUtils;

public class TrainingState extends BaseFragment implements ProfileSetupListener {
    public LinearLayout mTrainingStateTrained;
    public LinearLayout mTrainingStateUntrained;
    public FirstResponderPreferences trainingSession;
    public TrainingPresenter trainingPresenter;

    @Override
    public void onTrainingStateLoaded(Bundle setupBundle) {
        setupBundle.putString("firebaseToken", host.getUserSession().firstResponderPreferences.getFirebaseToken());
        trainingSession = host.getUserSession().firstResponderPreferences;
        trainingSession.setProfileInfo(arguments);
        if (!trainingSession.isActivated()) {
            navigateWithArgs("FRAGMENT_FIRST_RESPONDER_TESTING_DEVICE", arguments);
        } else {
            navigator.returnToSearch();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.layoutId = R.layout.frag_firstresponder_signup_training_state;
        navEvent = new NavEvent(2, null);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        UiUtils.inflateMenuFromInflater(menu, inflater, R.menu.main);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        navEvent.title = getString(R.string.bsregister_fifth_bis_title);
        trainingPresenter = new TrainingPresenter(host, context, this);
        // arguments is null when the fragment was opened without extras, so a fresh Bundle is put
        // in its place. This means setExtras, the logging and the click listeners that write into
        // it never receive null.
        if (arguments == null) {
            arguments = new Bundle();
        }
        trainingPresenter.setExtras(arguments);
        UiUtils.logBundle(arguments, "TEST_TRAINING_STATE");
        trainingPresenter.loadTrainingState();
        // Wired only after trainingPresenter exists, because the untrained listener calls it; both
        // choice layouts must already be bound at this point.
        setupClickListeners();
        return rootView;
    }

    public final void setupClickListeners() {
        mTrainingStateTrained.setOnClickListener(view -> {
            navigateWithArgs("FRAGMENT_FIRST_RESPONDER_PERSONAL_SKILLS", arguments);
        });

        mTrainingStateUntrained.setOnClickListener(view -> {
            String firebaseToken = host.getUserSession().firstResponderPreferences.getFirebaseToken();
            arguments.putString("firebaseToken", firebaseToken);
            trainingPresenter.onUntrainedSelected();
        });
    }
}
