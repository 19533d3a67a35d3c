/*
 * Does the view binding for About. It assigns the about and log panels, the version and build
 * labels and the log label, and it wires three click targets: the build label, the warning button
 * and the logo. Each required lookup throws if the layout lacks that id. The about panel here uses
 * id layout_about, while AboutWeb's binding looks up layout_about_web. unbind clears the fields
 * and all three listeners and throws if called a second time.
 */
package com.galranix.cardiac.core.screens.about.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import org.aedmap.swissheart.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class About_ViewBinding implements Unbinder {
  public About target;

  /**
   * The views for the build label, the warning button and the logo are held only so unbind can
   * remove their listeners.
   */
  public View buildView;

  public View warningView;

  public View logoView;

  public About_ViewBinding(About target, View source) {
    this.target = target;

    target.mLayout_about = Utils.findRequiredViewAsType(source, R.id.layout_about, "field 'mLayout_about'", LinearLayout.class);
    target.mLayout_log = Utils.findRequiredViewAsType(source, R.id.layout_log, "field 'mLayout_log'", LinearLayout.class);
    target.mLblVersion = Utils.findRequiredViewAsType(source, R.id.lbl_version, "field 'mLblVersion'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.lbl_build, "field 'mLblBuild' and method 'onBuildClicked'");
    target.mLblBuild = Utils.castView(view, R.id.lbl_build, "field 'mLblBuild'", TextView.class);
    buildView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBuildClicked(clickedView);
      }
    });
    target.mLog = Utils.findRequiredViewAsType(source, R.id.label_log, "field 'mLog'", TextView.class);
    // view is reused for each lookup that wires only a method, and each result is saved in its own
    // field first.
    view = Utils.findRequiredView(source, R.id.warningBtn, "method 'LegalMentions_Clicked'");
    warningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.LegalMentions_Clicked(clickedView);
      }
    });
    // A click on the logo image calls onLogoClicked, with debouncing like the other listeners.
    view = Utils.findRequiredView(source, R.id.imgAEDMap, "method 'onLogoClicked'");
    logoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLogoClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    About target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind throws even if this call fails
    // partway.
    this.target = null;

    target.mLayout_about = null;
    target.mLayout_log = null;
    target.mLblVersion = null;
    target.mLblBuild = null;
    target.mLog = null;

    // Each listener is set to null before its reference is dropped, so the views stop calling into
    // the About instance.
    buildView.setOnClickListener(null);
    buildView = null;
    warningView.setOnClickListener(null);
    warningView = null;
    logoView.setOnClickListener(null);
    logoView = null;
  }
}
