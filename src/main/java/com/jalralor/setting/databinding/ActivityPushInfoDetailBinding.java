/*
 * Holds typed references to the image view and three text views of the activity_push_info_detail
 * layout. Both inflate overloads build the view tree and pass it to bind. bind looks up each child
 * by id once, in a fixed order, and either builds the binding or throws, naming the first id it
 * could not find. Callers then read the public fields and getRoot instead of searching the tree
 * themselves.
 */
package com.jalralor.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.setting.R;

/**
 * Typed references to the views of activity_push_info_detail, looked up once in bind.
 */
public final class ActivityPushInfoDetailBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is typed as RelativeLayout because bind casts the
   * root it receives to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPushDetail;

  @NonNull
  public final TextView tvPushDetailContent;

  @NonNull
  public final TextView tvPushDetailTime;

  @NonNull
  public final TextView tvPushDetailTitle;

  private ActivityPushInfoDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivPushDetail, @NonNull TextView tvPushDetailContent,
      @NonNull TextView tvPushDetailTime, @NonNull TextView tvPushDetailTitle) {
    this.rootView = rootView;
    this.ivPushDetail = ivPushDetail;
    this.tvPushDetailContent = tvPushDetailContent;
    this.tvPushDetailTime = tvPushDetailTime;
    this.tvPushDetailTitle = tvPushDetailTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushInfoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushInfoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the layout's root resolve its layout parameters against it, while false
    // stops the inflater from attaching it; when asked, the addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_push_info_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushInfoDetailBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.ivPushDetail;
      ImageView ivPushDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivPushDetail == null) {
        break missingId;
      }

      id = R.id.tvPushDetailContent;
      TextView tvPushDetailContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPushDetailContent == null) {
        break missingId;
      }

      id = R.id.tvPushDetailTime;
      TextView tvPushDetailTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPushDetailTime == null) {
        break missingId;
      }

      id = R.id.tvPushDetailTitle;
      TextView tvPushDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPushDetailTitle == null) {
        break missingId;
      }

      // The cast requires the given root to be a RelativeLayout; any other root type fails here
      // with a ClassCastException even when all four children were found.
      return new ActivityPushInfoDetailBinding((RelativeLayout) rootView, ivPushDetail,
          tvPushDetailContent, tvPushDetailTime, tvPushDetailTitle);
    }
    // getResourceName turns the numeric id into its full package:id/name form, so the message
    // names the view rather than showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
