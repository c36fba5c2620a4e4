/*
 * Implements ViewBinding with a ConstraintLayout root field that getRoot hands back to callers as
 * the binding's top view.
 */
package com.jalralor.JalralorSmart.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityMainBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
