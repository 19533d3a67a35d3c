/*
 * Tunnel page answering questions about becoming a first responder. It builds three expandable
 * question rows in code from paired question and answer string ids, each followed by a divider. It
 * then wires sign-up to the phone number screen, the website link to UiUtils.openWebsite and
 * cancel to ending the tunnel, while the close icon returns to the third tunnel page rather than
 * leaving the tunnel.
 */
package com.galranix.cardiac.core.screens.tunnel_init.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galranix.cardiac.core.tools.view.light_button.LightButton;
import com.galranix.cardiac.main.view.MainActivity;

import org.aedmap.swissheart.R;

import unnamed.BaseFragment;
import unnamed.NavEvent;
import unnamed.UiUtils;

public class Tunnel4 extends BaseFragment {

	public Button mSignupButton;
	public Button mCancelButton;
	public LightButton mVisitWebsite;
	public ImageView mCloseButton;
	public LinearLayout mCollapsingQuestions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		navEvent = new NavEvent(1, null);
		layoutId = R.layout.frag_tunnel_4;

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The binding class does not set this field, so it is looked up here directly.
        mCollapsingQuestions = (LinearLayout)rootView.findViewById(R.id.collapsingQuestions);
		// questions and answers are parallel: entry i of each forms one row, so both arrays must
		// keep the same length and order.
		int[] questions = new int[]{
				R.string.tunnel_4_question_1,
				R.string.tunnel_4_question_2,
				R.string.tunnel_4_question_3
		};
		int[] answers = new int[]{
				R.string.tunnel_4_answer_1,
				R.string.tunnel_4_answer_2,
				R.string.tunnel_4_answer_3
		};

		// add items
		for (int i = 0; i < questions.length; i++) {
			// With three entries the container gains six children (question, divider, question,
			// divider, question, divider), so a divider also follows the last row.
			mCollapsingQuestions.addView(new CollapsingQuestion(context)
					.setQuestionText(questions[i])
					.setAnswerText(answers[i])
					.setQuestionColor(android.R.color.white));

			// add a divider
			mCollapsingQuestions.addView(UiUtils.createDividerView(context));
		}

		// set up website link
		mVisitWebsite
				.withText(R.string.tunnel_visit_website)
				.withTextColor(android.R.color.black)
				.underline();

		// listeners
		mCancelButton.setOnClickListener(v1 -> {
			((MainActivity) activity).setTunnelFinished(true);
			host.getNavigator().clearBackStack();
			host.getNavigator().returnToSearch();
		});

		mSignupButton.setOnClickListener(v12 -> host.getNavigator().navigateTo("FRAGMENT_FIRST_RESPONDER_PHONE_NUMBER"));
		mVisitWebsite.setOnClickListener(v13 -> UiUtils.openWebsite(host));
		mCloseButton.setOnClickListener(v14 -> host.getNavigator().navigateTo("FRAGMENT_TUNNEL_INIT_3"));

		return rootView;
	}
}
