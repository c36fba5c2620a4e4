/*
 * Holds typed references to the views of the activity_wifi_second layout, so callers reach them as
 * fields instead of looking them up by ID. A caller gets an instance from inflate, which inflates
 * the layout and passes the root to bind, or from bind on a view tree it already has. bind finds
 * every required child by ID in a fixed order and throws at the first one that is absent, so a
 * returned object has every field set. The layoutWifiFailed child is wrapped in its own binding
 * instead of being kept as a plain view.
 */
package com.jalralor.equipment.databinding;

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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.equipment.R;

public final class ActivityWifiSecondBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the passed view to RelativeLayout, so a root of any other
   * type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewWifiConnect;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivNet;

  @NonNull
  public final ImageView ivRegister;

  /**
   * Nested binding that bind builds from the view with ID layoutWifiFailed, so that view's
   * children are reached through this object rather than through a View.
   */
  @NonNull
  public final LayoutWifiConnectFailedBinding layoutWifiFailed;

  @NonNull
  public final LinearLayout llWifiConnectOp1;

  @NonNull
  public final LinearLayout llWifiConnectOp2;

  @NonNull
  public final LinearLayout llWifiConnectOp3;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvNet;

  @NonNull
  public final TextView tvRegister;

  /**
   * Declared as a Button, so the view under this ID must be a Button or its subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Button tvTitle;

  @NonNull
  public final TextView tvWifiConnectStatus;

  @NonNull
  public final TextView tvWifiConnectTips;

  /**
   * Only bind calls this, and only after every lookup has returned non-null.
   */
  private ActivityWifiSecondBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewWifiConnect, @NonNull ImageView ivCancel,
      @NonNull ImageView ivDevice, @NonNull ImageView ivNet, @NonNull ImageView ivRegister,
      @NonNull LayoutWifiConnectFailedBinding layoutWifiFailed,
      @NonNull LinearLayout llWifiConnectOp1, @NonNull LinearLayout llWifiConnectOp2,
      @NonNull LinearLayout llWifiConnectOp3, @NonNull TextView tvDevice, @NonNull TextView tvNet,
      @NonNull TextView tvRegister, @NonNull Button tvTitle,
      @NonNull TextView tvWifiConnectStatus, @NonNull TextView tvWifiConnectTips) {
    this.rootView = rootView;
    this.imageViewWifiConnect = imageViewWifiConnect;
    this.ivCancel = ivCancel;
    this.ivDevice = ivDevice;
    this.ivNet = ivNet;
    this.ivRegister = ivRegister;
    this.layoutWifiFailed = layoutWifiFailed;
    this.llWifiConnectOp1 = llWifiConnectOp1;
    this.llWifiConnectOp2 = llWifiConnectOp2;
    this.llWifiConnectOp3 = llWifiConnectOp3;
    this.tvDevice = tvDevice;
    this.tvNet = tvNet;
    this.tvRegister = tvRegister;
    this.tvTitle = tvTitle;
    this.tvWifiConnectStatus = tvWifiConnectStatus;
    this.tvWifiConnectTips = tvWifiConnectTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityWifiSecondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false and adds the root by hand when asked, so parent
   * supplies layout params either way. The addView path needs a non-null parent.
   */
  @NonNull
  public static ActivityWifiSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_wifi_second, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child by ID in declaration order, and the labeled block exits at the
   * first null with that ID left in id. For example, if ivDevice is absent, the
   * imageViewWifiConnect and ivCancel checks pass, id is set to R.id.ivDevice, the break skips the
   * constructor, and the exception message names ivDevice's resource.
   */
  @NonNull
  public static ActivityWifiSecondBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.imageViewWifiConnect;
      ImageView imageViewWifiConnect = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWifiConnect == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivDevice;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.ivNet;
      ImageView ivNet = ViewBindings.findChildViewById(rootView, id);
      if (ivNet == null) {
        break missingId;
      }

      id = R.id.ivRegister;
      ImageView ivRegister = ViewBindings.findChildViewById(rootView, id);
      if (ivRegister == null) {
        break missingId;
      }

      id = R.id.layoutWifiFailed;
      // Fetched as a plain View because it goes straight to the nested binding's bind and is not
      // stored itself.
      View layoutWifiFailed = ViewBindings.findChildViewById(rootView, id);
      if (layoutWifiFailed == null) {
        break missingId;
      }
      LayoutWifiConnectFailedBinding binding_layoutWifiFailed = LayoutWifiConnectFailedBinding.bind(layoutWifiFailed);

      id = R.id.llWifiConnectOp1;
      LinearLayout llWifiConnectOp1 = ViewBindings.findChildViewById(rootView, id);
      if (llWifiConnectOp1 == null) {
        break missingId;
      }

      id = R.id.llWifiConnectOp2;
      LinearLayout llWifiConnectOp2 = ViewBindings.findChildViewById(rootView, id);
      if (llWifiConnectOp2 == null) {
        break missingId;
      }

      id = R.id.llWifiConnectOp3;
      LinearLayout llWifiConnectOp3 = ViewBindings.findChildViewById(rootView, id);
      if (llWifiConnectOp3 == null) {
        break missingId;
      }

      id = R.id.tvDevice;
      TextView tvDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tvNet;
      TextView tvNet = ViewBindings.findChildViewById(rootView, id);
      if (tvNet == null) {
        break missingId;
      }

      id = R.id.tvRegister;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWifiConnectStatus;
      TextView tvWifiConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiConnectStatus == null) {
        break missingId;
      }

      id = R.id.tvWifiConnectTips;
      TextView tvWifiConnectTips = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiConnectTips == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null. The cast also requires the root
      // to be a RelativeLayout.
      return new ActivityWifiSecondBinding((RelativeLayout) rootView, imageViewWifiConnect,
          ivCancel, ivDevice, ivNet, ivRegister, binding_layoutWifiFailed, llWifiConnectOp1,
          llWifiConnectOp2, llWifiConnectOp3, tvDevice, tvNet, tvRegister, tvTitle,
          tvWifiConnectStatus, tvWifiConnectTips);
    }
    // Turns the failing ID into its resource name so the message identifies the view. The local
    // variable can share the label's name because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
