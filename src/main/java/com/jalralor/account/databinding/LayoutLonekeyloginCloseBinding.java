/*
 * Holds a single ConstraintLayout root and returns it from getRoot. Unlike the RelativeLayout
 * bindings, it still exposes no child views.
 */
package com.jalralor.account.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutLonekeyloginCloseBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
