/*
 * Binds a dialog layout with a RelativeLayout root, a clear image and three text views, exposing
 * each as a final field. bind is the only factory and takes an already inflated view. It finds the
 * four children in turn and either returns a complete binding or throws. getRoot hands back the
 * same root view that was given to bind.
 */
package com.jalralor.setting.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.setting.R;

public final class DialogWechatSubBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final TextView tvJalralorWechat;

  @NonNull
  public final TextView tvJalralorWechatSub;

  @NonNull
  public final TextView tvWechatSubContent;

  private DialogWechatSubBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClear,
      @NonNull TextView tvJalralorWechat, @NonNull TextView tvJalralorWechatSub,
      @NonNull TextView tvWechatSubContent) {
    this.rootView = rootView;
    this.ivClear = ivClear;
    this.tvJalralorWechat = tvJalralorWechat;
    this.tvJalralorWechatSub = tvJalralorWechatSub;
    this.tvWechatSubContent = tvWechatSubContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Fails fast on the first absent id among ivClear, tvJalralorWechat, tvJalralorWechatSub and
   * tvWechatSubContent, in that order. The id is named by its full resource name, such as
   * "<package>:id/ivClear".
   */
  @NonNull
  public static DialogWechatSubBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a break jumps past the return to the error path, with id still set to the
    // view just looked up.
    missingId: {
      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.tvJalralorWechat;
      TextView tvJalralorWechat = ViewBindings.findChildViewById(rootView, id);
      if (tvJalralorWechat == null) {
        break missingId;
      }

      id = R.id.tvJalralorWechatSub;
      TextView tvJalralorWechatSub = ViewBindings.findChildViewById(rootView, id);
      if (tvJalralorWechatSub == null) {
        break missingId;
      }

      id = R.id.tvWechatSubContent;
      TextView tvWechatSubContent = ViewBindings.findChildViewById(rootView, id);
      if (tvWechatSubContent == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null; the root must be a RelativeLayout or
      // this cast throws ClassCastException.
      return new DialogWechatSubBinding((RelativeLayout) rootView, ivClear, tvJalralorWechat,
          tvJalralorWechatSub, tvWechatSubContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
