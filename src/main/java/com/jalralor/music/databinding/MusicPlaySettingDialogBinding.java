/*
 * Gives typed access to a settings dialog layout with a RelativeLayout root. Its children are four
 * RadioButtons, a RadioGroup, a SeekBar and four TextViews. The private constructor only stores
 * references, so all lookup and validation happens in bind. bind finds the ten children by ID in a
 * fixed order. It returns a binding only when every child is present; otherwise it throws a
 * NullPointerException naming the first missing ID. Callers read and wire these public final
 * fields directly, and each field keeps pointing at the same view for the binding's lifetime.
 */
package com.jalralor.music.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.music.R;

public final class MusicPlaySettingDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton rbLoopPlayList;

  @NonNull
  public final RadioButton rbPlayInOrder;

  @NonNull
  public final RadioButton rbRepeatCurrent;

  @NonNull
  public final RadioButton rbShuffle;

  /**
   * Resolved by its own ID, separately from the four RadioButtons, so bind does not check whether
   * those buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup rgLoopMode;

  @NonNull
  public final SeekBar seekbarMusicTimer;

  @NonNull
  public final TextView tvMassageTimeValue;

  @NonNull
  public final TextView tvPlaySetTitle;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvTimerTips;

  /**
   * Private and reached only from bind, so an instance always holds ten non-null views found under
   * one root.
   */
  private MusicPlaySettingDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton rbLoopPlayList, @NonNull RadioButton rbPlayInOrder,
      @NonNull RadioButton rbRepeatCurrent, @NonNull RadioButton rbShuffle,
      @NonNull RadioGroup rgLoopMode, @NonNull SeekBar seekbarMusicTimer,
      @NonNull TextView tvMassageTimeValue, @NonNull TextView tvPlaySetTitle,
      @NonNull TextView tvTimer, @NonNull TextView tvTimerTips) {
    this.rootView = rootView;
    this.rbLoopPlayList = rbLoopPlayList;
    this.rbPlayInOrder = rbPlayInOrder;
    this.rbRepeatCurrent = rbRepeatCurrent;
    this.rbShuffle = rbShuffle;
    this.rgLoopMode = rgLoopMode;
    this.seekbarMusicTimer = seekbarMusicTimer;
    this.tvMassageTimeValue = tvMassageTimeValue;
    this.tvPlaySetTitle = tvPlaySetTitle;
    this.tvTimer = tvTimer;
    this.tvTimerTips = tvTimerTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MusicPlaySettingDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, which is reported if it is missing.
    int id;
    // The ten lookups share a single id variable, and each null result breaks to the throw at the
    // end of the block. The first missing view in this order is therefore the one reported. For
    // example, if the four RadioButtons are found but rgLoopMode is absent, the message names
    // rgLoopMode, and the five views after it are never searched. Reordering the blocks changes
    // which ID is reported when several views are missing.
    missingId: {
      id = R.id.rbLoopPlayList;
      RadioButton rbLoopPlayList = ViewBindings.findChildViewById(rootView, id);
      if (rbLoopPlayList == null) {
        break missingId;
      }

      id = R.id.rbPlayInOrder;
      RadioButton rbPlayInOrder = ViewBindings.findChildViewById(rootView, id);
      if (rbPlayInOrder == null) {
        break missingId;
      }

      id = R.id.rbRepeatCurrent;
      RadioButton rbRepeatCurrent = ViewBindings.findChildViewById(rootView, id);
      if (rbRepeatCurrent == null) {
        break missingId;
      }

      id = R.id.rbShuffle;
      RadioButton rbShuffle = ViewBindings.findChildViewById(rootView, id);
      if (rbShuffle == null) {
        break missingId;
      }

      id = R.id.rgLoopMode;
      RadioGroup rgLoopMode = ViewBindings.findChildViewById(rootView, id);
      if (rgLoopMode == null) {
        break missingId;
      }

      id = R.id.seekbarMusicTimer;
      SeekBar seekbarMusicTimer = ViewBindings.findChildViewById(rootView, id);
      if (seekbarMusicTimer == null) {
        break missingId;
      }

      id = R.id.tvMassageTimeValue;
      TextView tvMassageTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMassageTimeValue == null) {
        break missingId;
      }

      id = R.id.tvPlaySetTitle;
      TextView tvPlaySetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaySetTitle == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tvTimerTips;
      TextView tvTimerTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerTips == null) {
        break missingId;
      }

      // The cast requires the passed root to be a RelativeLayout; any other view type throws
      // ClassCastException here, after every child lookup has already succeeded.
      return new MusicPlaySettingDialogBinding((RelativeLayout) rootView, rbLoopPlayList,
          rbPlayInOrder, rbRepeatCurrent, rbShuffle, rgLoopMode, seekbarMusicTimer,
          tvMassageTimeValue, tvPlaySetTitle, tvTimer, tvTimerTips);
    }
    // Reached only by a break, when id holds the ID of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
