/*
 * Exposes a RelativeLayout root through the ViewBinding contract, with getRoot returning the
 * private rootView field.
 */
package com.jalralor.health_data.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogOfflineDistributionBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
