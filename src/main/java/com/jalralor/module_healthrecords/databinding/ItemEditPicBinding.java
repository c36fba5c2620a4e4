/*
 * Returns the stored ConstraintLayout as this binding's root through the ViewBinding getRoot
 * method; no child views, inflate or bind are declared.
 */
package com.jalralor.module_healthrecords.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemEditPicBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
