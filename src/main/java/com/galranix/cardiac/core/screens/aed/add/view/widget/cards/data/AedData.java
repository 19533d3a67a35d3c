/*
 * Shows an AED's brand name and child-pad answer as text, and keeps the model, brand id and
 * child-pad value in extras. setValue reads these from a bundle, looks the brand up by id and maps
 * the child-pad integer to a label. restoreState reports whether a given bundle differs from
 * extras in any of the three values. Validation always passes and clear does nothing.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.data;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galranix.cardiac.core.network.api.aed.model.Brand;
import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.TextInfo;

import org.aedmap.swissheart.R;

import unnamed.BrandRepository;
import unnamed.FieldValidator;
import unnamed.StringUtils;

public class AedData extends FieldWidget {

    public LinearLayout mainLayout;
    public TextInfo brandSelection;
    /**
     * Do they provide a pad for a child?:
     *  -1: Not known
     *   0: No
     *   1: Yes
     */
    public TextInfo childPadSelection;

    public AedData(Context context) {
        super(context);
        initView(context);
    }

    public AedData(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AedData(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Any value other than -1, 0 or 1, such as 5, keeps the initial "not known" label.
     */
    public String getChildPadLabel(int value) {
        String label = context.getString(R.string.aed_general_not_known);
        switch (value) {
            case -1: {
                label = context.getString(R.string.aed_general_not_known);
                break;
            }
            case 0: {
                label = context.getString(R.string.no);
                break;
            }
            case 1: {
                label = context.getString(R.string.yes);
                break;
            }
        }
        return label;
    }

    public void initView(Context context){
        this.context = context;
        inflate(context, R.layout.frag_aed_detail_data, this);
        mainLayout = findViewById(R.id.mainLayout);
        brandSelection = mainLayout.findViewById(R.id.brand);
        childPadSelection = mainLayout.findViewById(R.id.childPad);

        brandSelection.setLabel(this.context.getString(R.string.brand));
        childPadSelection.setResultKey("AED_CHILD_PAD");
        childPadSelection.setLabel(this.context.getString(R.string.child_pads));
    }

    public void setValidator(FieldValidator validator) {

    }

    @Override
    public void setValue(Bundle value) {
        if (value != null) {
            String model = value.getString("AED_MODEL");
            // Bundle.getInt returns 0 for a missing key, so a bundle without a brand stores brand
            // id 0.
            int brandId = value.getInt("AED_BRAND");

            extras = new Bundle();
            extras.putString("AED_MODEL", model);
            extras.putInt("AED_BRAND", brandId);
            Brand brand = BrandRepository.getBrand(context, brandId);
            // When the repository returns null, the brand text keeps whatever it showed before.
            if(brand != null) {
                brandSelection.setText(brand.getName());
            }

            // Also 0 when the key is missing, which shows "no" rather than "not known".
            int childPad = value.getInt("AED_CHILD_PAD");
            extras.putInt("AED_CHILD_PAD", childPad);
            String childPadLabel = getChildPadLabel(childPad);
            childPadSelection.setText(childPadLabel);
        }
    }

    @Override
    public Bundle getValue() {
        return this.extras;
    }

    @Override
    public boolean validate() {
        return true;
    }

    /**
     * Returns true when the bundles differ, checking the brand id, then the child pad, then the
     * model; AedDataCard.isModified uses it without negation. If either bundle is null it returns
     * false, meaning not modified. Example: brand 3 in both bundles but child pad 1 against 0
     * gives true.
     */
    @Override
    public boolean restoreState(Bundle state) {
        if(state != null && extras != null) {
            int brandValue = state.getInt("AED_BRAND");
            if(brandValue != extras.getInt("AED_BRAND")) {
                return true;
            }
            int OptionValue = state.getInt("AED_CHILD_PAD");
            if(OptionValue != extras.getInt("AED_CHILD_PAD")) {
                return true;
            }
            String model = state.getString("AED_MODEL");
            return !StringUtils.areEqual(model, extras.getString("AED_MODEL"));
        }

        return false;
    }

    @Override
    public void clear() { }

}
