/*
 * Satisfies the ViewBinding contract for a RelativeLayout, handing back the private rootView field
 * from getRoot.
 */
package com.jalralor.devicec300i.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HealthPlanItemBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
