/*
 * Implements ViewBinding without child fields; getRoot returns the LinearLayout that the private
 * rootView field holds.
 */
package com.jalralor.setting.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SkeletonHelpWebviewBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
