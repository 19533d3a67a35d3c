/*
 * Shows an AED's name on a card and offers an edit dialog. initViews creates the AedName display.
 * buildWithTitle fills it from the card's extras and sends both the edit icon and the click zone
 * to showEditDialog. The dialog holds a single text field bound to AED_NAME and prefilled from
 * extras; on OK its result replaces extras and goes to applyState. isModified asks the display
 * field to compare savedState with its current values.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.name;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import org.aedmap.swissheart.R;

import unnamed.AlertDialogBuilder;
import androidx.core.content.ContextCompat;
import unnamed.FormBuilder;

public class AedNameCard extends FormCard {

    public AedName nameField;

    public AedNameCard(Context context) {
        super(context);
        initViews(context);
    }

    public AedNameCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AedNameCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Chainable; the listener itself is kept by FormCard.
     */
    public AedNameCard setListener(ModifiedListener listener) {
        super.setModifiedListener(listener);
        return this;
    }

    @Override
    public void initViews(Context context) {
        // The base card is set up first, so the title below is applied to an initialized card.
        super.initViews(context);
        this.context = context;
        nameField = new AedName(this.context);
        super.setTitle(this.context.getString(R.string.aed_name_card_title));
    }

    /**
     * Builds the same header style as the general card: white 20sp text with a 20px left margin,
     * on a primary-colored bar with 20px padding.
     */
    public View getTitleLayout() {
        TextView textView = new TextView(context);
        textView.setText(context.getString(R.string.aed_name_card_alert_title));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tp.setMargins(20, 0, 0, 0);
        textView.setLayoutParams(tp);
        textView.setTextColor(ContextCompat.getColor(context, android.R.color.white));

        LinearLayout ll = new LinearLayout(context);
        ll.setBackgroundColor(ContextCompat.getColor(context, com.folioreader.R.color.colorPrimary));
        ll.setPadding(20, 20,20, 20);
        ll.addView(textView);
        return ll;
    }

    @Override
    public AedNameCard buildWithTitle() {

        FormView formView = new FormView(context);
        // The display shows whatever extras holds at build time.
        formView.addField(nameField).setValues(true, extras).build();

        super.setFormView(formView);

        super.setTitleImage(context.getDrawable(R.drawable.ic_name));
        super.addIconAction(R.drawable.ic_mode_edit_black_24px, view -> showEditDialog());
        super.setClickZoneListener(view -> showEditDialog());
        super.setActionViews((View[]) null);

        super.buildWithTitleAndContent();
        return this;
    }

    @Override
    public boolean isModified() {
        // True when the name or the description in savedState differs from the display's current
        // copy.
        return nameField.restoreState(savedState);
    }

    public void showEditDialog() {
        View title = getTitleLayout();
        FormView formView = new FormView(context);
        FormBuilder magicForm = formView.getFormBuilder();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The same params, with 20px margins, are applied to both the form and its wrapper layout.
        layoutParams.setMargins(20, 20, 20, 20);
        formView.setLayoutParams(layoutParams);
        // A text field that writes to AED_NAME, with hint and error texts from resources. The
        // description cannot be edited in this dialog.
        View editText = magicForm.createEditText("AED_NAME", context.getString(R.string.aed_name_card_hint), context.getString(R.string.aed_name_card_error));
        // setValues with extras prefills the field with the last confirmed name.
        formView.addField(editText).setValues(true, extras).build();

        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(layoutParams);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        ll.setPadding(20, 20, 20, 20);
        ll.addView(formView);

        AlertDialogBuilder builder = AlertDialogBuilder.create(context, R.style.MyAlertDialogStyle);
        builder.setCustomTitle(title);
        builder.setView(ll);
        // A null result leaves extras unchanged and skips the cancel call.
        builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> {

            Bundle bundle = formView.getResult();
            if(bundle != null) {
                extras = bundle;
                applyState(extras);
                dialogInterface.cancel();
            }
        });
        builder.setCancelable(true);
        builder.show();

        // Focus is requested and the soft keyboard forced after show, so typing can start in the
        // field at once.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
