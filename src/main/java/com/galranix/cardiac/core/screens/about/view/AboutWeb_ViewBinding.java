/*
 * Connects AboutWeb's view fields to the views in the inflated layout and sends clicks on
 * lbl_build to onBuildClicked. Each required lookup throws if the layout lacks that id or the view
 * has the wrong type. unbind clears the fields and the listener, and it can be called only once.
 */
package com.galranix.cardiac.core.screens.about.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;

import org.aedmap.swissheart.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutWeb_ViewBinding implements Unbinder {
  public AboutWeb target;

  /**
   * Kept so unbind can detach the click listener.
   */
  public View buildView;

  public AboutWeb_ViewBinding(AboutWeb target, View source) {
    this.target = target;

    // AboutWeb overwrites this reference in onCreateView after binding.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mLayout'", LinearLayout.class);
    target.mPartnerCard = Utils.findRequiredViewAsType(source, R.id.partnerCard, "field 'mPartnerCard'", FormCard.class);
    target.mLayout_about = Utils.findRequiredViewAsType(source, R.id.layout_about_web, "field 'mLayout_about'", LinearLayout.class);
    target.mLayout_log = Utils.findRequiredViewAsType(source, R.id.layout_log, "field 'mLayout_log'", LinearLayout.class);
    target.mLblVersion = Utils.findRequiredViewAsType(source, R.id.lbl_version, "field 'mLblVersion'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.lbl_build, "field 'mLblBuild' and method 'onBuildClicked'");
    target.mLblBuild = Utils.castView(view, R.id.lbl_build, "field 'mLblBuild'", TextView.class);
    buildView = view;
    // The debouncing listener drops a click that follows another one too quickly, so very fast
    // taps may add fewer counts to AboutWeb's tap counter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBuildClicked(clickedView);
      }
    });
    target.mLog = Utils.findRequiredViewAsType(source, R.id.label_log, "field 'mLog'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutWeb target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mPartnerCard = null;
    target.mLayout_about = null;
    target.mLayout_log = null;
    target.mLblVersion = null;
    target.mLblBuild = null;
    target.mLog = null;

    // Removing the listener drops the reference from the view back to the target.
    buildView.setOnClickListener(null);
    buildView = null;
  }
}
