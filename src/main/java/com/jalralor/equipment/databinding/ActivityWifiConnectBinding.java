/*
 * Gives typed access to the views of the activity_wifi_connect layout, including a nested binding
 * for the subtree found at layoutWifiFailed. The inflate overloads inflate the layout and delegate
 * to bind. bind looks up fifteen children by id in a fixed order and wraps the layoutWifiFailed
 * view in a LayoutWifiConnectFailedBinding. Only then does it call the private constructor. Any
 * missing child ends bind with a NullPointerException naming its id, so construction proceeds only
 * once every lookup has found a view.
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

public final class ActivityWifiConnectBinding implements ViewBinding {
  /**
   * Top view of the layout, exposed only through getRoot; bind's cast means it is always a
   * RelativeLayout.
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
   * Holds a binding object for the layoutWifiFailed subtree rather than the raw view found at that
   * id; that subtree's own views are reached through the binding's fields.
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

  @NonNull
  public final Button tvTitle;

  @NonNull
  public final TextView tvWifiConnectStatus;

  @NonNull
  public final TextView tvWifiConnectTips;

  /**
   * Private, so instances come only from bind; the constructor copies the references and performs
   * no checks of its own.
   */
  private ActivityWifiConnectBinding(@NonNull RelativeLayout rootView,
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

  @NonNull
  public static ActivityWifiConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates without a parent and without attaching the result anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent while passing false lets layout params come from the parent without
    // adding the view; the add is done here only when attachToParent is true, which then requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_wifi_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiConnectBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be reported by name.
    int id;
    // Any null lookup jumps straight to the throw; lookups run in declaration order, so when
    // several views are absent only the earliest one in this sequence appears in the message.
    missingId: {
      id = R.id.imageViewWifiConnect;
      // The lookup searches rootView's descendants only, never rootView itself, and yields null
      // when nothing matches.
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
      // Fetched as a plain View because it is only handed to the nested binding; a null still
      // takes the same missingId path as every other lookup.
      View layoutWifiFailed = ViewBindings.findChildViewById(rootView, id);
      if (layoutWifiFailed == null) {
        break missingId;
      }
      // This nested bind runs mid-sequence, so its own view checks happen before llWifiConnectOp1
      // and the later ids are searched; if it throws, the exception leaves this method directly
      // instead of reaching the missingId message.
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

      // Reached only when all fifteen lookups and the nested bind succeed; the cast requires the
      // layout root to be a RelativeLayout.
      return new ActivityWifiConnectBinding((RelativeLayout) rootView, imageViewWifiConnect,
          ivCancel, ivDevice, ivNet, ivRegister, binding_layoutWifiFailed, llWifiConnectOp1,
          llWifiConnectOp2, llWifiConnectOp3, tvDevice, tvNet, tvRegister, tvTitle,
          tvWifiConnectStatus, tvWifiConnectTips);
    }
    // getResourceName yields "package:type/entry", so a missing ivCancel gives "Missing required
    // view with ID: com.jalralor.equipment:id/ivCancel".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
