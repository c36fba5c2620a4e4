/*
 * Wraps an inflated fragment_medal_detail layout. inflate creates the view tree and hands its root
 * to bind, which looks up the single ImageView and stores it beside the RelativeLayout root.
 * Callers then use ivMedalDetail and getRoot instead of searching the tree again.
 */
package com.jalralor.medal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.medal.R;

/**
 * Typed references to the views of fragment_medal_detail, looked up once in bind.
 */
public final class FragmentMedalDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMedalDetail;

  private FragmentMedalDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivMedalDetail) {
    this.rootView = rootView;
    this.ivMedalDetail = ivMedalDetail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMedalDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMedalDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is left to the flag below, so the
    // root is added at most once.
    View root = inflater.inflate(R.layout.fragment_medal_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMedalDetailBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.ivMedalDetail;
      ImageView ivMedalDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivMedalDetail == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new FragmentMedalDetailBinding((RelativeLayout) rootView, ivMedalDetail);
    }
    // Turns the failing id into its full resource name, in the package:type/entry form, so the
    // exception names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
