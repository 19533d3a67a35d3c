/*
 * Shows the AED comment as a card and edits it in a dialog. initViews, run by every constructor,
 * creates the AedComment field and the title. buildWithTitle then puts that field into the card's
 * form with the card's extras and wires both the edit icon and the click zone to showEditDialog.
 * The dialog builds its own one-field form keyed "AED_DESCRIPTION", prefilled from extras. On OK,
 * the form result becomes the new extras and is applied to the card, and isModified compares
 * savedState against the field.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.comment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import org.aedmap.swissheart.R;

import unnamed.AlertDialogBuilder;
import androidx.core.content.ContextCompat;
import unnamed.FormBuilder;

public class AedCommentCard extends FormCard {

    public AedComment commentField;

    public AedCommentCard(Context context) {
        super(context);
        initViews(context);
    }

    public AedCommentCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AedCommentCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public AedCommentCard withListener(ModifiedListener listener) {
        setModifiedListener(listener);
        return this;
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        // context is assigned after super.initViews, so the AedComment and the title string below
        // use the context passed in here.
        this.context = context;
        commentField = new AedComment(this.context);
        setTitle(this.context.getString(R.string.aed_comment_card_title));
    }

    /**
     * Builds the dialog's custom header: a white 20sp title inside a primary-coloured bar with 20
     * pixels of padding on each side. A new view is made on every call, so each dialog gets its
     * own header.
     */
    public View getTitleLayout() {
        // Init title
        final TextView title = new TextView(context);
        title.setText(context.getString(R.string.aed_comment_card_alert_title));
        title.setTextSize(20);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(20, 0, 0, 0);
        title.setLayoutParams(titleParams);
        title.setTextColor(ContextCompat.getColor(context, android.R.color.white));

        // Add color background
        LinearLayout colorLayout = new LinearLayout(context);
        colorLayout.setBackgroundColor(ContextCompat.getColor(context, com.folioreader.R.color.colorPrimary));
        colorLayout.setPadding(20, 20, 20, 20);
        colorLayout.addView(title);

        return colorLayout;
    }

    @Override
    public AedCommentCard buildWithTitle() {
        FormView contentForm = new FormView(context);
        // The card's form holds the commentField made in initViews; the edit dialog builds a
        // separate form rather than reusing this one.
        contentForm.addField(commentField).setState(true, extras).build();
        setFormView(contentForm);

        setTitleImage(context.getDrawable(R.drawable.ic_comment_detail));
        addIconAction(R.drawable.ic_mode_edit_black_24px, view -> showEditDialog());
        setClickZoneListener(view -> showEditDialog());

        // The cast to View[] passes null as the whole varargs array, not as a single null element.
        setActionViews((View[]) null);
        buildWithTitleAndContent();

        return this;
    }

    @Override
    public boolean isModified() {
        // AedComment.restoreState returns true for an unchanged description, so the result is
        // negated; a null savedState or a never-set field makes this true.
        return !commentField.restoreState(savedState);
    }

    public void showEditDialog() {
        View customTitleLayout = this.getTitleLayout();

        FormView comment = new FormView(context);
        FormBuilder commentBuilder = comment.getFormBuilder();
        LinearLayout.LayoutParams descriptionLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );
        descriptionLayoutParams.setMargins(20, 20, 20, 20);
        comment.setLayoutParams(descriptionLayoutParams);
        // The key matches the one AedComment reads, so the dialog result carries the text under
        // the name the field uses.
        View description = commentBuilder.createField("AED_DESCRIPTION", context.getString(R.string.aed_comment_card_hint), context.getString(R.string.aed_comment_card_error));
        // PrefillForm
        comment.appendView(description).setState(true, extras).build();

        final LinearLayout editableLayout = new LinearLayout(context);
        editableLayout.setLayoutParams(descriptionLayoutParams);
        editableLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        editableLayout.setPadding(20, 20, 20, 20);
        editableLayout.addView(comment);

        AlertDialogBuilder dialogBuilder = AlertDialogBuilder.create(context, R.style.MyAlertDialogStyle);
        dialogBuilder.setCustomTitle(customTitleLayout);
        dialogBuilder.setView(editableLayout);
        dialogBuilder.setPositiveButton(R.string.ok, (di, v) -> {
            Bundle result = comment.getResult();
            // A null result leaves extras untouched and skips the cancel call.
            if(result != null) {
                extras = result;
                applyState(result);
                di.cancel();
            }
        });
        dialogBuilder.setCancelable(true);
        dialogBuilder.show();
        // Focus and the forced soft keyboard come after show, once the text field is on screen.
        description.requestFocus();

        InputMethodManager imgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

}
