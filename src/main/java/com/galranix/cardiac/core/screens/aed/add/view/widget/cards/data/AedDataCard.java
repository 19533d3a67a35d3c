/*
 * Shows AED data as a card and edits it in a dialog. initViews, run by every constructor, starts
 * extras as an empty bundle and creates the AedData field. buildWithTitle puts that field in the
 * card's form with extras and opens showDataDialog from the edit icon and the click zone. The
 * dialog form has a brand spinner and a child-pad radio choice, both prefilled from extras. On OK,
 * the selected Brand is turned back into its integer id before the result becomes the new extras
 * and is applied.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.data;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galranix.cardiac.core.network.api.aed.model.Brand;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.screens.aed.add.view.widget.RadioField;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.Spinner;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import org.aedmap.swissheart.R;

import unnamed.AlertDialogBuilder;
import unnamed.BrandRepository;
import androidx.core.content.ContextCompat;
import unnamed.UiUtils;

public class AedDataCard extends FormCard {

    public AedData dataField;

    public AedDataCard(Context context) {
        super(context);
        initViews(context);
    }

    public AedDataCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AedDataCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public AedDataCard withListener(ModifiedListener listener) {
        setModifiedListener(listener);
        return this;
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);

        this.context = context;
        // An empty bundle, rather than null, lets showDataDialog read the brand id before any
        // value is set; getInt then gives 0.
        extras = new Bundle();
        dataField = new AedData(this.context);
        setTitle(this.context.getString(R.string.aed_data_card_title));
    }

    /**
     * Builds a fresh form on each call; the radio labels map in order to -1, 0 and 1, the same
     * codes AedData.getChildPadLabel displays.
     */
    public FormView getAlertForm() {
        FormView dataForm = new FormView(context);
        LinearLayout.LayoutParams dataLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );
        dataLayoutParams.setMargins(20, 20, 20, 20);
        dataForm.setLayoutParams(dataLayoutParams);

        dataForm.getFormBuilder();

        UiUtils.logBundle(extras, "TEST_DATACARD");

        dataForm.appendView(getBrandField())
                .addField(
                        new RadioField(context)
                                .setTitle(context.getString(R.string.aed_general_provides_child_pad))
                                .setResultKeyWithDefault("AED_CHILD_PAD")
                                .setChoiceLabels(new String[] {
                                        context.getString(R.string.aed_general_not_known),
                                        context.getString(R.string.no),
                                        context.getString(R.string.yes),
                                }).setChoiceValues(new int[] { -1, 0, 1})
                ).setState(true, extras).build();
        return dataForm;
    }

    public View getBrandField() {
        // Brands and labels go in as parallel arrays. SpinnerBrand finds a brand by id among the
        // item values and shows the label at that same position, so it relies on the two lining up
        // in order.
        Brand[] brands = BrandRepository.getBrands(context);
        String[] brandLabels = BrandRepository.getBrandNames(context);

        Spinner brandSelection = (SpinnerBrand) new SpinnerBrand<Brand>(context).setLabel(context.getString(R.string.aed_data_card_brand_selection))
                .setHintColor(com.folioreader.R.color.colorPrimary)
                .withResultKey("AED_BRAND")
                .setItems(brandLabels, brands)
                .setRequired(false);

        brandSelection.rebindItemClick();
        return brandSelection;
    }

    public View getTitleLayout() {
        // Init title
        final TextView title = new TextView(context);
        title.setText(context.getString(R.string.aed_data_card_title));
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
    public AedDataCard buildWithTitle() {
        FormView contentForm = new FormView(context);
        contentForm.addField(dataField).setState(true, extras).build();
        setFormView(contentForm);

        setTitleImage(context.getDrawable(R.drawable.ic_specification));
        addIconAction(R.drawable.ic_mode_edit_black_24px, view -> showDataDialog());
        setClickZoneListener(view -> showDataDialog());

        setActionViews((View[]) null);
        buildWithTitleAndContent();

        return this;
    }

    @Override
    public boolean isModified() {
        // Not negated, because AedData.restoreState returns true when the bundles differ.
        return dataField.restoreState(savedState);
    }

    public void showDataDialog() {
        View customTitleLayout = getTitleLayout();

        // The brand id is re-stored under the same key as a boxed Integer, replacing the int
        // entry; a missing brand becomes 0 here. The spinner's setValue reads this entry with
        // getInt.
        int brandId = extras.getInt("AED_BRAND");
        extras.remove("AED_BRAND");
        extras.putSerializable("AED_BRAND", brandId);

        FormView alertForm = getAlertForm();
        final LinearLayout editableLayout = new LinearLayout(context);
        editableLayout.setPadding(20, 20, 0, 20);
        editableLayout.addView(alertForm);

        AlertDialogBuilder dialogBuilder = AlertDialogBuilder.create(context, R.style.MyAlertDialogStyle);
        dialogBuilder.setCustomTitle(customTitleLayout);
        dialogBuilder.setView(editableLayout);
        dialogBuilder.setPositiveButton(R.string.ok, (di, v) -> {
            Bundle result = alertForm.getResult();
            // The spinner's result under "AED_BRAND" is read as a Brand. When one is present, it
            // is replaced by its integer id so that extras keep the int form AedData.setValue
            // reads. Example: a selected Brand with id 7 leaves "AED_BRAND" = 7.
            Brand brand = (Brand) result.getSerializable("AED_BRAND");
            if(brand != null) {
                int id = brand.getId();
                result.remove("AED_BRAND");
                result.putInt("AED_BRAND", id);
            }
            // The whole result replaces extras, so the brand, the child pad and any other keys the
            // form returned become the card's state.
            extras = result;
            UiUtils.logBundle(extras, "TEST_BRANDS");
            applyState(result);
            di.cancel();
        });
        dialogBuilder.setCancelable(true);
        dialogBuilder.show();
    }

}
