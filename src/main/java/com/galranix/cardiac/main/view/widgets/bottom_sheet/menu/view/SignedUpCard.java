/*
 * Shows a first-responder account card that switches between a signup prompt and a profile block
 * with name, status badge and training image. Callers set the session and click listener, then
 * call setupSignupAction, which styles the signup button and runs updateView; that picks the
 * prompt or loadProfileStatus from the stored activation flag. loadProfileStatus fetches the
 * account status on an I/O thread and applies it on the main thread. One status subscription is
 * shared with the window callbacks, which cancel it on detach and re-issue it on attach. The
 * FieldWidget validation and value methods return fixed results.
 */
package com.galranix.cardiac.main.view.widgets.bottom_sheet.menu.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galranix.cardiac.core.screens.aed.add.view.widget.CardAction;
import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;

import org.aedmap.swissheart.R;

import androidx.core.content.ContextCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import unnamed.ActivityHost;
import unnamed.FieldValidator;
import unnamed.UiUtils;

public class SignedUpCard extends FieldWidget {

    public ActivityHost mUserSession;

    public LinearLayout mRootLayout;
    public LinearLayout mSignedUpLayout;
    public LinearLayout mNotSignedUpLayout;
    public LinearLayout mStatusLayout;

    public CardAction mSignupAction;
    public TextView mFirstNameText;
    public TextView mLastNameText;
    public TextView mStatusText;
    public ImageView mStatusIcon;
    public ImageView mTrainedImage;

    public OnClickListener mSignupClickListener;

    /**
     * Holds the latest status request so it can be cancelled before a new one starts or when the
     * view leaves the window.
     */
    private Disposable mStatusDisposable;
    /**
     * Set only when a detach cancels a live request; onAttachedToWindow reads it to know that a
     * reload is owed.
     */
    private boolean mStatusRequestCancelled;

    @Override
    public boolean validate() {
        return false;
    }

    @Override
    public void reset() {
    }

    public void setValidator(FieldValidator validator) {

    }

    @Override
    public Bundle getValue() {
        return null;
    }

    public SignedUpCard(Context context) {
        super(context);
        initView(context);
    }

    public SignedUpCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SignedUpCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SignedUpCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public SignedUpCard setSignupClickListener(OnClickListener signupClickListener) {
        this.mSignupClickListener = signupClickListener;
        return this;
    }

    public SignedUpCard setUserSession(ActivityHost userSession) {
        this.mUserSession = userSession;
        return this;
    }

    /**
     * context and extras are inherited fields; the listener starts null so a tap before
     * setSignupClickListener does nothing. Views are only found here, and the button is styled
     * later in setupSignupAction.
     */
    public void initView(Context context) {
        this.context = context;
        extras = new Bundle();
        mSignupClickListener = null;

        mRootLayout = (LinearLayout) LinearLayout.inflate(
                getContext(),
                R.layout.bottom_sheet_not_signed_up_top_content,
                this
        );
        final FrameLayout mainContent = mRootLayout.findViewById(R.id.mainContent);
        mSignedUpLayout = mRootLayout.findViewById(R.id.signedUpLayout);
        mNotSignedUpLayout = mRootLayout.findViewById(R.id.notSignedUpLayout);

        mFirstNameText = mRootLayout.findViewById(R.id.first_name);
        mLastNameText = mRootLayout.findViewById(R.id.last_name);
        final TextView notSignedUpText = mRootLayout.findViewById(R.id.notSignedUpText);

        mStatusLayout = mRootLayout.findViewById(R.id.statusLayout);
        mStatusText = mRootLayout.findViewById(R.id.statusText);
        mStatusIcon = mRootLayout.findViewById(R.id.statusIcon);

        mTrainedImage = mRootLayout.findViewById(R.id.trainedImage);
    }

    /**
     * Requires setUserSession first, because updateView reads the session at once. The click
     * lambda reads mSignupClickListener at tap time, so a listener set afterwards still applies.
     */
    public SignedUpCard setupSignupAction() {
        mSignupAction = mRootLayout.findViewById(R.id.signupAction);
        mSignupAction
                .setBackgroundLayer(android.R.color.white)
                .setBorderStyle(R.color.orange_menu_first_responder)
                .setActionTextColor(R.color.orange_menu_first_responder)
                .setActionTextSize(14)
                .setActionText(context.getString(R.string.signup))
                .setThrottledClickListener(view -> {
                    if (mSignupClickListener != null) {
                        mSignupClickListener.onClick(view);
                    }
                });

        updateView();
        return this;
    }

    /**
     * INVISIBLE keeps the hidden block's space, so the card height stays the same when switching.
     */
    public void showNotSignedUp() {
        mSignedUpLayout.setVisibility(View.INVISIBLE);
        mNotSignedUpLayout.setVisibility(View.VISIBLE);
    }

