/*
 * Wraps an inflated fragment_medal_list layout. Either inflate overload builds the tree and passes
 * the root to bind, which finds the RecyclerView and keeps it with the RelativeLayout root for the
 * fragment to use.
 */
package com.jalralor.medal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.medal.R;

/**
 * Typed references to the views of fragment_medal_list, looked up once in bind.
 */
public final class FragmentMedalListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewMedal;

  private FragmentMedalListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerViewMedal) {
    this.rootView = rootView;
    this.recyclerViewMedal = recyclerViewMedal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMedalListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout attributes get no parent to resolve against, and the
    // root is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMedalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_medal_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMedalListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.recyclerViewMedal;
      // findChildViewById searches below rootView for the id, and a null result means the layout
      // has no such view.
      RecyclerView recyclerViewMedal = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMedal == null) {
        break missingId;
      }

      // Reached only when the lookup succeeded. The cast requires the layout root to be a
      // RelativeLayout.
      return new FragmentMedalListBinding((RelativeLayout) rootView, recyclerViewMedal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
