package com.jalralor.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.setting.R;

public final class ActivityFeedbackDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnDetailClose;

  @NonNull
  public final TextView btnDetailClosed;

  @NonNull
  public final TextView btnDetailFeed;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final LinearLayout llFeedBackOp;

  @NonNull
  public final RecyclerView recyclerViewFeedDetail;

  @NonNull
  public final Button tvTitle;

  /**
   * Only bind calls this, so each field is a view that has already been checked for null.
   */
  private ActivityFeedbackDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnDetailClose, @NonNull TextView btnDetailClosed,
      @NonNull TextView btnDetailFeed, @NonNull ImageView ivCancel,
      @NonNull LinearLayout llFeedBackOp, @NonNull RecyclerView recyclerViewFeedDetail,
      @NonNull Button tvTitle) {
    this.rootView = rootView;
    this.btnDetailClose = btnDetailClose;
    this.btnDetailClosed = btnDetailClosed;
    this.btnDetailFeed = btnDetailFeed;
    this.ivCancel = ivCancel;
    this.llFeedBackOp = llFeedBackOp;
    this.recyclerViewFeedDetail = recyclerViewFeedDetail;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form, with no parent and no attaching.
   */
  @NonNull
  public static ActivityFeedbackDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root and not parent;
    // attaching, when requested, is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_feedback_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackDetailBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // btnDetailClose and btnDetailClosed are separate ids, so the layout needs a view for each; if
    // only btnDetailClosed is absent, the search passes the first and the message names the
    // second.
    missingId: {
      id = R.id.btnDetailClose;
      // The lookup result is cast to TextView through the generic return type, so a view of
      // another class here throws ClassCastException rather than breaking out.
      TextView btnDetailClose = ViewBindings.findChildViewById(rootView, id);
      if (btnDetailClose == null) {
        break missingId;
      }

      id = R.id.btnDetailClosed;
      TextView btnDetailClosed = ViewBindings.findChildViewById(rootView, id);
      if (btnDetailClosed == null) {
        break missingId;
      }

      id = R.id.btnDetailFeed;
      TextView btnDetailFeed = ViewBindings.findChildViewById(rootView, id);
      if (btnDetailFeed == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.llFeedBackOp;
      LinearLayout llFeedBackOp = ViewBindings.findChildViewById(rootView, id);
      if (llFeedBackOp == null) {
        break missingId;
      }

      id = R.id.recyclerViewFeedDetail;
      RecyclerView recyclerViewFeedDetail = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFeedDetail == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven views exist; the root is cast to RelativeLayout here, after
      // the lookups.
      return new ActivityFeedbackDetailBinding((RelativeLayout) rootView, btnDetailClose,
          btnDetailClosed, btnDetailFeed, ivCancel, llFeedBackOp, recyclerViewFeedDetail, tvTitle);
    }
    // getResourceName gives the full name of the missing id, so the message names it rather than
    // showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