    /**
     * If the session has no profile info, the layouts still switch but names, badge and image keep
     * whatever they showed before.
     */
    public void loadProfileStatus() {
        mNotSignedUpLayout.setVisibility(View.INVISIBLE);
        mSignedUpLayout.setVisibility(View.VISIBLE);

        final Bundle profileInfo = mUserSession.getUserSession().firstResponderPreferences.getProfileInfo();
        if (profileInfo != null) {
            Log.d("TEST", "profile info found: " + profileInfo);
            final String firstNameText = profileInfo.getString("firstName");
            final String lastNameText = profileInfo.getString("lastName");

            // Only the first letter is capitalised, e.g. "mARIE" becomes "Marie"; the last name is
            // fully upper-cased, so "muller" becomes "MULLER".
            final String firstNameTextFormatted = firstNameText.substring(0, 1).toUpperCase() + firstNameText.substring(1).toLowerCase();
            mFirstNameText.setText(firstNameTextFormatted);

            final String lastNameTextFormatted = lastNameText.toUpperCase();
            mLastNameText.setText(lastNameTextFormatted);

            final String deviceId = UiUtils.getDeviceId(context);
            // Disposing the previous request keeps an older reply from overwriting a newer one;
            // the flag is cleared because this call is the reload.
            if (mStatusDisposable != null) {
                mStatusDisposable.dispose();
            }
            mStatusRequestCancelled = false;
            mStatusDisposable = mUserSession.getAppSettings().getFirstResponderSignupService().getStatus(deviceId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(accountStatus -> {
                        Log.d("TEST_STATUS", "accountStatus.isValidated(): " + accountStatus.isValidated());
                        Log.d("TEST_STATUS", "accountStatus.getTrained(): " + accountStatus.getTrained());
                        // The training code is saved into the preferences as well as shown on the
                        // card.
                        mUserSession.getUserSession().firstResponderPreferences.setTrainingState(accountStatus.getTrained().intValue());
                        // Validated accounts get the filled badge with a tick, others the clock
                        // badge; both receive the training code.
                        if (accountStatus.isValidated()) {
                            setConfirmedStatus(accountStatus.getTrained());
                        } else {
                            setPendingStatus(accountStatus.getTrained());
                        }

                        // 0: untrained, 1: trained with diploma, 2: trained without diploma
                        final int trainedValue = accountStatus.getTrained();
                        // The switch has no default, so a code other than 0, 1 or 2 leaves the
                        // previous image in place.
                        switch (trainedValue) {
                            case 0:
                                mTrainedImage.setImageDrawable(context.getDrawable(R.drawable.account_menu_untrained));
                                break;
                            case 1:
                                mTrainedImage.setImageDrawable(context.getDrawable(R.drawable.account_menu_with_diploma));
                                break;
                            case 2:
                                mTrainedImage.setImageDrawable(context.getDrawable(R.drawable.account_menu_without_diploma));
                                break;
                        }
                    }, error -> {
                        // On failure the status block and image keep their earlier state; the
                        // error is only logged.
                        Log.d("TEST_STATUS", "Error check status from server");
                        error.printStackTrace();
                    });
        } else {
            Log.d("TEST", "no profile info found");
        }
    }

    /**
     * Decides from the stored activation flag, so no network call is made for accounts that are
     * not activated.
     */
    public final void updateView() {
        if (mUserSession.getUserSession().firstResponderPreferences.isActivated()) {
            loadProfileStatus();
        } else {
            showNotSignedUp();
        }
    }

    /**
     * Code 2 shows the signed_up_card_pending text even on a validated account, while the badge
     * keeps the filled background and white tick.
     */
    public void setConfirmedStatus(int trainedCode) {
        mStatusLayout.setBackground(context.getDrawable(R.drawable.border_squared_color_primary_filled));
        if (trainedCode == 2) {
            mStatusText.setText(context.getText(R.string.signed_up_card_pending));
        } else {
            mStatusText.setText(context.getText(R.string.signed_up_card_validated));
        }
        mStatusText.setTextColor(ContextCompat.getColor(context, R.color.mdtp_white));
        final Drawable drawable = context.getDrawable(R.drawable.ic_done_black_24px);
        mStatusIcon.setImageDrawable(drawable);
        mStatusIcon.setColorFilter(ContextCompat.getColor(context, R.color.mdtp_white));
        // Changing the height field in place does not trigger a layout pass by itself, hence the
        // requestLayout call.
        mStatusLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        mStatusLayout.requestLayout();
    }

    public void setPendingStatus(int trainedCode) {
        mStatusLayout.setBackground(context.getDrawable(R.drawable.border_squared_color_primary_filled_white));
        mStatusText.setText(context.getText(R.string.signed_up_card_unconfirmed));
        final Drawable drawable = context.getDrawable(R.drawable.ic_clock);
        mStatusIcon.setImageDrawable(drawable);
        mStatusText.setTextColor(ContextCompat.getColor(context, com.folioreader.R.color.colorPrimary));
        mStatusIcon.setColorFilter(ContextCompat.getColor(context, com.folioreader.R.color.colorPrimary));
        mStatusLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        mStatusLayout.requestLayout();
    }

    @Override
    public boolean restoreState(Bundle savedInstanceState) {
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads only a request that a detach cut off, and calls loadProfileStatus directly
        // without checking activation again.
        if (mStatusRequestCancelled) {
            mStatusRequestCancelled = false;
            loadProfileStatus();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is set only when the request was still active, so a request that already ended
        // is not repeated on reattach.
        if (mStatusDisposable != null && !mStatusDisposable.isDisposed()) {
            mStatusDisposable.dispose();
            mStatusRequestCancelled = true;
        }
        super.onDetachedFromWindow();
    }
}
