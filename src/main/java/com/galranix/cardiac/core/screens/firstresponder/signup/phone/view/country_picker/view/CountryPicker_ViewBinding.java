/*
 * ButterKnife binding for CountryPicker. The constructor looks up R.id.search_input and
 * R.id.search_result in the given view and assigns them to searchInput and searchResult. Either
 * lookup throws if the view is missing or has the wrong type. unbind clears both fields and the
 * target, and a repeated unbind throws.
 */
package com.galranix.cardiac.core.screens.firstresponder.signup.phone.view.country_picker.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class CountryPicker_ViewBinding implements Unbinder {
    public CountryPicker target;

    public CountryPicker_ViewBinding(CountryPicker target,
                                     View source) {
        this.target = target;

        target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", TextInputEditText.class);
        target.searchResult = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'searchResult'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The target is copied first, so the field can be nulled before the views are cleared.
        CountryPicker target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.searchInput = null;
            target.searchResult = null;
        }
    }
}
