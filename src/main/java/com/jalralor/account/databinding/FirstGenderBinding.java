/*
 * Implements ViewBinding by returning, from getRoot, the ConstraintLayout held in its rootView
 * field.
 */
package com.jalralor.account.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FirstGenderBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
