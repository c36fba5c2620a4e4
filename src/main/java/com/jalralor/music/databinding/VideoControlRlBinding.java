/*
 * Exposes a ConstraintLayout as this layout's root through ViewBinding's getRoot; no child views
 * or factory methods are declared.
 */
package com.jalralor.music.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class VideoControlRlBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
