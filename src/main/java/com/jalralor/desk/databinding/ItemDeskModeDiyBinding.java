/*
 * Implements ViewBinding with a SwipeRevealLayout root: getRoot returns the private rootView field
 * with that type and exposes no child views.
 */
package com.jalralor.desk.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

public final class ItemDeskModeDiyBinding implements ViewBinding {
  @NonNull
  private SwipeRevealLayout rootView;

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }
}
