/*
 * Holds typed references for the activity_main layout: two buttons and a StyledPlayerView under a
 * RelativeLayout root. inflate builds the tree, and bind checks each view by id in the order
 * btBluetooth, btSpeaker, player view. Only a complete set reaches the private constructor.
 */
package com.jalralor.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.jalralor.music.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btBluetooth;

  @NonNull
  public final Button btSpeaker;

  @NonNull
  public final StyledPlayerView playerView;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull Button btBluetooth,
      @NonNull Button btSpeaker, @NonNull StyledPlayerView playerView) {
    this.rootView = rootView;
    this.btBluetooth = btBluetooth;
    this.btSpeaker = btSpeaker;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false and attaching happens through addView below, so passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.btBluetooth;
      Button btBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (btBluetooth == null) {
        break missingId;
      }

      id = R.id.btSpeaker;
      Button btSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (btSpeaker == null) {
        break missingId;
      }

      // The field is named playerView while the layout id is player_view, so renaming either side
      // must keep the two paired.
      id = R.id.player_view;
      StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, btBluetooth, btSpeaker, playerView);
    }
    // id holds the constant of the lookup that came back null. For example, a layout lacking only
    // the speaker button reports the btSpeaker resource name in an unchecked exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
