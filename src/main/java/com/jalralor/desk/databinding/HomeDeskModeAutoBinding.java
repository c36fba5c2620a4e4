/*
 * Implements ViewBinding for a ConstraintLayout-rooted layout: getRoot returns the private
 * rootView field, and no child views are exposed.
 */
package com.jalralor.desk.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class HomeDeskModeAutoBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
