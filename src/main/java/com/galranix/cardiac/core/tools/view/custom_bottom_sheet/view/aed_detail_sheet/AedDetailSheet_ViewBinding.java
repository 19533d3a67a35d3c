/*
 * Wires the views of the AED detail sheet layout into thirteen fields of an AedDetailSheet and
 * later clears them. The constructor looks up each view by id under the given source view and
 * stores it directly in the target's fields, so the layout must contain every id. unbind nulls the
 * same thirteen fields and may run only once per binding.
 */
package com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.aed_detail_sheet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galranix.cardiac.core.screens.aed.add.view.widget.CardAction;
import com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.aed_menu.CustomBottomMenuAed;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class AedDetailSheet_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  public AedDetailSheet target;

  public AedDetailSheet_ViewBinding(AedDetailSheet target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent or the view is not of the given
    // class, and the quoted field name only feeds that message. The first missing view aborts
    // binding, with the fields before it already set.
    target.mBottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_detail, "field 'mBottomSheet'", ToggleScrollView.class);
    target.mScrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'mScrollableLayout'", LinearLayout.class);
    target.mDetailForm = Utils.findRequiredViewAsType(source, R.id.detailForm, "field 'mDetailForm'", FormView.class);
    target.mDetailFullForm = Utils.findRequiredViewAsType(source, R.id.detailFullForm, "field 'mDetailFullForm'", FormView.class);
    target.mInfoLayoutOverlay = Utils.findRequiredViewAsType(source, R.id.overlayInfo, "field 'mInfoLayoutOverlay'", RelativeLayout.class);
    target.mSaveButton = Utils.findRequiredViewAsType(source, R.id.saveButton, "field 'mSaveButton'", CardAction.class);
    target.mCustomBottomMenuAed = Utils.findRequiredViewAsType(source, R.id.bottomMenuAed, "field 'mCustomBottomMenuAed'", CustomBottomMenuAed.class);
    // Ids and field names differ: takePicture and takePictureLayout feed mPicture and mPictureLayout.
    target.mAedNameExpanded = Utils.findRequiredViewAsType(source, R.id.aedNameExpanded, "field 'mAedNameExpanded'", TextView.class);
    target.mAedZipCodeExpanded = Utils.findRequiredViewAsType(source, R.id.zipCodeBottomSheetExpanded, "field 'mAedZipCodeExpanded'", TextView.class);
    target.mAedAddressExpanded = Utils.findRequiredViewAsType(source, R.id.addressExpanded, "field 'mAedAddressExpanded'", TextView.class);
    target.mValidateIcon = Utils.findRequiredViewAsType(source, R.id.validateIcon, "field 'mValidateIcon'", ImageView.class);
    target.mPicture = Utils.findRequiredViewAsType(source, R.id.takePicture, "field 'mPicture'", ImageView.class);
    target.mPictureLayout = Utils.findRequiredViewAsType(source, R.id.takePictureLayout, "field 'mPictureLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AedDetailSheet target = this.target;
    // A second call throws rather than clearing again, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, and the local copy keeps the sheet reachable for
    // the nulling below.
    this.target = null;

    // After these assignments any sheet code that runs will see null views, while the views
    // themselves can be collected.
    target.mBottomSheet = null;
    target.mScrollableLayout = null;
    target.mDetailForm = null;
    target.mDetailFullForm = null;
    target.mInfoLayoutOverlay = null;
    target.mSaveButton = null;
    target.mCustomBottomMenuAed = null;
    target.mAedNameExpanded = null;
    target.mAedZipCodeExpanded = null;
    target.mAedAddressExpanded = null;
    target.mValidateIcon = null;
    target.mPicture = null;
    target.mPictureLayout = null;
  }
}
