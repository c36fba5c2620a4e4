/*
 * Implements ViewBinding with one private FrameLayout root, returned by getRoot, and holds no
 * child view references.
 */
package com.jalralor.health_data.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemAcRecordBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
