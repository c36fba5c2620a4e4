/*
 * Wraps an inflated fragment_share_plartfrom layout, whose root is a RelativeLayout holding a
 * RecyclerView and a title TextView. inflate builds the tree, and bind looks up both views in
 * turn. Any missing view aborts with its resource name, so a returned binding always holds both.
 */
package com.jalralor.medal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.medal.R;

/**
 * Typed references to the views of fragment_share_plartfrom, looked up once in bind.
 */
public final class FragmentSharePlartfromBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewMedalShare;

  @NonNull
  public final TextView tvShareTitle;

  private FragmentSharePlartfromBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerViewMedalShare, @NonNull TextView tvShareTitle) {
    this.rootView = rootView;
    this.recyclerViewMedalShare = recyclerViewMedalShare;
    this.tvShareTitle = tvShareTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSharePlartfromBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, since the root is added to it after
   * inflation.
   */
  @NonNull
  public static FragmentSharePlartfromBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_share_plartfrom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSharePlartfromBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // id is set before each lookup, so when a break leaves the block it still holds the id of
      // the view that was not found.
      id = R.id.recyclerViewMedalShare;
      RecyclerView recyclerViewMedalShare = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMedalShare == null) {
        break missingId;
      }

      // Checked only after the RecyclerView was found. If both views are missing, the error names
      // recyclerViewMedalShare.
      id = R.id.tvShareTitle;
      TextView tvShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShareTitle == null) {
        break missingId;
      }

      // Both views are non-null here, matching the @NonNull fields.
      return new FragmentSharePlartfromBinding((RelativeLayout) rootView, recyclerViewMedalShare,
          tvShareTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
