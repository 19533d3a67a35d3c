/*
 * Shows an AedGeneral summary on a card and lets the user edit its two values in a dialog.
 * initViews creates an empty extras Bundle and the display field. buildWithTitle puts that field
 * into the card's FormView, filled from extras, and sends both the edit icon and the click zone to
 * showEditDialog. The dialog shows two radio groups from createForm; on OK the form result
 * replaces extras and is passed to applyState. isModified delegates to the display field's
 * comparison against the card's savedState.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.general;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.screens.aed.add.view.widget.RadioField;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import org.aedmap.swissheart.R;

import unnamed.AlertDialogBuilder;
import androidx.core.content.ContextCompat;

public class AedGeneralCard extends FormCard {

    /**
     * Display-only field; its values come from extras through the FormView built in
     * buildWithTitle.
     */
    public AedGeneral generalField;

    public AedGeneralCard(Context context) {
        super(context);
        initViews(context);
    }

    public AedGeneralCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AedGeneralCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Returns this so the listener can be set inside a call chain.
     */
    public AedGeneralCard setListener(ModifiedListener listener) {
        super.setModifiedListener(listener);
        return this;
    }

    /**
     * Builds the edit form. The choice values 0, 1 and 2 match the codes that AedGeneral turns
     * into labels, with 0 meaning not known. setValues with extras preselects the current choices,
     * so reopening the dialog starts from the last confirmed values.
     */
    public FormView createForm(LinearLayout.LayoutParams params) {
        FormView formView = new FormView(context);
        formView.setLayoutParams(params);

        // The property radios write to AED_WHERE, the same key AedGeneral reads for its property
        // row.
        RadioField typeRadios = new RadioField(context).setResultKeyWithDefault("AED_WHERE").setTitle(context.getString(R.string.aed_general_property)).setChoiceLabels(new String[]{
                context.getString(R.string.aed_general_not_known),
                context.getString(R.string.accessibility_private),
                context.getString(R.string.accessibility_public)}).setChoiceValues(new int[]{
                0, 1, 2});

        // The accessibility radios write to AED_PROPERTY, matching AedGeneral's accessibility row.
        RadioField accessRadios = new RadioField(context).setTitle(context.getString(R.string.aed_general_accessibility)).setResultKeyWithDefault("AED_PROPERTY").setChoiceLabels(new String[]{
                context.getString(R.string.aed_general_not_known),
                context.getString(R.string.aed_general_internal),
                context.getString(R.string.aed_general_external)}).setChoiceValues(new int[]{
                0, 1, 2});

        formView.addField(typeRadios)
                .addField(accessRadios)
                .setValues(true, extras).build();

        return formView;
    }

    @Override
    public void initViews(Context context) {
        // The base setup runs first. extras is then created here because createForm and
        // buildWithTitle both read it.
        super.initViews(context);
        this.context = context;
        extras = new Bundle();
        generalField = new AedGeneral(this.context);
        super.setTitle(this.context.getString(R.string.aed_general_card_title));
    }

    @Override
    public LinearLayout.LayoutParams getLayoutParams() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Builds the custom dialog header: white 20sp text with a 20px left margin, on a
     * primary-colored bar padded by 20px on every side.
     */
    public View getTitleLayout() {
        TextView textView = new TextView(context);
        textView.setText(context.getString(R.string.aed_general_alert_title));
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
    public AedGeneralCard buildWithTitle() {
        // The display field is filled from extras at build time, so buildWithTitle must follow
        // initViews.
        FormView formView = new FormView(context);
        formView.addField(generalField).setValues(true, extras).build();

        super.setTitleImage(context.getDrawable(R.drawable.ic_location_pin));
        super.setFormView(formView);

        super.addIconAction(R.drawable.ic_mode_edit_black_24px, view -> showEditDialog());
        super.setClickZoneListener(view -> showEditDialog());
        super.setActionViews((View[]) null);

        super.buildWithTitleAndContent();
        return this;
    }

    @Override
    public boolean isModified() {
        // True when savedState differs from the display field's current values in either key.
        // False when they match or when savedState is null.
        return generalField.restoreState(savedState);
    }

    public void showEditDialog() {

        View title = getTitleLayout();
        LinearLayout.LayoutParams params = getLayoutParams();
        FormView formView = createForm(params);

        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(params);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        ll.setPadding(20, 20, 20, 20);
        ll.addView(formView);

        AlertDialogBuilder builder = AlertDialogBuilder.create(context, R.style.MyAlertDialogStyle);
        builder.setCustomTitle(title);
        builder.setView(ll);
        // Only a non-null form result replaces extras; in that case alone is the dialog cancelled
        // here.
        builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> {
            Bundle bundle = formView.getResult();

            if(bundle != null) {
                extras = bundle;
                // Passes the newly confirmed values to FormCard's applyState.
                applyState(extras);
                dialogInterface.cancel();
            }
        });
        builder.setCancelable(true);
        builder.show();
    }
}
