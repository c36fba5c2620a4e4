/*
 * Holds a ConstraintLayout root and returns it from getRoot, narrowing the ViewBinding return type
 * to ConstraintLayout.
 */
package com.jalralor.medal.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemMedalwallEmptyBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
