/*
 * Binds the fragment_activity_all layout to two fields, a NestedScrollView and a RecyclerView,
 * under a RelativeLayout root. inflate creates the layout without attaching it, optionally adds it
 * to the parent, then delegates to bind. bind finds both views by id and throws a
 * NullPointerException naming the first one that is absent.
 */
package com.jalralor.health_data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.health_data.R;

public final class FragmentActivityAllBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NestedScrollView NestedScrollViewActivityAll;

  @NonNull
  public final RecyclerView recyclerViewActivityAll;

  private FragmentActivityAllBinding(@NonNull RelativeLayout rootView,
      @NonNull NestedScrollView NestedScrollViewActivityAll,
      @NonNull RecyclerView recyclerViewActivityAll) {
    this.rootView = rootView;
    this.NestedScrollViewActivityAll = NestedScrollViewActivityAll;
    this.recyclerViewActivityAll = recyclerViewActivityAll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivityAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_activity_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * This needs a root whose descendants include both ids, since findChildViewById does not match
   * the root view itself.
   */
  @NonNull
  public static FragmentActivityAllBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Here the scroll view is looked up by id among the root's descendants, unlike the
      // history-week binding, where the scroll view is the root itself.
      id = R.id.NestedScrollViewActivityAll;
      NestedScrollView NestedScrollViewActivityAll = ViewBindings.findChildViewById(rootView, id);
      if (NestedScrollViewActivityAll == null) {
        break missingId;
      }

      id = R.id.recyclerViewActivityAll;
      RecyclerView recyclerViewActivityAll = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewActivityAll == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after both views are found, so a wrong root type
      // surfaces here as a ClassCastException.
      return new FragmentActivityAllBinding((RelativeLayout) rootView, NestedScrollViewActivityAll,
          recyclerViewActivityAll);
    }
    // id still holds the failing lookup, so if only the RecyclerView is absent, the message names
    // recyclerViewActivityAll.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
