/*
 * Implements ViewBinding with one private LinearLayout root, returned by getRoot, and holds no
 * child view references.
 */
package com.jalralor.health_data.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemAcRecordTitleBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
