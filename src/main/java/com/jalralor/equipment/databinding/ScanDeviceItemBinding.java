/*
 * Implements ViewBinding around a RelativeLayout root that is stored in a private field and
 * returned by getRoot.
 */
package com.jalralor.equipment.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ScanDeviceItemBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

}
