/*
 * Binds twenty-eight child views of the fragment_home_desk layout, whose root is a RelativeLayout,
 * to public final fields. inflate expands the layout, optionally adds it to the parent, and hands
 * the new root to bind. bind looks up each child by id under that root in a fixed order and calls
 * the private constructor only when all of them are found. A missing id ends binding with a
 * NullPointerException that names it, so callers get either a fully populated instance or none at
 * all.
 */
package com.jalralor.desk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.jalralor.JalralorSmart.deviceManager.HomeSceneCountdownView;
import com.jalralor.desk.R;

public final class FragmentHomeDeskBinding implements ViewBinding {
  /**
   * Private; getRoot exposes it with the RelativeLayout type, so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonCompactSit;

  @NonNull
  public final ImageButton buttonCompactStand;

  @NonNull
  public final ImageView heightDecline;

  /**
   * Typed as plain View, while heightDecline is an ImageView, so any kind of view with this id
   * satisfies the lookup.
   */
  @NonNull
  public final View heightRise;

  @NonNull
  public final ImageView ivCompactBluetooth;

  /**
   * A Material ShapeableImageView: the lookup in bind fails with ClassCastException if the view
   * under this id is a plain ImageView.
   */
  @NonNull
  public final ShapeableImageView ivCompactCardBackground;

  @NonNull
  public final ImageView ivDeskTop;

  @NonNull
  public final ImageView ivDmModeCustom;

  @NonNull
  public final ImageView ivDmModeSit;

  @NonNull
  public final ImageView ivDmModeStand;

  @NonNull
  public final ImageView ivHeightDecline;

  @NonNull
  public final ImageView ivHeightRise;

  @NonNull
  public final ImageView ivHomeMassageNext;

  @NonNull
  public final ImageView ivHomeSelectedDevice;

  @NonNull
  public final ImageView ivToolEdit;

  @NonNull
  public final LinearLayout layoutCompactConnection;

  @NonNull
  public final LinearLayout llDeskDmMode;

  @NonNull
  public final LinearLayout llHeightHome;

  /**
   * The view under this id must be a HomeSceneCountdownView or a subclass of it; the same holds
   * for progressCompactStand below.
   */
  @NonNull
  public final HomeSceneCountdownView progressCompactSit;

  @NonNull
  public final HomeSceneCountdownView progressCompactStand;

  @NonNull
  public final RecyclerView recyclerViewHomeEdit;

  @NonNull
  public final RecyclerView recyclerViewTool;

  @NonNull
  public final TextView tvCompactConnection;

  @NonNull
  public final TextView tvCurHeight;

  @NonNull
  public final TextView tvCurrentHeight;

  @NonNull
  public final TextView tvHomeEditDeviceName;

  @NonNull
  public final TextView tvTitle;

  /**
   * Plain View like heightRise, so only the id is checked here, not the kind of view.
   */
  @NonNull
  public final View viewHomeChangeDevice;

