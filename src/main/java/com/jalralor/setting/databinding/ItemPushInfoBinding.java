/*
 * Implements ViewBinding around a SwipeRevealLayout; getRoot returns the private rootView field,
 * typed as that swipe layout.
 */
package com.jalralor.setting.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

public final class ItemPushInfoBinding implements ViewBinding {
  @NonNull
  private SwipeRevealLayout rootView;

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }
}
