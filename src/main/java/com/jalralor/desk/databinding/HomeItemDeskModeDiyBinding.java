/*
 * Implements ViewBinding for a ConstraintLayout-rooted item layout: getRoot returns the private
 * rootView field, with no child views bound.
 */
package com.jalralor.desk.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class HomeItemDeskModeDiyBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
