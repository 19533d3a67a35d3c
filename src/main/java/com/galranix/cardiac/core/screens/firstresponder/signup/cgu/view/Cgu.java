/*
 * Shows the conditions step of first-responder signup. The conditions text from the "cgu" argument
 * loads in a web view inside a card, and the next button stays disabled until the checkbox is
 * ticked. Moving on stores the session token in the arguments, saves the conditions link when
 * present, and navigates to the personal-info screen with the same Bundle.
 */
package com.galranix.cardiac.core.screens.firstresponder.signup.cgu.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.galranix.cardiac.core.screens.aed.add.view.widget.CardAction;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.WebView;

import org.aedmap.swissheart.R;

import unnamed.NavEvent;
import unnamed.BaseFragment;
import unnamed.ProgressDialogHelper;
import unnamed.UiUtils;

public class Cgu extends BaseFragment {

  public LinearLayout mLayout;
  public FormCard mCguCard;

  public WebView cguWebView;
  public CardAction nextAction;
  public CheckBox conditionsCheckBox;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    layoutId = R.layout.frag_firstresponder_signup_cgu;
    navEvent = new NavEvent(1, null);
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);

    // The title is set only here, because onCreate built the nav event with a null title.
    navEvent.title = getResources().getString(R.string.bsregister_third_title);

    // Build card layout
    mLayout = (LinearLayout) inflater.inflate(R.layout.frag_firstresponder_signup_cgu_content, null);
    // Setup checkbox
    conditionsCheckBox = mLayout.findViewById(R.id.chkBoxConditions);
    conditionsCheckBox.setOnCheckedChangeListener((buttonView, checked) -> onConditionsChecked(buttonView, checked));

    String cgu = arguments.getString("cgu");
    cguWebView = mLayout.findViewById(R.id.webCGV);
    // A null "cgu" argument is passed here unchanged, while onNextClicked skips saving it in that
    // case.
    cguWebView.setupWebView(cgu, true);

    String cguLabel = getString(R.string.next);
    // Upper-cases the first character, so "next" becomes "Next". The label must be at least one
    // character long, or substring throws.
    cguLabel = cguLabel.substring(0, 1).toUpperCase() + cguLabel.substring(1);
    ProgressDialogHelper.dismissProgressDialog();
    // Setup buttons
    nextAction = mLayout.findViewById(R.id.nextAction);

    nextAction.setActionText(cguLabel)
      .setThrottledClickListener(v -> onNextClicked())
      .disableAction();

    mCguCard
      .setTitle(null)
      .setContentView(mLayout)
      .setContentPadding(0)
      .buildWithTitle();

    return rootView;
  }

  public void onConditionsChecked(CompoundButton compoundButton, boolean checked) {
    CardAction mAction = nextAction;
    if (checked)
      mAction.enable();
    else
      mAction.disable();
  }

  public void onNextClicked() {
    String token = host.getUserSession().firstResponderPreferences.getToken();
    // Changes the fragment's own arguments Bundle, which then goes to the next screen.
    arguments.putString("token", token);

    UiUtils.logBundle(arguments,"TEST-TEST-cgu");
    String cgu = arguments.getString("cgu");
    if (cgu != null)
      host.getUserSession().firstResponderPreferences.setCguLink(cgu);

    navigateWithArgs("FRAGMENT_FIRST_RESPONDER_PERSONAL_INFO", arguments);
  }

}
