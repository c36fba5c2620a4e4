/*
 * Holds typed references to a button, an image and a text view under a RelativeLayout root. Unlike
 * the activity bindings, it offers no inflate method. Callers inflate the layout themselves and
 * pass the resulting root to bind.
 */
package com.jalralor.music.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.music.R;

public final class FavoriteEmptyItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btToFav;

  @NonNull
  public final ImageView ivFavoriteEmpty;

  @NonNull
  public final TextView tvToFavorite;

  private FavoriteEmptyItemBinding(@NonNull RelativeLayout rootView, @NonNull Button btToFav,
      @NonNull ImageView ivFavoriteEmpty, @NonNull TextView tvToFavorite) {
    this.rootView = rootView;
    this.btToFav = btToFav;
    this.ivFavoriteEmpty = ivFavoriteEmpty;
    this.tvToFavorite = tvToFavorite;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Checks btToFav, then ivFavoriteEmpty, then tvToFavorite. For example, a root containing only
   * the button breaks at ivFavoriteEmpty, and the message names that resource, never tvToFavorite.
   */
  @NonNull
  public static FavoriteEmptyItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.btToFav;
      Button btToFav = ViewBindings.findChildViewById(rootView, id);
      if (btToFav == null) {
        break missingId;
      }

      id = R.id.ivFavoriteEmpty;
      ImageView ivFavoriteEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivFavoriteEmpty == null) {
        break missingId;
      }

      id = R.id.tvToFavorite;
      TextView tvToFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tvToFavorite == null) {
        break missingId;
      }

      // The root passed in must itself be a RelativeLayout; otherwise this cast throws
      // ClassCastException even though every lookup succeeded.
      return new FavoriteEmptyItemBinding((RelativeLayout) rootView, btToFav, ivFavoriteEmpty,
          tvToFavorite);
    }
    // Reached only through a break, with id still set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
