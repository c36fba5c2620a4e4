/*
 * Implements ViewBinding without child fields; getRoot returns the private rootView field, typed
 * as the AndroidX ConstraintLayout.
 */
package com.jalralor.setting.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutFeedbackContentBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
