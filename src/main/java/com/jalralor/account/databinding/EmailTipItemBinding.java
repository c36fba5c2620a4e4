/*
 * Implements ViewBinding by returning, from getRoot, the RelativeLayout held in its rootView
 * field.
 */
package com.jalralor.account.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class EmailTipItemBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
