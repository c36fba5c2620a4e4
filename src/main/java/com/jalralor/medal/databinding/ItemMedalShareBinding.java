/*
 * Holds a LinearLayout root and returns it from getRoot, narrowing the ViewBinding return type.
 */
package com.jalralor.medal.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemMedalShareBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
