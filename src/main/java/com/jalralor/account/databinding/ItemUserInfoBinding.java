/*
 * Binding whose only member is a RelativeLayout root, which getRoot returns; no child views are
 * bound.
 */
package com.jalralor.account.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemUserInfoBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
