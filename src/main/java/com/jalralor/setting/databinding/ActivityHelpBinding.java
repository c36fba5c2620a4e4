package com.jalralor.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.setting.R;

public final class ActivityHelpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btHelpToFeedBack;

  @NonNull
  public final RelativeLayout btHelpToPhone;

  @NonNull
  public final TextView btToFeedBack;

  @NonNull
  public final TextView btToPhone;

  @NonNull
  public final ImageFilterView ivFeedBackNewReply;

  @NonNull
  public final RecyclerView recyclerViewHelper;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvHelpQuestion;

  @NonNull
  public final TextView tvHelpQuestionSub;

  /**
   * Private, so every instance comes from bind with all nine views non-null.
   */
  private ActivityHelpBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btHelpToFeedBack, @NonNull RelativeLayout btHelpToPhone,
      @NonNull TextView btToFeedBack, @NonNull TextView btToPhone,
      @NonNull ImageFilterView ivFeedBackNewReply, @NonNull RecyclerView recyclerViewHelper,
      @NonNull TextView tvHelp, @NonNull TextView tvHelpQuestion,
      @NonNull TextView tvHelpQuestionSub) {
    this.rootView = rootView;
    this.btHelpToFeedBack = btHelpToFeedBack;
    this.btHelpToPhone = btHelpToPhone;
    this.btToFeedBack = btToFeedBack;
    this.btToPhone = btToPhone;
    this.ivFeedBackNewReply = ivFeedBackNewReply;
    this.recyclerViewHelper = recyclerViewHelper;
    this.tvHelp = tvHelp;
    this.tvHelpQuestion = tvHelpQuestion;
    this.tvHelpQuestionSub = tvHelpQuestionSub;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the root is returned detached from
   * any container.
   */
  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; parent only informs layout parameters, and the explicit
    // addView below attaches the inflated root, which is what bind then receives. Passing
    // attachToParent true with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Pairs such as btHelpToFeedBack and btToFeedBack are separate ids, each looked up and
    // required on its own; the order here decides which one the error names when several are
    // absent.
    missingId: {
      id = R.id.btHelpToFeedBack;
      RelativeLayout btHelpToFeedBack = ViewBindings.findChildViewById(rootView, id);
      if (btHelpToFeedBack == null) {
        break missingId;
      }

      id = R.id.btHelpToPhone;
      RelativeLayout btHelpToPhone = ViewBindings.findChildViewById(rootView, id);
      if (btHelpToPhone == null) {
        break missingId;
      }

      id = R.id.btToFeedBack;
      TextView btToFeedBack = ViewBindings.findChildViewById(rootView, id);
      if (btToFeedBack == null) {
        break missingId;
      }

      id = R.id.btToPhone;
      TextView btToPhone = ViewBindings.findChildViewById(rootView, id);
      if (btToPhone == null) {
        break missingId;
      }

      id = R.id.ivFeedBackNewReply;
      // ImageFilterView comes from the ConstraintLayout library, and the view under this id must
      // be that class or a subclass, or the cast through the generic return throws
      // ClassCastException.
      ImageFilterView ivFeedBackNewReply = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedBackNewReply == null) {
        break missingId;
      }

      id = R.id.recyclerViewHelper;
      RecyclerView recyclerViewHelper = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHelper == null) {
        break missingId;
      }

      id = R.id.tvHelp;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tvHelpQuestion;
      TextView tvHelpQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpQuestion == null) {
        break missingId;
      }

      id = R.id.tvHelpQuestionSub;
      TextView tvHelpQuestionSub = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpQuestionSub == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new ActivityHelpBinding((RelativeLayout) rootView, btHelpToFeedBack, btHelpToPhone,
          btToFeedBack, btToPhone, ivFeedBackNewReply, recyclerViewHelper, tvHelp, tvHelpQuestion,
          tvHelpQuestionSub);
    }
    // The id left from the failed step is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
