/*
 * Exposes a RelativeLayout root via getRoot to meet ViewBinding, holding no child view references
 * and no factory methods.
 */
package com.jalralor.music.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DeviceSelectedBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
