/*
 * Binds the six child views of a CollapsingQuestion from its inflated layout, so its expand,
 * collapse and setter methods have views to act on, and clears them again on unbind.
 */
package com.galranix.cardiac.core.screens.tunnel_init.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class CollapsingQuestion_ViewBinding implements Unbinder {
	public CollapsingQuestion target;

	public CollapsingQuestion_ViewBinding(CollapsingQuestion target, View source) {
		this.target = target;

		target.mAnswerLayout = Utils.findRequiredViewAsType(source, R.id.answerLayout, "field 'mAnswerLayout'", FrameLayout.class);
		target.mQuestionText = Utils.findRequiredViewAsType(source, R.id.questionText, "field 'mQuestionText'", TextView.class);
		target.mAnswerText = Utils.findRequiredViewAsType(source, R.id.answerText, "field 'mAnswerText'", TextView.class);
		target.mOpenQuestion = Utils.findRequiredViewAsType(source, R.id.openQuestion, "field 'mOpenQuestion'", ImageView.class);
		target.mCloseQuestion = Utils.findRequiredViewAsType(source, R.id.closeQuestion, "field 'mCloseQuestion'", ImageView.class);
		// mTitle is the clickable header; CollapsingQuestion.init attaches its toggle listener to
		// it right after binding, so this lookup must succeed before that call.
		target.mTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mTitle'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		CollapsingQuestion target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// target is nulled before the fields so that any later unbind call hits the check above
		// and throws.
		this.target = null;

		target.mAnswerLayout = null;
		target.mQuestionText = null;
		target.mAnswerText = null;
		target.mOpenQuestion = null;
		target.mCloseQuestion = null;
		target.mTitle = null;
	}
}
