/*
 * Implements ViewBinding around a RelativeLayout root; getRoot returns rootView and no child views
 * are bound.
 */
package com.jalralor.recommend.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class SkeletonHotBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
