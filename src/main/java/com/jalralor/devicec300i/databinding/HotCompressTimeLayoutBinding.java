/*
 * Binds a RelativeLayout-rooted group of three RadioButtons, their RadioGroup and three TextViews.
 * FragmentModeSettingBinding binds this layout twice, once per include, so each instance reads the
 * same ids from a different subtree and the two never share views. bind checks the seven ids in
 * field order and aborts with a NullPointerException naming the first one it cannot resolve.
 */
package com.jalralor.devicec300i.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.devicec300i.R;

public final class HotCompressTimeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton rbSitTime0;

  @NonNull
  public final RadioButton rbSitTime1;

  @NonNull
  public final RadioButton rbSitTime2;

  @NonNull
  public final RadioGroup rgSitTime;

  @NonNull
  public final TextView tvDiySitTime;

  @NonNull
  public final TextView tvHotCompressTime;

  @NonNull
  public final TextView tvRecommend;

  /**
   * Only bind calls this, after all seven lookups succeeded, so no field is null.
   */
  private HotCompressTimeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton rbSitTime0, @NonNull RadioButton rbSitTime1,
      @NonNull RadioButton rbSitTime2, @NonNull RadioGroup rgSitTime,
      @NonNull TextView tvDiySitTime, @NonNull TextView tvHotCompressTime,
      @NonNull TextView tvRecommend) {
    this.rootView = rootView;
    this.rbSitTime0 = rbSitTime0;
    this.rbSitTime1 = rbSitTime1;
    this.rbSitTime2 = rbSitTime2;
    this.rgSitTime = rgSitTime;
    this.tvDiySitTime = tvDiySitTime;
    this.tvHotCompressTime = tvHotCompressTime;
    this.tvRecommend = tvRecommend;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HotCompressTimeLayoutBinding bind(@NonNull View rootView) {
    // Example: if rbSitTime2 is missing, the first two lookups succeed, id is then set to
    // rbSitTime2's value, the null check breaks, and the message reports that resource name.
    int id;
    missingId: {
      id = R.id.rbSitTime0;
      RadioButton rbSitTime0 = ViewBindings.findChildViewById(rootView, id);
      if (rbSitTime0 == null) {
        break missingId;
      }

      id = R.id.rbSitTime1;
      RadioButton rbSitTime1 = ViewBindings.findChildViewById(rootView, id);
      if (rbSitTime1 == null) {
        break missingId;
      }

      id = R.id.rbSitTime2;
      RadioButton rbSitTime2 = ViewBindings.findChildViewById(rootView, id);
      if (rbSitTime2 == null) {
        break missingId;
      }

      id = R.id.rgSitTime;
      // Looked up after its buttons and separately from them; the order only decides which id gets
      // reported when several are missing.
      RadioGroup rgSitTime = ViewBindings.findChildViewById(rootView, id);
      if (rgSitTime == null) {
        break missingId;
      }

      id = R.id.tvDiySitTime;
      TextView tvDiySitTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDiySitTime == null) {
        break missingId;
      }

      id = R.id.tvHotCompressTime;
      TextView tvHotCompressTime = ViewBindings.findChildViewById(rootView, id);
      if (tvHotCompressTime == null) {
        break missingId;
      }

      id = R.id.tvRecommend;
      TextView tvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommend == null) {
        break missingId;
      }

      // If the subtree root is some other ViewGroup, this cast throws ClassCastException instead
      // of the missing-id exception.
      return new HotCompressTimeLayoutBinding((RelativeLayout) rootView, rbSitTime0, rbSitTime1,
          rbSitTime2, rgSitTime, tvDiySitTime, tvHotCompressTime, tvRecommend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
