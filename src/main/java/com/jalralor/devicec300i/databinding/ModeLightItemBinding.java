package com.jalralor.devicec300i.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the 'mode_light_item' layout file.
 */
public final class ModeLightItemBinding implements ViewBinding {
  /**
   * The root view of the inflated 'mode_light_item' layout.
   * This field holds a reference to the top-level layout element.
   */
  private RelativeLayout rootView;

  /**
   * Returns the top-level RelativeLayout of the 'mode_light_item' layout, as stored in rootView.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
