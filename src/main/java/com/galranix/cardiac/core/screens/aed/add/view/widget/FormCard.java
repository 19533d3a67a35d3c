/*
 * Extends BaseCard with a title bar (image, text and icon actions) in the title slot and a
 * formContent layout in the content slot, which wraps a FormView. The card reads, validates and
 * sets the FormView's values. Setup is chained: create, or a subclass, sets the title, form,
 * padding and action, then a build method places titleBar and formContent into the card's slots.
 * restoreState, setValue and applyState push a Bundle into the FormView. applyState also reports
 * to the ModifiedListener whether the card counts as modified, and sets or clears the modified
 * border. The with* methods and the other renamed ones call the setters above them.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.folioreader.R;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import unnamed.ActivityHost;
import androidx.core.content.ContextCompat;
import unnamed.FormContract;

@SuppressWarnings({"UnusedReturnValue", "NullableProblems"})
public class FormCard extends BaseCard {

    public ImageView titleImage;
    public TextView titleText;

    public LinearLayout titleBar;
    public LinearLayout formContent;
    public LinearLayout viewsRow;
    public LinearLayout titleActions;

    // The views last passed to setActionViews, copied into an array of their own.
    public View[] views;

    public FormView formView;
    public CardAction actionButton;
    public ActivityHost handler;
    public ModifiedListener modifiedListener;
    // The last Bundle that restoreState accepted; it stays null while no form is set.
    public Bundle savedState;
    /** The values a card was given (AedTimesCard compares against them for isModified). */
    public Bundle initialState;

    public FormCard(Context context) {
        super(context);
        initViews(context);
    }

    public FormCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FormCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public FormCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    // With no label and no listener the action slot is hidden, and padding 0 lets the form reach
    // the card's edges.
    public static FormCard create(Context context, String title, Drawable drawable, FormView form) {

        return new FormCard(context)
                .setTitle(title)
                .setTitleImage(drawable)
                .setFormView(form)
                .setContentPadding(0)
                .setAction(null, null)
                .buildWithTitle();
    }

    // Same as the overload above, but no title image is set, so titleImage keeps what its layout
    // gives it.
    public static FormCard create(Context context, String title, FormView form) {

        return new FormCard(context)
                .setTitle(title)
                .setFormView(form)
                .setContentPadding(0)
                .setAction(null, null)
                .buildWithTitle();
    }

    @Override
    public FormCard setContentPadding(int p) {

        // Pads formContent rather than BaseCard's contentLayout, so the inset applies around the
        // form itself.
        formContent.setPadding(p, p, p, p);
        return this;
    }

    public FormCard addIconAction(int drawableId, OnClickListener listener) {

        // 50 is a height in raw pixels, as LayoutParams take pixels rather than dp.
        LinearLayout.LayoutParams imageLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 50);
        imageLayoutParams.gravity = Gravity.RIGHT;

        ImageView action = new ImageView(context);
        action.setImageResource(drawableId);
        action.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        action.setLayoutParams(imageLayoutParams);
        action.setOnClickListener(listener);

        setTitleActions(action);

        return this;
    }

    public FormCard setTitleImage(Drawable image) {

        if (image != null) {
            titleImage.setImageDrawable(image);
        }
        return this;
    }

    // A single view goes through setActionViews and is wrapped in the button row; null hides the
    // action slot.
    @Override
    public FormCard setActionView(View actionView) {

        if (actionView != null) {

            views = new View[1];
            views[0] = actionView;

            setActionViews(views);
        } else {
            super.hideAction();
        }
        return this;
    }

    public FormCard setModifiedListener(ModifiedListener listener) {

        modifiedListener = listener;
        return this;
    }

    public FormCard setFormView(FormView form) {

        if (form == null) {
            hideContent();
        } else {
            formView = form;
            formContent.addView(formView);
        }
        return this;
    }

    public FormCard setAction(String label, OnClickListener listener) {

        // The slot is hidden only when both are null; a label alone or a listener alone still
        // builds a CardAction.
        if (label == null && listener == null) {
            super.hideAction();
        } else {

            actionButton = new CardAction(context)
                    .setActionText(label)
                    .setThrottledClickListener(listener);

            setActionViews(actionButton);
        }
        return this;
    }

    public FormCard setSpec(FormContract record) {

        return this;
    }

    // Each call adds another right-aligned button row to viewsRow, then places viewsRow in the
    // action slot.
    public FormCard setActionViews(View... views) {

        if (views == null) {
            hideAction();
            return this;
        }

        this.views = new View[views.length];

        for (int i = 0; i < views.length; i++) {
            this.views[i] = views[i];
        }

        LinearLayout buttonsLayout = new LinearLayout(context);
        LinearLayout.LayoutParams buttonsLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonsLayout.setLayoutParams(buttonsLayoutParams);
        buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonsLayout.setGravity(Gravity.RIGHT);

        // A view can have only one parent, so adding a view that already sits in another layout
        // throws here.
        for (View view : views) {
            buttonsLayout.addView(view);
        }

        viewsRow.setLayoutParams(buttonsLayoutParams);
        viewsRow.setPadding(10, 10, 10, 10);
        viewsRow.addView(buttonsLayout);

        // super reaches BaseCard's setActionView, not the override above, so this does not loop
        // back into setActionViews.
        super.setActionView(viewsRow);

        return this;
    }

    @Override
    public void initViews(Context context) {

        // super.initViews inflates the base card and finds its slots; the form parts below are
        // built detached, and a build method attaches them later.
        super.initViews(context);

        this.context = context;

        formView = null;
        actionButton = null;
        modifiedListener = null;

        // Inflating with a null root returns the layout's own root view, which is why the cast to
        // LinearLayout is needed; the view is not attached to the card yet.
        formContent = (LinearLayout) inflate(
                getContext(),
                org.aedmap.swissheart.R.layout.widget_form_card_content,
                null);

        titleBar = (LinearLayout) inflate(
                getContext(),
                org.aedmap.swissheart.R.layout.widget_form_card_title_image,
                null);

        titleText = titleBar.findViewById(butterknife.R.id.title);
        titleImage = titleBar.findViewById(org.aedmap.swissheart.R.id.titleImage);
        titleActions = titleBar.findViewById(org.aedmap.swissheart.R.id.titleActionsLayout);

        viewsRow = new LinearLayout(this.context);
        savedState = null;
    }

    @Override
    public FormCard setContentView(View view) {

        if (view == null) {
            hideContent();
        } else {
            formContent.addView(view);
        }
        return this;
    }

    public FormCard setTitleActions(View... actions) {

        if (actions == null) {
            return this;
        }

        // Actions are added only while the title bar has none, so once one set is in place, later
        // calls, including a second addIconAction, change nothing.
        if (titleActions.getChildCount() == 0) {

            for (View action : actions) {
                titleActions.addView(action);
            }
        }
        return this;
    }

    @Override
    public boolean restoreState(Bundle state) {

        // Without a FormView there is nothing to fill, so the Bundle is neither stored nor
        // applied.
        if (state == null || formView == null) {
            return false;
        }

        // extras, a FieldWidget field, and savedState end up holding the same Bundle.
        extras = state;
        savedState = state;

        formView.setValues(state);
        return false;
    }

    // A form of cards shows its values through each card's form.
    @Override
    public void setValue(Bundle value) {
        restoreState(value);
    }

    public FormCard setTitle(String title) {

        if (title == null) {
            titleLayout.setVisibility(GONE);
        } else {
            titleText.setText(title);
        }
        return this;
    }

    // Unlike restoreState, this stores the Bundle in extras even when there is no FormView, then
    // picks the border branch from isModified.
    public void applyState(Bundle state) {

        this.extras = state;

        if (formView != null) {
            formView.setValues(state);
        }

        // isModified returns false in this class, so a plain FormCard always takes the second
        // branch; subclasses that override isModified can reach the modified border.
        if (isModified()) {

            if (modifiedListener != null) {
                modifiedListener.onModifiedChanged(true);
            }

            markModified();
        } else {

            if (modifiedListener != null) {
                modifiedListener.onModifiedChanged(false);
            }

            refresh();
        }
    }

    @Override
    public boolean isValid() {

        // A card without a form counts as valid.
        if (formView == null) {
            return true;
        }

        return formView.validate();
    }

    @Override
    public Bundle getValue() {

        // Without a form there is no value: the result is null, not an empty Bundle.
        if (formView == null) {
            return null;
        }

        return formView.getResult();
    }

    @Override
    public void refresh() {

        // Clearing the background removes the modified border set by markModified, along with any
        // other background on mainLayout.
        mainLayout.setBackground(null);
    }

    public FormCard buildWithTitle() {

        // super is BaseCard here, so formContent replaces whatever was in the content slot;
        // FormCard's own setContentView would instead add into formContent.
        super.setContentView(formContent);
        setTitleView(titleBar);
        return this;
    }

    // Does the same as buildWithTitle.
    public FormCard buildWithTitleAndContent() {

        super.setContentView(formContent);
        setTitleView(titleBar);
        return this;
    }

    public FormCard buildWithoutTitle() {

        // The title bar is hidden and never placed in the title slot.
        titleBar.setVisibility(GONE);
        super.setContentView(formContent);
        return this;
    }

    public boolean isModified() {
        return false;
    }

    public void markModified() {

        mainLayout.setBackgroundResource(org.aedmap.swissheart.R.drawable.border_card_modified);
    }

    public void clearContent() {
        if (formContent.getChildCount() > 0) {
            formContent.removeAllViews();
        }
    }

    // Other names the cards use for the builders above.

    public FormCard withListener(ModifiedListener listener) {
        return setModifiedListener(listener);
    }

    public FormCard withTitle(String title) {
        return setTitle(title);
    }

    public FormCard setTitleText(String title) {
        return setTitle(title);
    }

    public FormCard withTitleImage(Drawable image) {
        return setTitleImage(image);
    }

    public FormCard withTitleActions(View... actions) {
        return setTitleActions(actions);
    }

    public FormCard withFormView(FormView form) {
        return setFormView(form);
    }

    public FormCard withContentPadding(int padding) {
        return setContentPadding(padding);
    }

    public FormCard withActions(View... views) {
        return setActionViews(views);
    }

    public void applyValues(Bundle state) {
        applyState(state);
    }

    // Only clears the border; the ModifiedListener is not told.
    public void clearModified() {
        refresh();
    }

    // Receives true or false each time applyState runs, before the border is changed.
    public interface ModifiedListener {

        void onModifiedChanged(boolean isModified);
    }
}
