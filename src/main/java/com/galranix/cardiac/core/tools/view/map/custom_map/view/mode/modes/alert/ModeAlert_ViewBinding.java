/*
 * Connects the views of a ModeAlert layout to that object's fields and disconnects them again. The
 * constructor finds each view by id inside source, casts it, and stores it directly on target.
 * unbind reverses this once and throws if called again. It binds the same views as ModeAlertAed's
 * binding except the yes and no action layouts and mAedButton, so this layout may omit those ids.
 */
package com.galranix.cardiac.core.tools.view.map.custom_map.view.mode.modes.alert;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionLayout;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class ModeAlert_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is the only state the repeated-unbind check relies on.
   */
  public ModeAlert target;

  public ModeAlert_ViewBinding(ModeAlert target, View source) {
    this.target = target;

    // Each lookup throws as soon as an id is missing or has an unexpected class, so a layout
    // mismatch shows up when binding rather than as a null field later.
    target.mAddressCard = Utils.findRequiredViewAsType(source, R.id.addressCard, "field 'mAddressCard'", FormCard.class);
    target.mDirectionsCard = Utils.findRequiredViewAsType(source, R.id.directionsCard, "field 'mDirectionsCard'", FormCard.class);
    target.mZoomOut = Utils.findRequiredViewAsType(source, R.id.zoomOut, "field 'mZoomOut'", FloatingActionButton.class);
    target.mZoomIn = Utils.findRequiredViewAsType(source, R.id.zoomIn, "field 'mZoomIn'", FloatingActionButton.class);
    // Fully qualified to tell this menu button's class apart from the imported Material
    // FloatingActionButton used for zooming.
    target.mRequestEmergencyContact = Utils.findRequiredViewAsType(source, R.id.request_emergency_contact, "field 'mRequestEmergencyContact'", com.getbase.floatingactionbutton.FloatingActionButton.class);
    target.mAlertMenuButton = Utils.findRequiredViewAsType(source, R.id.alertMenuButton, "field 'mAlertMenuButton'", FloatingActionsMenu.class);
    target.mGrayBackgroundMenu = Utils.findRequiredViewAsType(source, R.id.gray_background_menu, "field 'mGrayBackgroundMenu'", LinearLayout.class);
    target.mFabsLayout = Utils.findRequiredViewAsType(source, R.id.fabsLayout, "field 'mFabsLayout'", CoordinatorLayout.class);
    target.mFloatingActionLayout = Utils.findRequiredViewAsType(source, R.id.floatingActionLayout, "field 'mFloatingActionLayout'", FloatingActionLayout.class);
    // The field names do not match the ids for actionButtonText, localVideo and hangout. Search by
    // id, not by field name, when changing the layout.
    target.mFloatingActionText = Utils.findRequiredViewAsType(source, R.id.actionButtonText, "field 'mFloatingActionText'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mLocalVideoCard = Utils.findRequiredViewAsType(source, R.id.localVideo, "field 'mLocalVideoCard'", CardView.class);
    target.mLocalVideo = Utils.findRequiredViewAsType(source, R.id.localVideoImage, "field 'mLocalVideo'", RelativeLayout.class);
    target.mHangouthBtn = Utils.findRequiredViewAsType(source, R.id.hangout, "field 'mHangouthBtn'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ModeAlert target = this.target;
    // Guards against a second unbind, which would otherwise silently do nothing to an object that
    // was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor, in the same order, so the layout's views can be
    // garbage collected. A field added above must also be cleared here.
    target.mAddressCard = null;
    target.mDirectionsCard = null;
    target.mZoomOut = null;
    target.mZoomIn = null;
    target.mRequestEmergencyContact = null;
    target.mAlertMenuButton = null;
    target.mGrayBackgroundMenu = null;
    target.mFabsLayout = null;
    target.mFloatingActionLayout = null;
    target.mFloatingActionText = null;
    target.mProgressBar = null;
    target.mLocalVideoCard = null;
    target.mLocalVideo = null;
    target.mHangouthBtn = null;
  }
}
