/*
 * Implements ViewBinding with a RelativeLayout root; getRoot returns the single rootView field,
 * nothing else.
 */
package com.jalralor.homepage.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemHomeToolViewpagerBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
