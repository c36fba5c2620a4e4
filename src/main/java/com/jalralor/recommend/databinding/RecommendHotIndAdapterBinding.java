/*
 * Implements ViewBinding with an ImageView as the root; getRoot returns rootView and binds no
 * children.
 */
package com.jalralor.recommend.databinding;

import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

public final class RecommendHotIndAdapterBinding implements ViewBinding {
  private ImageView rootView;

  @Override
  public ImageView getRoot() {
    return rootView;
  }
}
