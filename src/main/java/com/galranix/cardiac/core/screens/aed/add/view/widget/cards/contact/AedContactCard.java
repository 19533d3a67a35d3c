/*
 * Shows the nearest landline number as a card and edits it in a dialog. initViews, run by every
 * constructor, creates the AedContact field and the title. buildWithTitle places that field,
 * followed by an info line, in the card's form with extras, and opens showContactDialog from the
 * edit icon and the click zone. The dialog builds its own one-field form keyed
 * "AED_PHONE_CONTACT", prefilled from extras. On OK, the form result replaces extras and is
 * applied to the card.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.contact;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import unnamed.MarkerIcons;

public class AedContactCard extends FormCard {

    public AedContact contactField;

    public AedContactCard(Context context) {
        super(context);
        initViews(context);
    }

    public AedContactCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AedContactCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Returns this, so the listener can be set in a chain before buildWithTitle.
     */
    public AedContactCard withListener(ModifiedListener listener) {
        setModifiedListener(listener);
        return this;
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        this.context = context;
        contactField = new AedContact(this.context);
        setTitle(getContext().getString(R.string.nearest_landline_title));
    }

    /**
     * Builds the info line: the landline explanation text with an info icon, tinted light blue and
     * drawn at its intrinsic size, on its left.
     */
    public TextView getBottomTextView() {
        final TextView textView = new TextView(context);
        textView.setText(R.string.nearest_landline_info);
        Drawable drawIconeInfo = MarkerIcons.getDrawable(context, R.drawable.ic_report_info);
        drawIconeInfo.setTint(context.getResources().getColor(R.color.ligth_blue_info));
        textView.setCompoundDrawablesWithIntrinsicBounds(drawIconeInfo, null, null, null);
        return textView;
    }

    /**
     * Builds the dialog header: a white 20sp contact title in a primary-coloured bar padded 20
     * pixels on each side, made anew for each dialog.
     */
    public View getTitleLayout() {
        // Init title
        final TextView title = new TextView(context);
        title.setText(getContext().getString(R.string.firstresponder_bt_contact));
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
    public AedContactCard buildWithTitle() {
        FormView contentForm = new FormView(context);
        // The info text view is appended after the contact field, so it sits below the number.
        contentForm.addField(contactField)
                .appendView(getBottomTextView())
            .setState(true, extras).build();
        setFormView(contentForm);

        setTitleImage(context.getDrawable(R.drawable.ic_comment_detail));
        addIconAction(R.drawable.ic_mode_edit_black_24px, view -> showContactDialog());
        setClickZoneListener(view -> showContactDialog());

        // The cast passes null as the whole varargs array rather than as one null element.
        setActionViews((View[]) null);
        buildWithTitleAndContent();

        return this;
    }

    @Override
    public boolean isModified() {
        // Negated because AedContact.restoreState returns true when unchanged; a null savedState
        // or null extras counts as modified.
        return !contactField.restoreState(savedState);
    }

    public void showContactDialog() {
        View customTitleLayout = this.getTitleLayout();

        FormView contact = new FormView(context);
        FormBuilder contactBuilder = contact.getFormBuilder();
        LinearLayout.LayoutParams descriptionLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );
        descriptionLayoutParams.setMargins(20, 20, 20, 20);
        contact.setLayoutParams(descriptionLayoutParams);
        // The key matches AedContact's key, so the dialog result lines up with the field's stored
        // number.
        View phone = contactBuilder.createField("AED_PHONE_CONTACT", getContext().getString(R.string.nearest_landline), getContext().getString(R.string.nearest_landline_error));
        // PrefillForm
        contact.appendView(phone).setState(true, extras).build();

        final LinearLayout editableLayout = new LinearLayout(context);
        editableLayout.setLayoutParams(descriptionLayoutParams);
        editableLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        editableLayout.setPadding(20, 20, 20, 20);
        editableLayout.addView(contact);

        AlertDialogBuilder dialogBuilder = AlertDialogBuilder.create(context, R.style.MyAlertDialogStyle);
        dialogBuilder.setCustomTitle(customTitleLayout);
        dialogBuilder.setView(editableLayout);
        dialogBuilder.setPositiveButton(R.string.ok, (di, v) -> {
            Bundle result = contact.getResult();
            // A null result leaves extras as they were and skips the cancel call.
            if(result != null) {
                extras = result;
                applyState(result);
                di.cancel();
            }
        });
        dialogBuilder.setCancelable(true);
        dialogBuilder.show();
        // Focus and the forced keyboard follow show, once the field is on screen.
        phone.requestFocus();

        InputMethodManager imgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

}
