/*
 * Gives typed access to a layout whose root is a FrameLayout holding a favoriteEmptLayout child
 * and a RecyclerView. inflate builds the view tree and hands its root to bind. bind looks up each
 * child by ID and returns a binding that holds them all. If any child is not found, bind instead
 * throws a NullPointerException naming the first missing ID.
 */
package com.jalralor.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.music.R;

public final class FragmentFavoriteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds a nested binding, not the raw view: bind passes the found child to
   * FavoriteEmptyItemBinding.bind, and that class binds the child's own views.
   */
  @NonNull
  public final FavoriteEmptyItemBinding favoriteEmptLayout;

  @NonNull
  public final RecyclerView recyclerViewFavorite;

  private FragmentFavoriteBinding(@NonNull FrameLayout rootView,
      @NonNull FavoriteEmptyItemBinding favoriteEmptLayout,
      @NonNull RecyclerView recyclerViewFavorite) {
    this.rootView = rootView;
    this.favoriteEmptLayout = favoriteEmptLayout;
    this.recyclerViewFavorite = recyclerViewFavorite;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs, rather
    // than parent; parent still supplies layout params. Attaching happens separately below, so
    // passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, which is reported if it is missing.
    int id;
    // Each lookup sets id before searching, and a null result breaks straight to the throw.
    // Lookups therefore run in this order, and only the first absent view is reported. For
    // example, if favoriteEmptLayout is found but recyclerViewFavorite is not, id still holds
    // R.id.recyclerViewFavorite.
    missingId: {
      id = R.id.favoriteEmptLayout;
      View favoriteEmptLayout = ViewBindings.findChildViewById(rootView, id);
      if (favoriteEmptLayout == null) {
        break missingId;
      }
      FavoriteEmptyItemBinding binding_favoriteEmptLayout = FavoriteEmptyItemBinding.bind(favoriteEmptLayout);

      id = R.id.recyclerViewFavorite;
      RecyclerView recyclerViewFavorite = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFavorite == null) {
        break missingId;
      }

      // The cast requires the passed root to be a FrameLayout; any other view type throws
      // ClassCastException here.
      return new FragmentFavoriteBinding((FrameLayout) rootView, binding_favoriteEmptLayout,
          recyclerViewFavorite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
