/*
 * Binds the colors fragment layout, a RelativeLayout holding a RoundColorPaletteHSV360 picker and
 * a RecyclerView, to final fields. Callers either inflate R.layout.fragment_colors through
 * inflate, which then calls bind, or pass an existing root straight to bind. Both paths end in the
 * same lookups and throw the same exception when a child is missing.
 */
package com.jalralor.devicec300i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.devicec300i.R;
import com.jalralor.module_c300i.atmosphereLights.RoundColorPaletteHSV360;

public final class FragmentColorsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundColorPaletteHSV360 colorPickerView;

  @NonNull
  public final RecyclerView recyclerViewColor;

  private FragmentColorsBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundColorPaletteHSV360 colorPickerView, @NonNull RecyclerView recyclerViewColor) {
    this.rootView = rootView;
    this.colorPickerView = colorPickerView;
    this.recyclerViewColor = recyclerViewColor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentColorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the root gets the parent's layout parameters;
    // attaching happens only below and only on request.
    View root = inflater.inflate(R.layout.fragment_colors, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentColorsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The view with this id must be a RoundColorPaletteHSV360 or a subclass of it; a plain view
      // fails the implicit cast and throws ClassCastException.
      id = R.id.colorPickerView;
      RoundColorPaletteHSV360 colorPickerView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewColor;
      RecyclerView recyclerViewColor = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewColor == null) {
        break missingId;
      }

      // Reached only after both lookups returned non-null; the root must be a RelativeLayout for
      // this cast to pass.
      return new FragmentColorsBinding((RelativeLayout) rootView, colorPickerView,
          recyclerViewColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
