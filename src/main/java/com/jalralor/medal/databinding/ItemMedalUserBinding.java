/*
 * Holds a RelativeLayout root and returns it from getRoot, narrowing the ViewBinding return type.
 */
package com.jalralor.medal.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemMedalUserBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
