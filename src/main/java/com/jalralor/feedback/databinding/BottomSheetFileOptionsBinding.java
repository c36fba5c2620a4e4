/*
 * Implements ViewBinding around a LinearLayout root that is stored in a private field and returned
 * by getRoot.
 */
package com.jalralor.feedback.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class BottomSheetFileOptionsBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

}
