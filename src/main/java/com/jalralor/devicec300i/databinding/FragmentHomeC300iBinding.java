/*
 * Binds the compact home screen layout to typed references: image buttons, images, containers, two
 * HomeSceneCountdownView indicators, a tool RecyclerView with its ToolIndicatorView, text views,
 * and an included section wrapped in its own HomeSceneSectionBinding. inflate builds the tree from
 * R.layout.fragment_home_c300i and hands it to bind. bind resolves twenty-one child ids one after
 * another, builds the nested binding as soon as its root view is found, and throws with the name
 * of the first id it cannot find. The resulting object only holds references and reads or sets no
 * view state.
 */
package com.jalralor.devicec300i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.jalralor.JalralorSmart.deviceManager.HomeSceneCountdownView;
import com.jalralor.JalralorSmart.view.ToolIndicatorView;
import com.jalralor.devicec300i.R;
import com.jalralor.equipment.databinding.HomeSceneSectionBinding;

public final class FragmentHomeC300iBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonCompactMassageMode;

  @NonNull
  public final ImageButton buttonCompactRelax;

  @NonNull
  public final ImageButton buttonCompactScene;

  /**
   * Holds the binding for the included section, not its root view; the section's own children are
   * reached through this object's fields.
   */
  @NonNull
  public final HomeSceneSectionBinding homeSceneSection;

  @NonNull
  public final ImageView ivCompactBluetooth;

  /**
   * Typed as the Material ShapeableImageView, so the element with this id must be that class or a
   * subclass of it.
   */
  @NonNull
  public final ShapeableImageView ivCompactCardBackground;

  @NonNull
  public final ImageView ivHomeMassageNext;

  @NonNull
  public final ImageView ivHomeSelectedDevice;

  @NonNull
  public final ImageView ivToolEdit;

  @NonNull
  public final LinearLayout layoutCompactConnection;

  @NonNull
  public final LinearLayout layoutCompactControls;

  @NonNull
  public final FrameLayout layoutCompactMassageMode;

  /**
   * bind requires a view of this id typed as HomeSceneCountdownView; the heating and massage
   * indicators share the type, so only their ids tell them apart.
   */
  @NonNull
  public final HomeSceneCountdownView progressCompactHeating;

  @NonNull
  public final HomeSceneCountdownView progressCompactMassage;

  @NonNull
  public final RecyclerView recyclerViewTool;

  @NonNull
  public final ToolIndicatorView toolIndicatorView;

  @NonNull
  public final TextView tvCompactConnection;

  @NonNull
  public final TextView tvCompactEnter;

  @NonNull
  public final TextView tvHomeEditDeviceName;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so the element with this id may be any widget class without breaking
   * bind.
   */
  @NonNull
  public final View viewHomeChangeDevice;

  /**
   * Several parameters share a type, so swapping two same-typed arguments in the call from bind
   * would still compile but store the wrong views; the order here must match that call.
   */
  private FragmentHomeC300iBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonCompactMassageMode, @NonNull ImageButton buttonCompactRelax,
      @NonNull ImageButton buttonCompactScene, @NonNull HomeSceneSectionBinding homeSceneSection,
      @NonNull ImageView ivCompactBluetooth, @NonNull ShapeableImageView ivCompactCardBackground,
      @NonNull ImageView ivHomeMassageNext, @NonNull ImageView ivHomeSelectedDevice,
      @NonNull ImageView ivToolEdit, @NonNull LinearLayout layoutCompactConnection,
      @NonNull LinearLayout layoutCompactControls,
      @NonNull FrameLayout layoutCompactMassageMode,
      @NonNull HomeSceneCountdownView progressCompactHeating,
      @NonNull HomeSceneCountdownView progressCompactMassage,
      @NonNull RecyclerView recyclerViewTool, @NonNull ToolIndicatorView toolIndicatorView,
      @NonNull TextView tvCompactConnection, @NonNull TextView tvCompactEnter,
      @NonNull TextView tvHomeEditDeviceName, @NonNull TextView tvTitle,
      @NonNull View viewHomeChangeDevice) {
    this.rootView = rootView;
    this.buttonCompactMassageMode = buttonCompactMassageMode;
    this.buttonCompactRelax = buttonCompactRelax;
    this.buttonCompactScene = buttonCompactScene;
    this.homeSceneSection = homeSceneSection;
    this.ivCompactBluetooth = ivCompactBluetooth;
    this.ivCompactCardBackground = ivCompactCardBackground;
    this.ivHomeMassageNext = ivHomeMassageNext;
    this.ivHomeSelectedDevice = ivHomeSelectedDevice;
    this.ivToolEdit = ivToolEdit;
    this.layoutCompactConnection = layoutCompactConnection;
    this.layoutCompactControls = layoutCompactControls;
    this.layoutCompactMassageMode = layoutCompactMassageMode;
    this.progressCompactHeating = progressCompactHeating;
    this.progressCompactMassage = progressCompactMassage;
    this.recyclerViewTool = recyclerViewTool;
    this.toolIndicatorView = toolIndicatorView;
    this.tvCompactConnection = tvCompactConnection;
    this.tvCompactEnter = tvCompactEnter;
    this.tvHomeEditDeviceName = tvHomeEditDeviceName;
    this.tvTitle = tvTitle;
    this.viewHomeChangeDevice = viewHomeChangeDevice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeC300iBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the root gets the parent's layout parameters
    // before it is optionally added below.
    View root = inflater.inflate(R.layout.fragment_home_c300i, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the ids in declaration order; when several views are absent, only the first one in this
   * order appears in the exception.
   */
  @NonNull
  public static FragmentHomeC300iBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.buttonCompactMassageMode;
      ImageButton buttonCompactMassageMode = ViewBindings.findChildViewById(rootView, id);
      if (buttonCompactMassageMode == null) {
        break missingId;
      }

      id = R.id.buttonCompactRelax;
      ImageButton buttonCompactRelax = ViewBindings.findChildViewById(rootView, id);
      if (buttonCompactRelax == null) {
        break missingId;
      }

      id = R.id.buttonCompactScene;
      ImageButton buttonCompactScene = ViewBindings.findChildViewById(rootView, id);
      if (buttonCompactScene == null) {
        break missingId;
      }

      id = R.id.homeSceneSection;
      // The included section's root is fetched as a plain View, because only its presence matters
      // before it is wrapped.
      View homeSceneSection = ViewBindings.findChildViewById(rootView, id);
      if (homeSceneSection == null) {
        break missingId;
      }
      // HomeSceneSectionBinding.bind builds the nested binding from the section root. It runs
      // before the later lookups, so it is called even if a view checked afterwards turns out to
      // be absent.
      HomeSceneSectionBinding binding_homeSceneSection = HomeSceneSectionBinding.bind(homeSceneSection);

      id = R.id.ivCompactBluetooth;
      ImageView ivCompactBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (ivCompactBluetooth == null) {
        break missingId;
      }

      id = R.id.ivCompactCardBackground;
      // The generic lookup casts to ShapeableImageView here; a plain ImageView with this id throws
      // ClassCastException instead of breaking out.
      ShapeableImageView ivCompactCardBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivCompactCardBackground == null) {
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
      LinearLayout layoutCompactConnection = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompactConnection == null) {
        break missingId;
      }

      id = R.id.layoutCompactControls;
      LinearLayout layoutCompactControls = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompactControls == null) {
        break missingId;
      }

      id = R.id.layoutCompactMassageMode;
      FrameLayout layoutCompactMassageMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompactMassageMode == null) {
        break missingId;
      }

      id = R.id.progressCompactHeating;
      HomeSceneCountdownView progressCompactHeating = ViewBindings.findChildViewById(rootView, id);
      if (progressCompactHeating == null) {
        break missingId;
      }

      id = R.id.progressCompactMassage;
      HomeSceneCountdownView progressCompactMassage = ViewBindings.findChildViewById(rootView, id);
      if (progressCompactMassage == null) {
        break missingId;
      }

      id = R.id.recyclerViewTool;
      RecyclerView recyclerViewTool = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTool == null) {
        break missingId;
      }

      id = R.id.toolIndicatorView;
      ToolIndicatorView toolIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (toolIndicatorView == null) {
        break missingId;
      }

      id = R.id.tvCompactConnection;
      TextView tvCompactConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvCompactConnection == null) {
        break missingId;
      }

      id = R.id.tvCompactEnter;
      TextView tvCompactEnter = ViewBindings.findChildViewById(rootView, id);
      if (tvCompactEnter == null) {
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
      // A plain View lookup accepts any widget class, so only a missing id can fail this step.
      View viewHomeChangeDevice = ViewBindings.findChildViewById(rootView, id);
      if (viewHomeChangeDevice == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups are non-null; it passes the nested binding, not
      // the raw section view.
      return new FragmentHomeC300iBinding((RelativeLayout) rootView, buttonCompactMassageMode,
          buttonCompactRelax, buttonCompactScene, binding_homeSceneSection, ivCompactBluetooth,
          ivCompactCardBackground, ivHomeMassageNext, ivHomeSelectedDevice, ivToolEdit,
          layoutCompactConnection, layoutCompactControls, layoutCompactMassageMode,
          progressCompactHeating, progressCompactMassage, recyclerViewTool, toolIndicatorView,
          tvCompactConnection, tvCompactEnter, tvHomeEditDeviceName, tvTitle, viewHomeChangeDevice);
    }
    // Reached only through a break, with id still holding the failed lookup; if tvTitle were
    // absent, the message would end with :id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
