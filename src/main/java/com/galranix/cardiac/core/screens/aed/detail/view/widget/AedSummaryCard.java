/*
 * Card that wraps an AedSummary widget. initViews creates the summary, starts with an empty bundle
 * and hides the card title. setValue stores the bundle and passes any non-null one straight to the
 * summary. buildWithTitle places the summary in its own FormView, fills it with the stored bundle,
 * adds an edit icon whose click does nothing, and then runs the base build.
 */
package com.galranix.cardiac.core.screens.aed.detail.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import org.aedmap.swissheart.R;

public class AedSummaryCard extends FormCard {

    public AedSummary summary;
    public Bundle summaryBundle;

    public AedSummaryCard(Context context) {
        super(context);
        initViews(context);
    }

    public AedSummaryCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AedSummaryCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public void initViews(Context context){
        super.initViews(context);
        this.context = context;
        // Starting with an empty Bundle means buildWithTitle has a bundle even if setValue was
        // never called.
        summaryBundle = new Bundle();

        summary = new AedSummary(this.context);
        formContent.setPadding(2, 2, 2, 2);
        super.setTitle(context.getString(R.string.summary));
        // The title text is set but then hidden, so the card shows no heading.
        titleText.setVisibility(GONE);

    }

    @Override
    public void setValue(Bundle value) {
        // A null value is stored too and replaces the empty default that buildWithTitle would
        // otherwise pass on.
        summaryBundle = value;

        if (value != null) {
            summary.updateIf(true, value);
        }
    }

    @Override
    public AedSummaryCard buildWithTitle() {
        // The nested form holds only the summary widget and applies the stored bundle to it again
        // before it is built.
        FormView detailForm = new FormView(context);
        detailForm.addField(
                summary
        ).updateIf(
                true,
                summaryBundle
        ).build();

        super.setTitle(null);
        super.setFormView(detailForm);
        super.addIconAction(R.drawable.menu_icon_edit, v -> {});
        // The edit icon above is the only action; the separate action views are cleared.
        super.setActionViews((View[]) null);
        super.buildWithTitle();
        return this;
    }
}
