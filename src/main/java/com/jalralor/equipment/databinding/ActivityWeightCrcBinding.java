/*
 * Holds one reference to each required view of the activity_weight_crc layout, so callers reach
 * them as fields instead of repeating id lookups. Both inflate overloads inflate the layout and
 * pass its root to bind. bind finds all eleven children by id before calling the private
 * constructor, so an instance is built only once every lookup has found a view. If any lookup
 * fails, bind throws a NullPointerException naming that id and no instance is created.
 */
package com.jalralor.equipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.JalralorSmart.view.MyTopWeightView;
import com.jalralor.JalralorSmart.view.MyWeightView;
import com.jalralor.equipment.R;

public final class ActivityWeightCrcBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and reached only through getRoot; bind casts the root it
   * is given to RelativeLayout, so a root of any other type fails there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btCal;

  @NonNull
  public final Button btReset;

  @NonNull
  public final EditText etWeightCrc;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivCrcTips1;

  @NonNull
  public final LinearLayout llWeightCrc;

  @NonNull
  public final MyWeightView myGoalView;

  @NonNull
  public final MyTopWeightView myTopWeightView;

  @NonNull
  public final Button tvTitle;

  @NonNull
  public final TextView tvWeightCrcTips;

  @NonNull
  public final TextView tvWeightTitle;

  /**
   * Private, so bind is the only way to build an instance; the constructor stores its arguments as
   * given and relies on bind having already rejected every null.
   */
  private ActivityWeightCrcBinding(@NonNull RelativeLayout rootView, @NonNull Button btCal,
      @NonNull Button btReset, @NonNull EditText etWeightCrc, @NonNull ImageView ivCancel,
      @NonNull ImageView ivCrcTips1, @NonNull LinearLayout llWeightCrc,
      @NonNull MyWeightView myGoalView, @NonNull MyTopWeightView myTopWeightView,
      @NonNull Button tvTitle, @NonNull TextView tvWeightCrcTips, @NonNull TextView tvWeightTitle) {
    this.rootView = rootView;
    this.btCal = btCal;
    this.btReset = btReset;
    this.etWeightCrc = etWeightCrc;
    this.ivCancel = ivCancel;
    this.ivCrcTips1 = ivCrcTips1;
    this.llWeightCrc = llWeightCrc;
    this.myGoalView = myGoalView;
    this.myTopWeightView = myTopWeightView;
    this.tvTitle = tvTitle;
    this.tvWeightCrcTips = tvWeightCrcTips;
    this.tvWeightTitle = tvWeightTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeightCrcBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches, so the returned root stands alone until a caller
    // places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeightCrcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater can build the root's layout
    // params from the parent's type without adding it; the add happens here only on request, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_weight_crc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeightCrcBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out to the throw below; because lookups run in this fixed order, only
    // the first absent view is reported, even when several are missing.
    missingId: {
      id = R.id.btCal;
      // findChildViewById searches only below rootView, not rootView itself, and gives null when
      // no descendant matches.
      Button btCal = ViewBindings.findChildViewById(rootView, id);
      if (btCal == null) {
        break missingId;
      }

      id = R.id.btReset;
      Button btReset = ViewBindings.findChildViewById(rootView, id);
      if (btReset == null) {
        break missingId;
      }

      id = R.id.etWeightCrc;
      EditText etWeightCrc = ViewBindings.findChildViewById(rootView, id);
      if (etWeightCrc == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivCrcTips1;
      ImageView ivCrcTips1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCrcTips1 == null) {
        break missingId;
      }

      id = R.id.llWeightCrc;
      LinearLayout llWeightCrc = ViewBindings.findChildViewById(rootView, id);
      if (llWeightCrc == null) {
        break missingId;
      }

      id = R.id.myGoalView;
      MyWeightView myGoalView = ViewBindings.findChildViewById(rootView, id);
      if (myGoalView == null) {
        break missingId;
      }

      id = R.id.myTopWeightView;
      MyTopWeightView myTopWeightView = ViewBindings.findChildViewById(rootView, id);
      if (myTopWeightView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      Button tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWeightCrcTips;
      TextView tvWeightCrcTips = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightCrcTips == null) {
        break missingId;
      }

      id = R.id.tvWeightTitle;
      TextView tvWeightTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightTitle == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the cast requires the layout's root to be a
      // RelativeLayout.
      return new ActivityWeightCrcBinding((RelativeLayout) rootView, btCal, btReset, etWeightCrc,
          ivCancel, ivCrcTips1, llWeightCrc, myGoalView, myTopWeightView, tvTitle, tvWeightCrcTips,
          tvWeightTitle);
    }
    // getResourceName yields "package:type/entry", so a missing btCal gives "Missing required view
    // with ID: com.jalralor.equipment:id/btCal".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
