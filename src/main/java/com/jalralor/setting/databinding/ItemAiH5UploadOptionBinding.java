/*
 * Implements ViewBinding without child fields; getRoot returns the TextView that the private
 * rootView field holds.
 */
package com.jalralor.setting.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemAiH5UploadOptionBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
