package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.data;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;

import com.galranix.cardiac.core.network.api.aed.model.Brand;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.Spinner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Spinner whose items are Brand objects. It preselects an entry by brand id rather than by label.
 */
public class SpinnerBrand<T extends Serializable> extends Spinner {

    public SpinnerBrand(Context context) {
        super(context);
    }

    public SpinnerBrand(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinnerBrand(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setValue(Bundle value) {
        Log.d("TEST_BRANDS", "Prefill brand");
        // A missing result key or a null bundle leaves the current selection unchanged.
        if(resultKey == null || value == null) return;
        int brandIdValue = value.getInt(resultKey);
        Log.d("TEST_BRANDS", "value :" + brandIdValue);

        // If no brand id matches, and also when the key is missing (getInt returns 0, which no
        // brand has), index stays -1 and nothing is selected.
        int index = -1;

        // A brand's position in items.values() is used as its index into labels, so both must
        // share the same order.
        List<T> brands = new ArrayList<T>(items.values());
        for(int i=0;i < brands.size(); i++) {
            Log.d("TEST_BRANDS", "brands.get(i).getId() :" + ((Brand)brands.get(i)).getId());
            if (((Brand)brands.get(i)).getId() == brandIdValue) {
                index = i;
                break;
            }
        }

        Log.d("TEST_BRANDS", "index :" + index);

        // Without a matching brand, or with an empty labels array, this returns without selecting
        // anything.
        if(index < 0 || index > (labels.length - 1)) return;
        setText(labels[index]);
        selectedIndex = index;
        selected = true;
    }
}
