/*
 * Exposes the layout's ConstraintLayout root through getRoot, the one method the ViewBinding
 * interface asks for here.
 */
package com.jalralor.setting.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class WarrantyPicShowBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
