/*
 * Binds the fragment_ac_trend layout, keeping a FrameLayout, a RadioGroup and three RadioButtons
 * as typed final fields under a RelativeLayout root. inflate builds the layout without attaching
 * it, adds it to the parent only when asked, and passes the root to bind. bind looks up the five
 * views by id in order and throws a NullPointerException that names the first one missing.
 */
package com.jalralor.health_data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.health_data.R;

public final class FragmentAcTrendBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RadioButton rbAcTrendAll;

  @NonNull
  public final RadioButton rbAcTrendMonth;

  @NonNull
  public final RadioButton rbAcTrendWeek;

  @NonNull
  public final RadioGroup rgAcTrend;

  private FragmentAcTrendBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull RadioButton rbAcTrendAll,
      @NonNull RadioButton rbAcTrendMonth, @NonNull RadioButton rbAcTrendWeek,
      @NonNull RadioGroup rgAcTrend) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.rbAcTrendAll = rbAcTrendAll;
    this.rbAcTrendMonth = rbAcTrendMonth;
    this.rbAcTrendWeek = rbAcTrendWeek;
    this.rgAcTrend = rgAcTrend;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentAcTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ac_trend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to RelativeLayout only at construction, so a root of another type causes a
   * ClassCastException only after all five lookups pass.
   */
  @NonNull
  public static FragmentAcTrendBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.rbAcTrendAll;
      RadioButton rbAcTrendAll = ViewBindings.findChildViewById(rootView, id);
      if (rbAcTrendAll == null) {
        break missingId;
      }

      id = R.id.rbAcTrendMonth;
      RadioButton rbAcTrendMonth = ViewBindings.findChildViewById(rootView, id);
      if (rbAcTrendMonth == null) {
        break missingId;
      }

      id = R.id.rbAcTrendWeek;
      RadioButton rbAcTrendWeek = ViewBindings.findChildViewById(rootView, id);
      if (rbAcTrendWeek == null) {
        break missingId;
      }

      id = R.id.rgAcTrend;
      RadioGroup rgAcTrend = ViewBindings.findChildViewById(rootView, id);
      if (rgAcTrend == null) {
        break missingId;
      }

      return new FragmentAcTrendBinding((RelativeLayout) rootView, frameLayout, rbAcTrendAll,
          rbAcTrendMonth, rbAcTrendWeek, rgAcTrend);
    }
    // For example, if rgAcTrend is the only absent view, the first four lookups pass and the
    // message names the rgAcTrend resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
