/*
 * Implements ViewBinding with a RoundedClipRecyclerView as its root type; getRoot returns the
 * single rootView field, and the class holds nothing else.
 */
package com.jalralor.homepage.databinding;

import androidx.viewbinding.ViewBinding;

import com.jalralor.JalralorSmart.mainPage.homePage.view.RoundedClipRecyclerView;

public final class PopupHomeDeviceActionBinding implements ViewBinding {
  private RoundedClipRecyclerView rootView;

  @Override
  public RoundedClipRecyclerView getRoot() {
    return rootView;
  }
}
