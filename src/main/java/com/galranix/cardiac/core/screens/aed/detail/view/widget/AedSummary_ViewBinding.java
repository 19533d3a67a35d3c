/*
 * Binds the AedSummary layout to its seven view fields, Butter Knife style. The constructor looks
 * up each ID in source and assigns it to the matching field on target. Each view must exist and
 * match its type, or Butter Knife throws at bind time. unbind sets all seven fields back to null
 * and drops the target, so a later call throws.
 */
package com.galranix.cardiac.core.screens.aed.detail.view.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.galranix.cardiac.core.tools.view.pearform.model.fields.Info;
import com.galranix.cardiac.core.tools.view.pearform.model.fields.TextInfo;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class AedSummary_ViewBinding implements Unbinder {
    public AedSummary target;

    public AedSummary_ViewBinding(AedSummary target, View source) {
        this.target = target;

        // Building, floor, where, opening time and second address are bound as TextInfo; the
        // building and floor row container is bound as a LinearLayout.
        target.mBuilding = Utils.findRequiredViewAsType(source,
                R.id.building, "field 'mBuilding'", TextInfo.class);
        target.mFloor = Utils.findRequiredViewAsType(source,
                R.id.floor, "field 'mFloor'", TextInfo.class);
        target.mBuildingFloorLayout = Utils.findRequiredViewAsType(source,
                R.id.building_floor_layout, "field 'mBuildingFloorLayout'", LinearLayout.class);
        target.mWhere = Utils.findRequiredViewAsType(source,
                R.id.where, "field 'mWhere'", TextInfo.class);
        target.mOpeningTime = Utils.findRequiredViewAsType(source,
                R.id.opening_time, "field 'mOpeningTime'", TextInfo.class);
        // The description is bound as the plainer Info type rather than TextInfo, which matches
        // the field type declared in AedSummary.
        target.mDescription = Utils.findRequiredViewAsType(source,
                R.id.description, "field 'mDescription'", Info.class);
        target.mSecondAddress = Utils.findRequiredViewAsType(source,
                R.id.address2, "field 'mSecondAddress'", TextInfo.class);
    }

    @Override
    public void unbind() {
        AedSummary target = this.target;
        // A second unbind throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBuilding = null;
        target.mFloor = null;
        target.mBuildingFloorLayout = null;
        target.mWhere = null;
        target.mOpeningTime = null;
        target.mDescription = null;
        target.mSecondAddress = null;
    }
}
