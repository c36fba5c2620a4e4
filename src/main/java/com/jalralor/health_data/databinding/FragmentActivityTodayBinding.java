/*
 * Binds the fragment_activity_today layout to a NestedScrollView and a RecyclerView under a
 * FrameLayout root. inflate inflates the layout detached, attaches it only when attachToParent is
 * true, and hands the root to bind. bind resolves both views by id and throws a
 * NullPointerException naming the first one absent.
 */
package com.jalralor.health_data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.health_data.R;

public final class FragmentActivityTodayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NestedScrollView nestedScrollViewActivityToday;

  @NonNull
  public final RecyclerView recyclerViewActivityToday;

  private FragmentActivityTodayBinding(@NonNull FrameLayout rootView,
      @NonNull NestedScrollView nestedScrollViewActivityToday,
      @NonNull RecyclerView recyclerViewActivityToday) {
    this.rootView = rootView;
    this.nestedScrollViewActivityToday = nestedScrollViewActivityToday;
    this.recyclerViewActivityToday = recyclerViewActivityToday;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentActivityTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_activity_today, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivityTodayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The scroll view is searched for among the root's descendants, so the root itself cannot
      // satisfy this id.
      id = R.id.nestedScrollViewActivityToday;
      NestedScrollView nestedScrollViewActivityToday = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollViewActivityToday == null) {
        break missingId;
      }

      id = R.id.recyclerViewActivityToday;
      RecyclerView recyclerViewActivityToday = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewActivityToday == null) {
        break missingId;
      }

      // The root must be a FrameLayout. The cast runs only after both lookups succeed, so a wrong
      // root type throws ClassCastException here.
      return new FragmentActivityTodayBinding((FrameLayout) rootView,
          nestedScrollViewActivityToday, recyclerViewActivityToday);
    }
    // After a failed lookup, id names the missing view. For example, if
    // nestedScrollViewActivityToday is absent, the RecyclerView is never searched and the message
    // names the scroll view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
