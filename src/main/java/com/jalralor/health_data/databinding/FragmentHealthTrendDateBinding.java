/*
 * Holds a FrameLayout root and returns it from getRoot, the only method the ViewBinding contract
 * requires.
 */
package com.jalralor.health_data.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentHealthTrendDateBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
