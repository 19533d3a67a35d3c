/*
 * Emergency call screen: onCreateView puts a separately inflated content layout into the bound
 * FormCard with a next action to FRAGMENT_URGENCE_MAIN, then starts an UrgenceCallPresenter that
 * fills it through showNumbers, setCountryFlag and setComposeText. Each number row and the call
 * button carry a tag naming the slot they dial, which onCallButtonClicked turns back into
 * getNumbers()[0] or [1] before the presenter dials. A granted call permission reattaches the
 * button listener and restarts the presenter.
 */
package com.galranix.cardiac.core.screens.urgence.call.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galranix.cardiac.core.screens.aed.add.view.widget.CardAction;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import unnamed.BaseFragment;
import unnamed.NavEvent;
import unnamed.PermissionUtils;
import unnamed.UrgenceCallPresenter;
import unnamed.UrgenceCallView;
import unnamed.ViewUtils;

public class UrgenceCall extends BaseFragment implements UrgenceCallView {

    /**
     * Set by UrgenceCall_ViewBinding from R.id.urgenceCard and nulled again on unbind.
     */
    public FormCard mUrgenceCard;
    public LayoutInflater layoutInflater;
    public LinearLayout contentLayout;

    public UrgenceCallPresenter callPresenter;
    public TextView composeTextView;
    public ImageView countryFlagView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        navEvent = new NavEvent(1, null);
        layoutId = R.layout.frag_urgence;

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The title that onCreate left null is filled in here from the emergency string.
        navEvent.title = getResources().getString(R.string.emergency);
        layoutInflater = inflater;
        // Inflated with no parent, then handed to the card as its content view.
        contentLayout = (LinearLayout) inflater.inflate(R.layout.frag_urgence_content, null, false);
        LinearLayout layout = contentLayout.findViewById(R.id.numbersLayout);
        composeTextView = contentLayout.findViewById(R.id.txtComposeTheseNumbers);
        countryFlagView = contentLayout.findViewById(R.id.countryFlag);
        mUrgenceCard.setTitle(getString(R.string.call))
                .setContentView(contentLayout)
                .setContentPadding(0)
                .setTitleActions(new View[]{
                        new CardAction(context)
                                .setActionText(getString(R.string.next))
                                .setThrottledClickListener(view1 -> {
                                    navigator.navigateTo("FRAGMENT_URGENCE_MAIN");
                                })})
                .buildWithTitle();

        // Created after contentLayout, composeTextView and countryFlagView are assigned, which the
        // callbacks showNumbers, setComposeText and setCountryFlag dereference.
        callPresenter = new UrgenceCallPresenter(host, context, this);
        callPresenter.start();

        return rootView;
    }

    @Override
    public void showNumbers(int[] numbers) {
        ((LinearLayout) contentLayout.findViewById(R.id.numbersLayout)).removeAllViews();
        // Rebuilds the rows from scratch, and an entry of -1 is skipped, so [112, -1] yields one
        // row.
        for (int i = 0; i < numbers.length; i++) {
            if (numbers[i] != -1) {
                addCallItem(numbers[i]);
            }
        }
    }

    @Override
    public void setCountryFlag(int resId) {
        countryFlagView.setImageResource(resId);
    }

    /**
     * Adds the number's row, tagged by its slot so that it dials its own number; button_call gets
     * the FIRST_EMERGENCY_NUMBER tag and dials getNumbers()[0].
     */
    public void addCallItem(int callNumber) {
        View listItem = ViewUtils.inflate(layoutInflater, callNumber);
        // Picks the slot by value: a number equal to getNumbers()[0] is tagged first and any other
        // second, and if both slots hold the same number, both rows are tagged first.
        listItem.setTag(callNumber == callPresenter.getNumbers()[0] ? "FIRST_EMERGENCY_NUMBER" : "SECOND_EMERGENCY_NUMBER");
        listItem.setOnClickListener(v -> onCallButtonClicked(v));
        ((LinearLayout) contentLayout.findViewById(R.id.numbersLayout)).addView(listItem);
        // The call button is re-tagged and given a listener again on every added row, always for
        // the first slot.
        Button callBtn = contentLayout.findViewById(R.id.button_call);
        callBtn.setTag("FIRST_EMERGENCY_NUMBER");
        callBtn.setOnClickListener(v -> onCallButtonClicked(v));
    }



    @Override
    public void setComposeText(String composeText) {
        composeTextView.setText(composeText);
    }

    /**
     * Maps the clicked view's tag back to a slot, and any tag other than the first-number literal,
     * including null, falls to getNumbers()[1].
     */
    public void onCallButtonClicked(View view) {
        Log.d("TEST_EMERGENCY", "Button clicked");
        int number;
        // The tag is the interned literal set in addCallItem
        if (view.getTag() == "FIRST_EMERGENCY_NUMBER") {
            number = callPresenter.getNumbers()[0];
        } else {
            number = callPresenter.getNumbers()[1];
        }
        callPresenter.dial(getActivity(), number);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Call permission request
            case UrgenceCallPresenter.CALL_PERMISSION_REQUEST:
                // Only a grant of every requested permission reattaches the button and restarts
                // the presenter.
                if (PermissionUtils.isAllGranted(grantResults)) {
                    Button callBtn = contentLayout.findViewById(R.id.button_call);
                    callBtn.setOnClickListener(v -> onCallButtonClicked(v));
                    callPresenter.start();
                }
                break;
        }
    }
}
