/*
 * Holds a RelativeLayout root and returns it from getRoot, the one ViewBinding method this class
 * implements.
 */
package com.jalralor.setting.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityThirdServiceBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
