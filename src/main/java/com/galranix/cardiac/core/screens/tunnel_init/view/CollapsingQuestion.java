package com.galranix.cardiac.core.screens.tunnel_init.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.aedmap.swissheart.R;

import androidx.core.content.ContextCompat;

/**
 * Question row whose answer is shown or hidden by tapping the title. mExpanded records which state
 * it is in and starts false, which matches a collapsed answer.
 */
public class CollapsingQuestion extends LinearLayout {

	public FrameLayout mAnswerLayout;
	public TextView mQuestionText;
	public TextView mAnswerText;
	public ImageView mOpenQuestion;
	public ImageView mCloseQuestion;
	public LinearLayout mTitle;

	public boolean mExpanded = false;
	public Context mContext;


	public CollapsingQuestion(Context context) {
		super(context);
		init(context);
	}

	public CollapsingQuestion(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CollapsingQuestion(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Sets the question text.
	 * @param question the question string resource id
	 * @return the collapsing question
	 */
	public CollapsingQuestion setQuestionText(int question) {
		mQuestionText.setText(question);
		return this;
	}

	/**
	 * Sets the colour of the question text.
	 * @param color the colour resource id
	 * @return the collapsing question
	 */
	public CollapsingQuestion setQuestionColor(int color) {
		// color is a resource id, resolved against mContext, not a colour value.
		mQuestionText.setTextColor(ContextCompat.getColor(mContext, color));
		return this;
	}

	/**
	 * Sets the answer text.
	 * @param answer the answer string resource id
	 * @return the collapsing question
	 */
	public CollapsingQuestion setAnswerText(int answer) {
		mAnswerText.setText(answer);
		return this;
	}

	/**
	 * Initialize the collapsing question.
	 * @param context the context
	 */
	public void init (Context context) {
		mContext = context;

		// inflate view and butterknife binding
		inflate(mContext, R.layout.widget_collapsing_question, this);
		// Binding has to follow the inflate because the fields are taken from the inflated
		// children. The click listener below needs mTitle to be set already.
		ButterKnife.bind(this);

		mTitle.setOnClickListener(view -> {
			if (mExpanded)
				collapse();
			else
				expand();
		});
	}

	/**
	 * Expands the answer.
	 */
	public final void expand() {
		// Only one of the open and close icons is visible at a time, and expand and collapse swap
		// them.
		mAnswerLayout.setVisibility(VISIBLE);
		mOpenQuestion.setVisibility(GONE);
		mCloseQuestion.setVisibility(VISIBLE);
		mExpanded = true;
	}

	/**
	 * Collapses the answer.
	 */
	public final void collapse() {
		mAnswerLayout.setVisibility(GONE);
		mCloseQuestion.setVisibility(GONE);
		mOpenQuestion.setVisibility(VISIBLE);
		mExpanded = false;
	}
}
