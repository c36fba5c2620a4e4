/*
 * Implements ViewBinding for a ConstraintLayout-rooted item layout: getRoot returns the private
 * rootView field, with no child fields.
 */
package com.jalralor.desk.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemDeskModeAutoBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
