/*
 * A form widget that inflates an address layout with eight TextInfo fields, gives each a label and
 * a result key, and exchanges their contents as a Bundle. getValue merges every field's own Bundle
 * into one, and setValue reads the eight keys from an incoming Bundle, keeps them in extras and
 * writes them into the fields. restoreState compares a saved Bundle with those extras over the
 * same keys, so extras only holds the keys once setValue has run with a non-null Bundle. validate
 * always returns true, and clear does nothing.
 */
package com.galranix.cardiac.core.screens.aed.detail.view.widget.address;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.TextInfo;

import org.aedmap.swissheart.R;

import unnamed.FieldValidator;
import unnamed.StringUtils;

public class AedAddress extends FieldWidget {

    public TextInfo firstAddressInfo;
    public TextInfo secondAddressInfo;
    public TextInfo zipCodeInfo;
    public TextInfo cityInfo;
    public TextInfo stateInfo;
    public TextInfo countryInfo;
    public TextInfo buildingInfo;
    public TextInfo floorInfo;

    public AedAddress(Context context) {
        super(context);
        initViews(context);
    }

    public AedAddress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AedAddress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Each constructor calls this. The layout is inflated into this widget first, because the
     * findViewById lookups that follow only find children once they have been added.
     */
    public void initViews(Context mContext) {
        context = mContext;
        LinearLayout.inflate(context, R.layout.frag_aed_detail_address, this);

        firstAddressInfo = findViewById(R.id.firstAddress);
        secondAddressInfo = findViewById(R.id.secondAddress);
        zipCodeInfo = findViewById(R.id.zipCode);
        cityInfo = findViewById(R.id.city);
        stateInfo = findViewById(R.id.state);
        countryInfo = findViewById(R.id.country);
        buildingInfo = findViewById(R.id.building);
        floorInfo = findViewById(R.id.floor);

        firstAddressInfo.setLabel(getContext().getString(R.string.aed_address_card_title));
        // These result keys are the same strings that setValue and restoreState list, so renaming
        // one means changing all three places.
        firstAddressInfo.setResultKey("FIRST_ADDRESS");
        secondAddressInfo.setLabel(getContext().getString(R.string.aed_address_card_second));
        secondAddressInfo.setResultKey("SECOND_ADDRESS");
        zipCodeInfo.setResultKey("ZIP_CODE");
        zipCodeInfo.setLabel(context.getString(R.string.aed_address_card_zip_code));
        cityInfo.setResultKey("CITY");
        cityInfo.setLabel(context.getString(R.string.aed_address_card_city));
        stateInfo.setResultKey("STATE");
        stateInfo.setLabel(context.getString(R.string.aed_address_card_state));
        countryInfo.setResultKey("COUNTRY");
        countryInfo.setLabel(context.getString(R.string.aed_address_card_country));
        buildingInfo.setResultKey("BUILDING");
        buildingInfo.setLabel(context.getString(R.string.aed_address_card_building));
        floorInfo.setResultKey("FLOOR");
        floorInfo.setLabel(context.getString(R.string.aed_address_card_floor));

    }


    public void setValidator(FieldValidator validator) {
    }

    @Override
    public void clear() {
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public Bundle getValue() {
        // Bundle.putAll overwrites equal keys, so if two fields ever returned the same key, the
        // field merged later would win.
        Bundle bundle = new Bundle();
        bundle.putAll(cityInfo.getValue());
        bundle.putAll(firstAddressInfo.getValue());
        bundle.putAll(secondAddressInfo.getValue());
        bundle.putAll(zipCodeInfo.getValue());
        bundle.putAll(stateInfo.getValue());
        bundle.putAll(countryInfo.getValue());
        bundle.putAll(buildingInfo.getValue());
        bundle.putAll(floorInfo.getValue());

        return bundle;
    }

    @Override
    public void setValue(Bundle bundle) {
        // A null Bundle leaves both extras and the displayed fields unchanged.
        if (bundle != null) {
            // A fresh Bundle replaces extras, so keys kept from an earlier call do not survive
            // into the comparison in restoreState.
            this.extras = new Bundle();
            String[] listenerKeys = {
                    "FIRST_ADDRESS",
                    "SECOND_ADDRESS",
                    "ZIP_CODE",
                    "CITY",
                    "STATE",
                    "COUNTRY",
                    "BUILDING",
                    "FLOOR",
            };

            // This array is paired index by index with listenerKeys, so for example index 2 pairs
            // ZIP_CODE with zipCodeInfo, and reordering one array without the other writes values
            // into the wrong fields.
            TextInfo[] textInfos = {
                    this.firstAddressInfo,
                    this.secondAddressInfo,
                    this.zipCodeInfo,
                    this.cityInfo,
                    this.stateInfo,
                    this.countryInfo,
                    this.buildingInfo,
                    this.floorInfo,
            };

            for (int i = 0; i < listenerKeys.length; i++) {
                // A key that is missing from the Bundle yields null, and that null is both kept in
                // extras and passed to setText.
                String value = bundle.getString(listenerKeys[i]);

                // keeping extras
                this.extras.putString(listenerKeys[i], value);

                // updating field
                if (textInfos[i] != null)
                    textInfos[i].setText(value);
            }
        }
    }

    @Override
    public boolean restoreState(Bundle savedState) {

        String[] listenerKeys = {
                "FIRST_ADDRESS",
                "SECOND_ADDRESS",
                "ZIP_CODE",
                "CITY",
                "STATE",
                "COUNTRY",
                "BUILDING",
                "FLOOR"
        };

        // AedAddressCard.isModified returns this result unchanged, so it is what the card reports
        // as its modified state.
        return StringUtils.compareBundles(savedState, this.extras, listenerKeys);
    }
}
