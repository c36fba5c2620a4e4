/*
 * Wraps the inflated fragment_recommend_hot layout, a LinearLayout root, in typed final fields for
 * its four image views, two relative layouts and four text views, so callers can reach each view
 * without repeated lookups. inflate builds the tree and hands its root to bind. bind looks up each
 * required child by ID in a fixed order and creates the instance only after all of them are found.
 * If any lookup returns null, bind stops at that view and throws a NullPointerException carrying
 * its resource name. getRoot returns the same root view that bind received.
 */
package com.jalralor.recommend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.recommend.R;

/**
 * Only bind can create an instance, because the constructor is private; every field is set once
 * and never reassigned.
 */
public final class FragmentRecommendHotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRecommendHot1;

  @NonNull
  public final ImageView ivRecommendHot2;

  @NonNull
  public final ImageView ivRecommendSkeleton;

  @NonNull
  public final ImageView ivRecommendSkeleton2;

  /**
   * This field is not a child lookup: bind casts the root itself, so llHot and rootView refer to
   * the same LinearLayout.
   */
  @NonNull
  public final LinearLayout llHot;

  @NonNull
  public final RelativeLayout rlHot1;

  @NonNull
  public final RelativeLayout rlHot2;

  @NonNull
  public final TextView tvRecommendHot1;

  @NonNull
  public final TextView tvRecommendHot2;

  @NonNull
  public final TextView tvRecommendHotSub1;

  @NonNull
  public final TextView tvRecommendHotSub2;

  private FragmentRecommendHotBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRecommendHot1, @NonNull ImageView ivRecommendHot2,
      @NonNull ImageView ivRecommendSkeleton, @NonNull ImageView ivRecommendSkeleton2,
      @NonNull LinearLayout llHot, @NonNull RelativeLayout rlHot1, @NonNull RelativeLayout rlHot2,
      @NonNull TextView tvRecommendHot1, @NonNull TextView tvRecommendHot2,
      @NonNull TextView tvRecommendHotSub1, @NonNull TextView tvRecommendHotSub2) {
    this.rootView = rootView;
    this.ivRecommendHot1 = ivRecommendHot1;
    this.ivRecommendHot2 = ivRecommendHot2;
    this.ivRecommendSkeleton = ivRecommendSkeleton;
    this.ivRecommendSkeleton2 = ivRecommendSkeleton2;
    this.llHot = llHot;
    this.rlHot1 = rlHot1;
    this.rlHot2 = rlHot2;
    this.tvRecommendHot1 = tvRecommendHot1;
    this.tvRecommendHot2 = tvRecommendHot2;
    this.tvRecommendHotSub1 = tvRecommendHotSub1;
    this.tvRecommendHotSub2 = tvRecommendHotSub2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendHotBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards still lets parent supply
    // layout params. parent must be non-null whenever attachToParent is true, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.fragment_recommend_hot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendHotBinding bind(@NonNull View rootView) {
    // id holds the first view ID that could not be found when the block is left
    int id;
    // A labeled block replaces nested ifs: each break skips the return and falls through to the
    // throw below, with id still set to the view that failed.
    missingId: {
      id = R.id.ivRecommendHot1;
      // findChildViewById searches the descendants of rootView but not rootView itself.
      ImageView ivRecommendHot1 = ViewBindings.findChildViewById(rootView, id);
      if (ivRecommendHot1 == null) {
        break missingId;
      }

      id = R.id.ivRecommendHot2;
      ImageView ivRecommendHot2 = ViewBindings.findChildViewById(rootView, id);
      if (ivRecommendHot2 == null) {
        break missingId;
      }

      id = R.id.ivRecommendSkeleton;
      ImageView ivRecommendSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (ivRecommendSkeleton == null) {
        break missingId;
      }

      id = R.id.ivRecommendSkeleton2;
      ImageView ivRecommendSkeleton2 = ViewBindings.findChildViewById(rootView, id);
      if (ivRecommendSkeleton2 == null) {
        break missingId;
      }

      // If the layout root is not a LinearLayout, this cast throws ClassCastException instead of
      // the missing-view error.
      LinearLayout llHot = (LinearLayout) rootView;

      id = R.id.rlHot1;
      RelativeLayout rlHot1 = ViewBindings.findChildViewById(rootView, id);
      if (rlHot1 == null) {
        break missingId;
      }

      id = R.id.rlHot2;
      RelativeLayout rlHot2 = ViewBindings.findChildViewById(rootView, id);
      if (rlHot2 == null) {
        break missingId;
      }

      id = R.id.tvRecommendHot1;
      TextView tvRecommendHot1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendHot1 == null) {
        break missingId;
      }

      id = R.id.tvRecommendHot2;
      TextView tvRecommendHot2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendHot2 == null) {
        break missingId;
      }

      id = R.id.tvRecommendHotSub1;
      TextView tvRecommendHotSub1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendHotSub1 == null) {
        break missingId;
      }

      id = R.id.tvRecommendHotSub2;
      TextView tvRecommendHotSub2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendHotSub2 == null) {
        break missingId;
      }

      // This is reached only when all ten lookups returned non-null views.
      return new FragmentRecommendHotBinding((LinearLayout) rootView, ivRecommendHot1,
          ivRecommendHot2, ivRecommendSkeleton, ivRecommendSkeleton2, llHot, rlHot1, rlHot2,
          tvRecommendHot1, tvRecommendHot2, tvRecommendHotSub1, tvRecommendHotSub2);
    }
    // For example, if tvRecommendHot2 is absent, the message ends with the full package:type/entry
    // name resolved from R.id.tvRecommendHot2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
