/*
 * Implements ViewBinding around a LinearLayout root that is stored in a private field and returned
 * by getRoot.
 */
package com.jalralor.equipment.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class MassageModeDiyItemBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

}
