/*
 * Exposes a RelativeLayout as this layout's root through ViewBinding's getRoot; no child views or
 * factory methods are declared.
 */
package com.jalralor.music.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MusicInfoItemBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
