/*
 * Binds activity_permisson to its root RelativeLayout and one RecyclerView. inflate creates the
 * layout unattached, optionally adds it to a parent, and passes it to bind. bind looks up the list
 * by id and throws with the id's resource name when it is absent.
 */
package com.jalralor.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.setting.R;

/**
 * Typed references to the views of activity_permisson, looked up once in bind.
 */
public final class ActivityPermissonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewPermission;

  private ActivityPermissonBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerViewPermission) {
    this.rootView = rootView;
    this.recyclerViewPermission = recyclerViewPermission;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root rather than the parent, so the cast in
    // bind applies to the right view.
    View root = inflater.inflate(R.layout.activity_permisson, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissonBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.recyclerViewPermission;
      // The search covers the views below rootView.
      RecyclerView recyclerViewPermission = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPermission == null) {
        break missingId;
      }

      // The cast fails if the layout root is not a RelativeLayout.
      return new ActivityPermissonBinding((RelativeLayout) rootView, recyclerViewPermission);
    }
    // Resource names come back in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
