/*
 * Holds the four child views of a layout rooted in a LinearLayout. It offers no inflate method, so
 * it is reached only through bind on an existing view. bind checks each required child by ID and
 * throws naming the first one that is absent.
 */
package com.jalralor.equipment.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.equipment.R;

public final class ConnectClassicBlueTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btConnectClassic;

  /**
   * Typed as TextView, so any TextView subclass under this ID, a Button included, satisfies the
   * assignment in bind.
   */
  @NonNull
  public final TextView btSkipClassic;

  @NonNull
  public final TextView tvConnectClassicSub;

  @NonNull
  public final TextView tvConnectClassicTitle;

  private ConnectClassicBlueTipsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btConnectClassic, @NonNull TextView btSkipClassic,
      @NonNull TextView tvConnectClassicSub, @NonNull TextView tvConnectClassicTitle) {
    this.rootView = rootView;
    this.btConnectClassic = btConnectClassic;
    this.btSkipClassic = btSkipClassic;
    this.tvConnectClassicSub = tvConnectClassicSub;
    this.tvConnectClassicTitle = tvConnectClassicTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Checks the four IDs in field order. When two views are missing, the message names whichever
   * comes first, for example btSkipClassic before tvConnectClassicTitle.
   */
  @NonNull
  public static ConnectClassicBlueTipsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.btConnectClassic;
      Button btConnectClassic = ViewBindings.findChildViewById(rootView, id);
      if (btConnectClassic == null) {
        break missingId;
      }

      id = R.id.btSkipClassic;
      TextView btSkipClassic = ViewBindings.findChildViewById(rootView, id);
      if (btSkipClassic == null) {
        break missingId;
      }

      id = R.id.tvConnectClassicSub;
      TextView tvConnectClassicSub = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectClassicSub == null) {
        break missingId;
      }

      id = R.id.tvConnectClassicTitle;
      TextView tvConnectClassicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectClassicTitle == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout. A root of another type throws ClassCastException
      // here even after every child was found.
      return new ConnectClassicBlueTipsBinding((LinearLayout) rootView, btConnectClassic,
          btSkipClassic, tvConnectClassicSub, tvConnectClassicTitle);
    }
    // Resolves the ID left by the break into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
