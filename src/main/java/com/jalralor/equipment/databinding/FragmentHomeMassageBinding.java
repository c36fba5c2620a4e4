/*
 * Binds the fragment_home_massage layout: nineteen children are resolved by ID into final public
 * fields. Two of them are included layouts that are wrapped in their own binding classes rather
 * than kept as views. inflate creates the tree and hands the root to bind. bind resolves each
 * child in a fixed order, building the nested bindings as soon as their container is found. Only
 * after every lookup succeeds does it call the private constructor, so a caller either gets every
 * reference or a NullPointerException naming the first missing ID.
 */
package com.jalralor.equipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.jalralor.JalralorSmart.deviceManager.HomeSceneCountdownView;
import com.jalralor.JalralorSmart.view.ToolIndicatorView;
import com.jalralor.equipment.R;

public final class FragmentHomeMassageBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot. bind casts the view it receives to LinearLayout, so a root of
   * any other type throws ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonCompactAir;

  @NonNull
  public final ImageButton buttonCompactMassage;

  /**
   * Holds a nested binding for the included section, not the included view itself; its child views
   * are reached through this object.
   */
  @NonNull
  public final HomeSceneSectionBinding homeSceneSection;

  /**
   * Same pattern as homeSceneSection: a binding built from the view found under
   * homeT6HealthSummary.
   */
  @NonNull
  public final HomeT6HealthSummaryBinding homeT6HealthSummary;

  @NonNull
  public final ImageView ivCompactBluetooth;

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

  /**
   * Custom view type; bind assigns the found view to this type, so a different widget under the
   * same ID fails with ClassCastException.
   */
  @NonNull
  public final HomeSceneCountdownView progressCompactAir;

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

  @NonNull
  public final View viewHomeChangeDevice;

  /**
   * Arguments are positional and many share a type (two ImageButtons, four ImageViews, two
   * countdown views, four TextViews), so swapping two compiles but silently binds the wrong
   * widget.
   */
  private FragmentHomeMassageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonCompactAir, @NonNull ImageButton buttonCompactMassage,
      @NonNull HomeSceneSectionBinding homeSceneSection,
      @NonNull HomeT6HealthSummaryBinding homeT6HealthSummary, @NonNull ImageView ivCompactBluetooth,
      @NonNull ShapeableImageView ivCompactCardBackground, @NonNull ImageView ivHomeMassageNext,
      @NonNull ImageView ivHomeSelectedDevice, @NonNull ImageView ivToolEdit,
      @NonNull LinearLayout layoutCompactConnection,
      @NonNull HomeSceneCountdownView progressCompactAir,
      @NonNull HomeSceneCountdownView progressCompactMassage,
      @NonNull RecyclerView recyclerViewTool, @NonNull ToolIndicatorView toolIndicatorView,
      @NonNull TextView tvCompactConnection, @NonNull TextView tvCompactEnter,
      @NonNull TextView tvHomeEditDeviceName, @NonNull TextView tvTitle,
      @NonNull View viewHomeChangeDevice) {
    this.rootView = rootView;
    this.buttonCompactAir = buttonCompactAir;
    this.buttonCompactMassage = buttonCompactMassage;
    this.homeSceneSection = homeSceneSection;
    this.homeT6HealthSummary = homeT6HealthSummary;
    this.ivCompactBluetooth = ivCompactBluetooth;
    this.ivCompactCardBackground = ivCompactCardBackground;
    this.ivHomeMassageNext = ivHomeMassageNext;
    this.ivHomeSelectedDevice = ivHomeSelectedDevice;
    this.ivToolEdit = ivToolEdit;
    this.layoutCompactConnection = layoutCompactConnection;
    this.progressCompactAir = progressCompactAir;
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeMassageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent's layout params are used without adding the view.
    // Attaching is done below only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_home_massage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeMassageBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the ID being looked up, so any break reports exactly the first lookup, in this
    // order, that returned null.
    missingId: {
      id = R.id.buttonCompactAir;
      ImageButton buttonCompactAir = ViewBindings.findChildViewById(rootView, id);
      if (buttonCompactAir == null) {
        break missingId;
      }

      id = R.id.buttonCompactMassage;
      ImageButton buttonCompactMassage = ViewBindings.findChildViewById(rootView, id);
      if (buttonCompactMassage == null) {
        break missingId;
      }

      id = R.id.homeSceneSection;
      // Fetched as a plain View because its children are resolved by the nested binding, not here.
      View homeSceneSection = ViewBindings.findChildViewById(rootView, id);
      if (homeSceneSection == null) {
        break missingId;
      }
      // The nested bind runs at once, before the remaining lookups. Anything it reports therefore
      // comes before checks on later IDs such as ivCompactBluetooth.
      HomeSceneSectionBinding binding_homeSceneSection = HomeSceneSectionBinding.bind(homeSceneSection);

      id = R.id.homeT6HealthSummary;
      View homeT6HealthSummary = ViewBindings.findChildViewById(rootView, id);
      if (homeT6HealthSummary == null) {
        break missingId;
      }
      // Same pattern as homeSceneSection, wrapping the included health summary.
      HomeT6HealthSummaryBinding binding_homeT6HealthSummary = HomeT6HealthSummaryBinding.bind(homeT6HealthSummary);

      id = R.id.ivCompactBluetooth;
      ImageView ivCompactBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (ivCompactBluetooth == null) {
        break missingId;
      }

      id = R.id.ivCompactCardBackground;
      // ShapeableImageView comes from the Material Components library; the lookup requires the
      // widget with this ID to be that class.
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

      id = R.id.progressCompactAir;
      HomeSceneCountdownView progressCompactAir = ViewBindings.findChildViewById(rootView, id);
      if (progressCompactAir == null) {
        break missingId;
      }

      id = R.id.progressCompactMassage;
      HomeSceneCountdownView progressCompactMassage = ViewBindings.findChildViewById(rootView, id);
      if (progressCompactMassage == null) {
        break missingId;
      }

      id = R.id.recyclerViewTool;
      // Only the reference is stored; no adapter or layout manager is attached here, so callers
      // set those up after binding.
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
      // Any View type is accepted, because the field is declared as View.
      View viewHomeChangeDevice = ViewBindings.findChildViewById(rootView, id);
      if (viewHomeChangeDevice == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the two nested bindings are passed in
      // place of their container views.
      return new FragmentHomeMassageBinding((LinearLayout) rootView, buttonCompactAir,
          buttonCompactMassage, binding_homeSceneSection, binding_homeT6HealthSummary,
          ivCompactBluetooth, ivCompactCardBackground, ivHomeMassageNext, ivHomeSelectedDevice,
          ivToolEdit, layoutCompactConnection, progressCompactAir, progressCompactMassage,
          recyclerViewTool, toolIndicatorView, tvCompactConnection, tvCompactEnter,
          tvHomeEditDeviceName, tvTitle, viewHomeChangeDevice);
    }
    // The ID's resource name, such as package:id/tvTitle, makes the exception point at the layout
    // entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
