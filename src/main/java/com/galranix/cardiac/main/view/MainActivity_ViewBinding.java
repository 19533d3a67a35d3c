/*
 * Binds MainActivity's five layout views (refresh overlay, loading overlay and spinner, drawer and
 * content frame) by id inside the source view. A required view that is missing or of the wrong
 * type makes the lookup throw. unbind nulls every field and throws on a second call. MainActivity
 * keeps the Unbinder and calls unbind in onDestroy, so code posted after that finds these fields
 * null.
 */
package com.galranix.cardiac.main.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;

import org.aedmap.swissheart.R;

import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RelativeLayout.class);
    target.mLoadingIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.loadingIndicatorLayout, "field 'mLoadingIndicatorLayout'", RelativeLayout.class);
    target.mLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.loadingIndicator, "field 'mLoadingIndicator'", ProgressBar.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mContentMain = Utils.findRequiredViewAsType(source, R.id.content_main, "field 'mContentMain'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Read into a local first, so the fields can still be cleared after this.target is set to
    // null.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mLoadingIndicatorLayout = null;
    target.mLoadingIndicator = null;
    target.mDrawerLayout = null;
    target.mContentMain = null;
  }
}
