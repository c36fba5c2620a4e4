/*
 * Wraps the view tree of the fragment_mode_setting layout: a NestedScrollView root holding a
 * Button and six included sub-layouts, each exposed as its own nested binding. Callers either go
 * through inflate, which ends in bind, or hand an existing root to bind directly. bind resolves
 * every required child in a fixed order and throws a NullPointerException naming the first id it
 * cannot find, so any instance that comes back holds all seven references.
 */
package com.jalralor.devicec300i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.devicec300i.R;

public final class FragmentModeSettingBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btSaveMode;

  @NonNull
  public final HotCompressModeLayoutBinding layoutModeHot;

  @NonNull
  public final HotCompressTimeLayoutBinding layoutModeHotCompressTime;

  @NonNull
  public final AtmosphereLightsLayoutBinding layoutModeLight;

  @NonNull
  public final MassageLayoutBinding layoutModeMassage;

  /**
   * Same binding type as layoutModeHotCompressTime, but a separate instance bound to its own
   * included view, so the two never share widgets.
   */
  @NonNull
  public final HotCompressTimeLayoutBinding layoutModeMassageTime;

  @NonNull
  public final WaistSupportLayoutBinding layoutModeWaist;

  /**
   * Private, so instances come only from bind after every argument has passed its null check.
   */
  private FragmentModeSettingBinding(@NonNull NestedScrollView rootView, @NonNull Button btSaveMode,
      @NonNull HotCompressModeLayoutBinding layoutModeHot,
      @NonNull HotCompressTimeLayoutBinding layoutModeHotCompressTime,
      @NonNull AtmosphereLightsLayoutBinding layoutModeLight,
      @NonNull MassageLayoutBinding layoutModeMassage,
      @NonNull HotCompressTimeLayoutBinding layoutModeMassageTime,
      @NonNull WaistSupportLayoutBinding layoutModeWaist) {
    this.rootView = rootView;
    this.btSaveMode = btSaveMode;
    this.layoutModeHot = layoutModeHot;
    this.layoutModeHotCompressTime = layoutModeHotCompressTime;
    this.layoutModeLight = layoutModeLight;
    this.layoutModeMassage = layoutModeMassage;
    this.layoutModeMassageTime = layoutModeMassageTime;
    this.layoutModeWaist = layoutModeWaist;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater returns the
    // parent rather than the new view when asked to attach; adding it by hand keeps root on the
    // layout's own top view, which bind must receive.
    View root = inflater.inflate(R.layout.fragment_mode_setting, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModeSettingBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so when a break fires it still holds the id that failed and the
    // message after the block names exactly that view.
    int id;
    // Labeled block: any break skips the remaining lookups and the return, landing on the error
    // path below.
    missingId: {
      id = R.id.btSaveMode;
      // The generic lookup casts to the declared type, so a view with this id but of another class
      // throws ClassCastException instead of reaching the null check.
      Button btSaveMode = ViewBindings.findChildViewById(rootView, id);
      if (btSaveMode == null) {
        break missingId;
      }

      id = R.id.layoutModeHot;
      View layoutModeHot = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeHot == null) {
        break missingId;
      }
      // The child binding is built at once, so anything thrown from the nested bind surfaces
      // before later siblings here are checked.
      HotCompressModeLayoutBinding binding_layoutModeHot = HotCompressModeLayoutBinding.bind(layoutModeHot);

      id = R.id.layoutModeHotCompressTime;
      View layoutModeHotCompressTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeHotCompressTime == null) {
        break missingId;
      }
      HotCompressTimeLayoutBinding binding_layoutModeHotCompressTime = HotCompressTimeLayoutBinding.bind(layoutModeHotCompressTime);

      id = R.id.layoutModeLight;
      View layoutModeLight = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeLight == null) {
        break missingId;
      }
      AtmosphereLightsLayoutBinding binding_layoutModeLight = AtmosphereLightsLayoutBinding.bind(layoutModeLight);

      id = R.id.layoutModeMassage;
      View layoutModeMassage = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeMassage == null) {
        break missingId;
      }
      MassageLayoutBinding binding_layoutModeMassage = MassageLayoutBinding.bind(layoutModeMassage);

      id = R.id.layoutModeMassageTime;
      View layoutModeMassageTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeMassageTime == null) {
        break missingId;
      }
      // Bound against its own included view, so rbSitTime0 and the other ids are searched only
      // inside this include, even though layoutModeHotCompressTime carries the same ids.
      HotCompressTimeLayoutBinding binding_layoutModeMassageTime = HotCompressTimeLayoutBinding.bind(layoutModeMassageTime);

      id = R.id.layoutModeWaist;
      View layoutModeWaist = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeWaist == null) {
        break missingId;
      }
      WaistSupportLayoutBinding binding_layoutModeWaist = WaistSupportLayoutBinding.bind(layoutModeWaist);

      // Reached only when all seven lookups succeeded; the root is cast rather than searched for,
      // so a root that is not a NestedScrollView throws ClassCastException.
      return new FragmentModeSettingBinding((NestedScrollView) rootView, btSaveMode,
          binding_layoutModeHot, binding_layoutModeHotCompressTime, binding_layoutModeLight,
          binding_layoutModeMassage, binding_layoutModeMassageTime, binding_layoutModeWaist);
    }
    // Example: if layoutModeLight is absent, id still equals R.id.layoutModeLight here and
    // getResourceName turns it into the package:type/entry text used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
