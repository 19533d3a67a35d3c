/*
 * Shows a video view inside a card in the FAQ layout and lets a presenter load the content.
 * onCreate hands the layout id and navigation event to the base fragment. onCreateView lets the
 * base inflate the layout, then builds the presenter and the card, and onViewCreated starts
 * loading once the view exists.
 */
package com.galranix.cardiac.core.screens.faq.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galranix.cardiac.core.screens.aed.add.view.widget.BaseCard;
import com.galranix.cardiac.core.tools.view.VideoView;

import org.aedmap.swissheart.R;

import unnamed.FaqPresenter;
import unnamed.FaqView;
import unnamed.BaseFragment;
import unnamed.NavEvent;
import unnamed.UiUtils;

/**
 * Fragment which displays the FAQ with a video card.
 */
public class Faq extends BaseFragment implements FaqView {
  public LinearLayout mBtnLayout;

  public FaqPresenter presenter;

  public VideoView    videoView;
  public BaseCard     card;

  public void onVideoClicked(View view) {
    UiUtils.openVideo(context, view);
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Both are assigned before super.onCreate, so they are already set when the base fragment's
    // onCreate runs.
    layoutId = R.layout.frag_faq;
    navEvent = new NavEvent(1, null);
    super.onCreate(savedInstanceState);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    presenter = new FaqPresenter(host, context, this);
    navEvent.title = "deprecated";
    videoView = new VideoView(context);
    videoView.setOnClickListener(v -> onVideoClicked(v));
    card = new BaseCard(context)
        .setTitleView(null)
        .setContentView(videoView)
        .setContentPadding(0)
        .setActionView(null);
    // mBtnLayout has to be assigned (Faq_ViewBinding does this) by the time super.onCreateView
    // returns, or this call throws NullPointerException.
    mBtnLayout.addView(card);

    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    presenter.loadContent();
  }
}