  /**
   * Private and called only from bind, with the twenty-eight children passed in the same order in
   * which the fields are declared.
   */
  private FragmentHomeDeskBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonCompactSit, @NonNull ImageButton buttonCompactStand,
      @NonNull ImageView heightDecline, @NonNull View heightRise,
      @NonNull ImageView ivCompactBluetooth, @NonNull ShapeableImageView ivCompactCardBackground,
      @NonNull ImageView ivDeskTop, @NonNull ImageView ivDmModeCustom,
      @NonNull ImageView ivDmModeSit, @NonNull ImageView ivDmModeStand,
      @NonNull ImageView ivHeightDecline, @NonNull ImageView ivHeightRise,
      @NonNull ImageView ivHomeMassageNext, @NonNull ImageView ivHomeSelectedDevice,
      @NonNull ImageView ivToolEdit, @NonNull LinearLayout layoutCompactConnection,
      @NonNull LinearLayout llDeskDmMode, @NonNull LinearLayout llHeightHome,
      @NonNull HomeSceneCountdownView progressCompactSit,
      @NonNull HomeSceneCountdownView progressCompactStand,
      @NonNull RecyclerView recyclerViewHomeEdit, @NonNull RecyclerView recyclerViewTool,
      @NonNull TextView tvCompactConnection, @NonNull TextView tvCurHeight,
      @NonNull TextView tvCurrentHeight, @NonNull TextView tvHomeEditDeviceName,
      @NonNull TextView tvTitle, @NonNull View viewHomeChangeDevice) {
    this.rootView = rootView;
    this.buttonCompactSit = buttonCompactSit;
    this.buttonCompactStand = buttonCompactStand;
    this.heightDecline = heightDecline;
    this.heightRise = heightRise;
    this.ivCompactBluetooth = ivCompactBluetooth;
    this.ivCompactCardBackground = ivCompactCardBackground;
    this.ivDeskTop = ivDeskTop;
    this.ivDmModeCustom = ivDmModeCustom;
    this.ivDmModeSit = ivDmModeSit;
    this.ivDmModeStand = ivDmModeStand;
    this.ivHeightDecline = ivHeightDecline;
    this.ivHeightRise = ivHeightRise;
    this.ivHomeMassageNext = ivHomeMassageNext;
    this.ivHomeSelectedDevice = ivHomeSelectedDevice;
    this.ivToolEdit = ivToolEdit;
    this.layoutCompactConnection = layoutCompactConnection;
    this.llDeskDmMode = llDeskDmMode;
    this.llHeightHome = llHeightHome;
    this.progressCompactSit = progressCompactSit;
    this.progressCompactStand = progressCompactStand;
    this.recyclerViewHomeEdit = recyclerViewHomeEdit;
    this.recyclerViewTool = recyclerViewTool;
    this.tvCompactConnection = tvCompactConnection;
    this.tvCurHeight = tvCurHeight;
    this.tvCurrentHeight = tvCurrentHeight;
    this.tvHomeEditDeviceName = tvHomeEditDeviceName;
    this.tvTitle = tvTitle;
    this.viewHomeChangeDevice = viewHomeChangeDevice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a binding whose getRoot is the newly inflated layout root, never parent itself,
   * whether or not that root was attached.
   */
  @NonNull
  public static FragmentHomeDeskBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root. Passing true would
    // return parent, and bind would then search parent's children and cast parent. Parent is still
    // passed so the inflater can build layout params for the new root.
    View root = inflater.inflate(R.layout.fragment_home_desk, parent, false);
    if (attachToParent) {
      // Added as parent's last child before any lookup is made. bind searches only beneath the
      // root, so attaching does not change which views are found.
      parent.addView(root);
    }
    // bind may still throw for a missing id. If attachToParent is true, the root is already inside
    // parent by then.
    return bind(root);
  }

  /**
   * Works on any already-inflated instance of this layout, not only on one from inflate. The 28
   * lookups run top to bottom and stop at the first failure.
   */
  @NonNull
  public static FragmentHomeDeskBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported.
    int id;
    // Breaking out of this labelled block skips the constructor call and falls through to the
    // error code with id set to the failing lookup. For example, if ivDeskTop is absent, the six
    // lookups before it have passed, the remaining twenty-one never run, and the message names
    // ivDeskTop.
    missingId: {
      id = R.id.buttonCompactSit;
      // findChildViewById returns null when no view under rootView has this id. A view that exists
      // but has the wrong class is not null; instead it fails the implicit cast in this assignment
      // with ClassCastException.
      ImageButton buttonCompactSit = ViewBindings.findChildViewById(rootView, id);
      if (buttonCompactSit == null) {
        break missingId;
      }

      id = R.id.buttonCompactStand;
      ImageButton buttonCompactStand = ViewBindings.findChildViewById(rootView, id);
      if (buttonCompactStand == null) {
        break missingId;
      }

      id = R.id.heightDecline;
      ImageView heightDecline = ViewBindings.findChildViewById(rootView, id);
      if (heightDecline == null) {
        break missingId;
      }

      id = R.id.heightRise;
      View heightRise = ViewBindings.findChildViewById(rootView, id);
      if (heightRise == null) {
        break missingId;
      }

      id = R.id.ivCompactBluetooth;
      ImageView ivCompactBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (ivCompactBluetooth == null) {
        break missingId;
      }

      id = R.id.ivCompactCardBackground;
      ShapeableImageView ivCompactCardBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivCompactCardBackground == null) {
        break missingId;
      }

      id = R.id.ivDeskTop;
      ImageView ivDeskTop = ViewBindings.findChildViewById(rootView, id);
      if (ivDeskTop == null) {
        break missingId;
      }

      id = R.id.ivDmModeCustom;
      ImageView ivDmModeCustom = ViewBindings.findChildViewById(rootView, id);
      if (ivDmModeCustom == null) {
        break missingId;
      }

      id = R.id.ivDmModeSit;
      ImageView ivDmModeSit = ViewBindings.findChildViewById(rootView, id);
      if (ivDmModeSit == null) {
        break missingId;
      }

      id = R.id.ivDmModeStand;
      ImageView ivDmModeStand = ViewBindings.findChildViewById(rootView, id);
      if (ivDmModeStand == null) {
        break missingId;
      }

      id = R.id.ivHeightDecline;
      ImageView ivHeightDecline = ViewBindings.findChildViewById(rootView, id);
      if (ivHeightDecline == null) {
        break missingId;
      }

      id = R.id.ivHeightRise;
      ImageView ivHeightRise = ViewBindings.findChildViewById(rootView, id);
      if (ivHeightRise == null) {
        break missingId;
      }

      id = R.id.ivHomeMassageNext;
      ImageView ivHomeMassageNext = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeMassageNext == null) {
        break missingId;
      }

      id = R.id.ivHomeSelectedDevice;
      ImageView ivHomeSelectedDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeSelectedDevice == null) {
        break missingId;
      }

      id = R.id.ivToolEdit;
      ImageView ivToolEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivToolEdit == null) {
        break missingId;
      }

      id = R.id.layoutCompactConnection;
      // Container views are looked up exactly like leaf views. The constructor receives the
      // LinearLayout itself, not its children.
      LinearLayout layoutCompactConnection = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompactConnection == null) {
        break missingId;
      }

      id = R.id.llDeskDmMode;
      LinearLayout llDeskDmMode = ViewBindings.findChildViewById(rootView, id);
      if (llDeskDmMode == null) {
        break missingId;
      }

      id = R.id.llHeightHome;
      LinearLayout llHeightHome = ViewBindings.findChildViewById(rootView, id);
      if (llHeightHome == null) {
        break missingId;
      }

      id = R.id.progressCompactSit;
      HomeSceneCountdownView progressCompactSit = ViewBindings.findChildViewById(rootView, id);
      if (progressCompactSit == null) {
        break missingId;
      }

      id = R.id.progressCompactStand;
      HomeSceneCountdownView progressCompactStand = ViewBindings.findChildViewById(rootView, id);
      if (progressCompactStand == null) {
        break missingId;
      }

      id = R.id.recyclerViewHomeEdit;
      RecyclerView recyclerViewHomeEdit = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHomeEdit == null) {
        break missingId;
      }

      id = R.id.recyclerViewTool;
      RecyclerView recyclerViewTool = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTool == null) {
        break missingId;
      }

      id = R.id.tvCompactConnection;
      TextView tvCompactConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvCompactConnection == null) {
        break missingId;
      }

      id = R.id.tvCurHeight;
      TextView tvCurHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvCurHeight == null) {
        break missingId;
      }

      id = R.id.tvCurrentHeight;
      TextView tvCurrentHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentHeight == null) {
        break missingId;
      }

      id = R.id.tvHomeEditDeviceName;
      TextView tvHomeEditDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeEditDeviceName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewHomeChangeDevice;
      View viewHomeChangeDevice = ViewBindings.findChildViewById(rootView, id);
      if (viewHomeChangeDevice == null) {
        break missingId;
      }

      // Reached only when all 28 lookups returned non-null. rootView is cast here, so a root that
      // is not a RelativeLayout fails with ClassCastException after every child has been found.
      return new FragmentHomeDeskBinding((RelativeLayout) rootView, buttonCompactSit,
          buttonCompactStand, heightDecline, heightRise, ivCompactBluetooth,
          ivCompactCardBackground, ivDeskTop, ivDmModeCustom, ivDmModeSit, ivDmModeStand,
          ivHeightDecline, ivHeightRise, ivHomeMassageNext, ivHomeSelectedDevice, ivToolEdit,
          layoutCompactConnection, llDeskDmMode, llHeightHome, progressCompactSit,
          progressCompactStand, recyclerViewHomeEdit, recyclerViewTool, tvCompactConnection,
          tvCurHeight, tvCurrentHeight, tvHomeEditDeviceName, tvTitle, viewHomeChangeDevice);
    }
    // id still holds the value from the last lookup tried, which is the one that failed.
    // getResourceName converts it to package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException with a message is thrown instead of returning null, so neither bind
    // nor inflate ever hands back a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
