/*
 * Exposes a FrameLayout as the binding root through getRoot, the only member besides the field
 * that holds it.
 */
package com.jalralor.common.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityTestMainActivity2Binding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
