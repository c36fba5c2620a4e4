/*
 * Implements ViewBinding with one private RelativeLayout root, returned by getRoot, and holds no
 * child view references.
 */
package com.jalralor.health_data.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemAcWeekBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
