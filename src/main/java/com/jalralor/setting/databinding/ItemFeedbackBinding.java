/*
 * Implements ViewBinding without child fields; getRoot returns the Button held in the private
 * rootView field.
 */
package com.jalralor.setting.databinding;

import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemFeedbackBinding implements ViewBinding {
  @NonNull
  private Button rootView;

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }
}
