/*
 * Wraps a LinearLayout root view and returns it from getRoot, its only method; no child views are
 * bound.
 */
package com.jalralor.setting.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogAiH5UploadBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
