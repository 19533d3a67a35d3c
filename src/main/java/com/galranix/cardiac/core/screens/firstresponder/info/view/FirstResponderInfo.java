/*
 * Builds the first-responder screen from two cards: a description card and a card listing
 * questions. The description card's action depends on whether the user's first-responder
 * preferences are activated. onCreateView asks the presenter to load the questions, and the
 * presenter answers through showQuestions, which builds questionsLayout from string resource ids.
 * The questions card then takes that layout as its content, and each question click reports its
 * position to the presenter.
 */
package com.galranix.cardiac.core.screens.firstresponder.info.view;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galranix.cardiac.core.screens.aed.add.view.widget.CardAction;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.CapitalizedTextView;

import org.aedmap.swissheart.R;

import unnamed.BaseFragment;
import unnamed.FirstResponderInfoPresenter;
import unnamed.FirstResponderInfoView;
import unnamed.NavEvent;

/**
 * Fragment which displays information about first responders and a list of questions.
 */
public class FirstResponderInfo extends BaseFragment implements FirstResponderInfoView {
  public FormCard mResponderInfo;
  public FormCard mQuestionsCard;

  public LinearLayout questionsLayout;
  public FirstResponderInfoPresenter presenter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate so they are in place when the base fragment's onCreate runs.
    layoutId = R.layout.activity_firstresponder_info;
    navEvent = new NavEvent(1, null);
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    navEvent.title = getString(R.string.menu_section_profil_firstresponder);
    presenter = new FirstResponderInfoPresenter(host, context, this);
    // Must come before the questions card is built below, because questionsLayout is assigned only
    // in showQuestions. If the presenter has not called it by then, the card receives null as its
    // content.
    presenter.loadQuestions(inflater);
    TextView textView = new TextView(context);
    // The description string is rendered as HTML, so markup in the resource is displayed as
    // formatting.
    textView.setText(Html.fromHtml(context.getResources().getString(R.string.firstresponder_desc)));
    textView.setPadding(10, 10, 10, 10);
    CardAction cardAction = new CardAction(context);
    // Activated users are routed to their profile screen; everyone else goes to the phone-number
    // screen.
    if (host.getUserSession().firstResponderPreferences.isActivated()) {
      cardAction.setActionTextRes(R.string.first_responder_info_profile_action)
          .setThrottledClickListener(view -> host.getNavigator().navigateTo("FRAGMENT_FIRST_RESPONDER_PROFILE"));
    } else {
      cardAction.setActionTextRes(R.string.firstresponder_bt_becomefirstresponder).setThrottledClickListener(view -> host.getNavigator().navigateTo("FRAGMENT_FIRST_RESPONDER_PHONE_NUMBER"));
    }
    mResponderInfo.setTitle(getString(R.string.firstresponder_title))
        .setContentView(textView)
        .setActionViews(new View[]{cardAction})
        .buildWithTitle();
    mQuestionsCard.setTitle(getString(R.string.questions))
        .setContentView(questionsLayout)
        .setAction(null, null)
        .buildWithTitle();

    return rootView;
  }

  @Override
  public void showQuestions(LayoutInflater inflater, int[] questionTextResources) {
    // Every call makes a new layout, replacing any earlier one; an empty array gives an empty
    // layout.
    questionsLayout = new LinearLayout(context);
    questionsLayout.setOrientation(LinearLayout.VERTICAL);
    for (int i = 0; i < questionTextResources.length; i++) {
      // The loop counter keeps changing, so the lambda needs a final copy; the question at
      // position i reports index i.
      final int index = i;
      View questionButton = inflater.inflate(R.layout.frag_firstresponder_info_button, null);
      LinearLayout questionLayout = (LinearLayout) questionButton.findViewById(R.id.layout);
      CapitalizedTextView btnTxtView = (CapitalizedTextView) questionButton.findViewById(R.id.btnText);
      btnTxtView.setText(questionTextResources[i]);
      questionLayout.setOnClickListener(v -> presenter.onQuestionClicked(index));
      questionsLayout.addView(questionLayout);
    }
  }

}
