/*
 * Implements ViewBinding with a RelativeLayout root field that getRoot hands back to callers as
 * the top view.
 */
package com.jalralor.JalralorSmart.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityLoadingBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
