/*
 * Binds the views of the fragment_ac_history_week layout to typed final fields, so callers can
 * reach them without doing their own lookups. Callers either use inflate, which builds the layout
 * and passes its root to bind, or call bind directly on a root view that is already inflated. bind
 * looks up each child by id in a fixed order and stops at the first one that is absent, throwing a
 * NullPointerException that names that id. It constructs the binding only when every lookup
 * succeeds. The instance holds nothing but these references, which the private constructor stores
 * once and never changes.
 */
package com.jalralor.health_data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.jalralor.health_data.R;

/**
 * Each instance belongs to one inflated layout, and its thirty-five public view fields are fixed
 * at construction, so a fresh layout needs a fresh binding from bind.
 */
public final class FragmentAcHistoryWeekBinding implements ViewBinding {
  /**
   * This is the layout's top-level view, returned by getRoot. bind casts the given root to
   * NestedScrollView, so the layout's root must be one.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * This is the same object as rootView, because bind takes it from the root itself and not from
   * an id lookup.
   */
  @NonNull
  public final NestedScrollView NestedScrollViewWeek;

  /**
   * This field is typed as LineChart and found under R.id.barChartAcLineTop, so the layout must
   * declare a LineChart or a subclass under that id, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final LineChart barChartAcLineTop;

  @NonNull
  public final BarChart barChartAcWeek;

  @NonNull
  public final ImageView ivNoDataLine;

  @NonNull
  public final ImageView ivNoDataLine1;

  @NonNull
  public final ImageView ivNoDataWeek;

  @NonNull
  public final LineChart lineChartAcWeek;

  @NonNull
  public final LinearLayout llAcWeekDataShow1;

  @NonNull
  public final LinearLayout llAcWeekDataShow2;

  @NonNull
  public final LinearLayout llLegend1;

  @NonNull
  public final LinearLayout llLegend2;

  @NonNull
  public final TextView tvAcWeekData0;

  @NonNull
  public final TextView tvAcWeekData1;

  @NonNull
  public final TextView tvAcWeekData2;

  @NonNull
  public final TextView tvAcWeekData3;

  @NonNull
  public final TextView tvAcWeekData4;

  @NonNull
  public final TextView tvAcWeekReport;

  @NonNull
  public final TextView tvAcWeekValue0;

  @NonNull
  public final TextView tvAcWeekValue1;

  @NonNull
  public final TextView tvAcWeekValue2;

  @NonNull
  public final TextView tvAcWeekValue3;

  @NonNull
  public final TextView tvAcWeekValue4;

  @NonNull
  public final TextView tvAcWeekValue5;

  @NonNull
  public final TextView tvAcWeekValueSub0;

  @NonNull
  public final TextView tvAcWeekValueSub1;

  @NonNull
  public final TextView tvAcWeekValueSub2;

  @NonNull
  public final TextView tvAcWeekValueSub3;

  @NonNull
  public final TextView tvAcWeekValueSub4;

  @NonNull
  public final TextView tvAcWeekValueSub5;

  @NonNull
  public final TextView tvNoDataLine;

  @NonNull
  public final TextView tvNoDataLine1;

  @NonNull
  public final TextView tvNoDataWeek;

  @NonNull
  public final TextView tvReportTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle2;

  /**
   * The constructor is private, so instances come only from bind, after every view has been found
   * non-null.
   */
  private FragmentAcHistoryWeekBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView NestedScrollViewWeek, @NonNull LineChart barChartAcLineTop,
      @NonNull BarChart barChartAcWeek, @NonNull ImageView ivNoDataLine,
      @NonNull ImageView ivNoDataLine1, @NonNull ImageView ivNoDataWeek,
      @NonNull LineChart lineChartAcWeek, @NonNull LinearLayout llAcWeekDataShow1,
      @NonNull LinearLayout llAcWeekDataShow2, @NonNull LinearLayout llLegend1,
      @NonNull LinearLayout llLegend2, @NonNull TextView tvAcWeekData0,
      @NonNull TextView tvAcWeekData1, @NonNull TextView tvAcWeekData2,
      @NonNull TextView tvAcWeekData3, @NonNull TextView tvAcWeekData4,
      @NonNull TextView tvAcWeekReport, @NonNull TextView tvAcWeekValue0,
      @NonNull TextView tvAcWeekValue1, @NonNull TextView tvAcWeekValue2,
      @NonNull TextView tvAcWeekValue3, @NonNull TextView tvAcWeekValue4,
      @NonNull TextView tvAcWeekValue5, @NonNull TextView tvAcWeekValueSub0,
      @NonNull TextView tvAcWeekValueSub1, @NonNull TextView tvAcWeekValueSub2,
      @NonNull TextView tvAcWeekValueSub3, @NonNull TextView tvAcWeekValueSub4,
      @NonNull TextView tvAcWeekValueSub5, @NonNull TextView tvNoDataLine,
      @NonNull TextView tvNoDataLine1, @NonNull TextView tvNoDataWeek,
      @NonNull TextView tvReportTitle, @NonNull TextView tvTitle, @NonNull TextView tvTitle2) {
    this.rootView = rootView;
    this.NestedScrollViewWeek = NestedScrollViewWeek;
    this.barChartAcLineTop = barChartAcLineTop;
    this.barChartAcWeek = barChartAcWeek;
    this.ivNoDataLine = ivNoDataLine;
    this.ivNoDataLine1 = ivNoDataLine1;
    this.ivNoDataWeek = ivNoDataWeek;
    this.lineChartAcWeek = lineChartAcWeek;
    this.llAcWeekDataShow1 = llAcWeekDataShow1;
    this.llAcWeekDataShow2 = llAcWeekDataShow2;
    this.llLegend1 = llLegend1;
    this.llLegend2 = llLegend2;
    this.tvAcWeekData0 = tvAcWeekData0;
    this.tvAcWeekData1 = tvAcWeekData1;
    this.tvAcWeekData2 = tvAcWeekData2;
    this.tvAcWeekData3 = tvAcWeekData3;
    this.tvAcWeekData4 = tvAcWeekData4;
    this.tvAcWeekReport = tvAcWeekReport;
    this.tvAcWeekValue0 = tvAcWeekValue0;
    this.tvAcWeekValue1 = tvAcWeekValue1;
    this.tvAcWeekValue2 = tvAcWeekValue2;
    this.tvAcWeekValue3 = tvAcWeekValue3;
    this.tvAcWeekValue4 = tvAcWeekValue4;
    this.tvAcWeekValue5 = tvAcWeekValue5;
    this.tvAcWeekValueSub0 = tvAcWeekValueSub0;
    this.tvAcWeekValueSub1 = tvAcWeekValueSub1;
    this.tvAcWeekValueSub2 = tvAcWeekValueSub2;
    this.tvAcWeekValueSub3 = tvAcWeekValueSub3;
    this.tvAcWeekValueSub4 = tvAcWeekValueSub4;
    this.tvAcWeekValueSub5 = tvAcWeekValueSub5;
    this.tvNoDataLine = tvNoDataLine;
    this.tvNoDataLine1 = tvNoDataLine1;
    this.tvNoDataWeek = tvNoDataWeek;
    this.tvReportTitle = tvReportTitle;
    this.tvTitle = tvTitle;
    this.tvTitle2 = tvTitle2;
  }

  /**
   * This satisfies ViewBinding, and the NestedScrollView return type saves callers a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is then called on it.
   * When it is false, a non-null parent only supplies layout params for the root.
   */
  @NonNull
  public static FragmentAcHistoryWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the returned View the layout root itself, not the
    // parent, so bind always receives the root. Attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_ac_history_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * This works on any view whose hierarchy is this layout. It throws NullPointerException for the
   * first required id that is absent, and ClassCastException if the root is not a NestedScrollView
   * or a view has the wrong type.
   */
  @NonNull
  public static FragmentAcHistoryWeekBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id that failed and the
    // error message below can name it.
    int id;
    // Each failed lookup breaks out of this labeled block to the error code after it, so the
    // return inside is reached only when all lookups succeed.
    missingId: {
      // The root is reused for this field instead of being searched for, since findChildViewById
      // skips the view it is called on and could never return the root.
      NestedScrollView NestedScrollViewWeek = (NestedScrollView) rootView;

      // Lookups run in this fixed order, so if several views are absent, only the first one in
      // this order is reported.
      id = R.id.barChartAcLineTop;
      LineChart barChartAcLineTop = ViewBindings.findChildViewById(rootView, id);
      if (barChartAcLineTop == null) {
        break missingId;
      }

      id = R.id.barChartAcWeek;
      BarChart barChartAcWeek = ViewBindings.findChildViewById(rootView, id);
      if (barChartAcWeek == null) {
        break missingId;
      }

      id = R.id.ivNoDataLine;
      ImageView ivNoDataLine = ViewBindings.findChildViewById(rootView, id);
      if (ivNoDataLine == null) {
        break missingId;
      }

      id = R.id.ivNoDataLine1;
      ImageView ivNoDataLine1 = ViewBindings.findChildViewById(rootView, id);
      if (ivNoDataLine1 == null) {
        break missingId;
      }

      id = R.id.ivNoDataWeek;
      ImageView ivNoDataWeek = ViewBindings.findChildViewById(rootView, id);
      if (ivNoDataWeek == null) {
        break missingId;
      }

      id = R.id.lineChartAcWeek;
      LineChart lineChartAcWeek = ViewBindings.findChildViewById(rootView, id);
      if (lineChartAcWeek == null) {
        break missingId;
      }

      id = R.id.llAcWeekDataShow1;
      LinearLayout llAcWeekDataShow1 = ViewBindings.findChildViewById(rootView, id);
      if (llAcWeekDataShow1 == null) {
        break missingId;
      }

      id = R.id.llAcWeekDataShow2;
      LinearLayout llAcWeekDataShow2 = ViewBindings.findChildViewById(rootView, id);
      if (llAcWeekDataShow2 == null) {
        break missingId;
      }

      id = R.id.llLegend1;
      LinearLayout llLegend1 = ViewBindings.findChildViewById(rootView, id);
      if (llLegend1 == null) {
        break missingId;
      }

      id = R.id.llLegend2;
      LinearLayout llLegend2 = ViewBindings.findChildViewById(rootView, id);
      if (llLegend2 == null) {
        break missingId;
      }

      id = R.id.tvAcWeekData0;
      TextView tvAcWeekData0 = ViewBindings.findChildViewById(rootView, id);
      if (tvAcWeekData0 == null) {
        break missingId;
      }

      id = R.id.tvAcWeekData1;
      TextView tvAcWeekData1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAcWeekData1 == null) {
        break missingId;
      }

      id = R.id.tvAcWeekData2;
      TextView tvAcWeekData2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAcWeekData2 == null) {
        break missingId;
      }

      id = R.id.tvAcWeekData3;
      TextView tvAcWeekData3 = ViewBindings.findChildViewById(rootView, id);
      if (tvAcWeekData3 == null) {
        break missingId;
      }

      id = R.id.tvAcWeekData4;
      TextView tvAcWeekData4 = ViewBindings.findChildViewById(rootView, id);
      if (tvAcWeekData4 == null) {
        break missingId;
      }

      id = R.id.tvAcWeekReport;
      TextView tvAcWeekReport = ViewBindings.findChildViewById(rootView, id);
      if (tvAcWeekReport == null) {
        break missingId;
      }

      id = R.id.tvAcWeekValue0;
      TextView tvAcWeekValue0 = ViewBindings.findChildViewById(rootView, id);
      if (tvAcWeekValue0 == null) {
        break missingId;
      }

      id = R.id.tvAcWeekValue1;
      TextView tvAcWeekValue1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAcWeekValue1 == null) {
        break missingId;
      }

      id = R.id.tvAcWeekValue2;
      TextView tvAcWeekValue2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAcWeekValue2 == null) {
        break missingId;
      }

      id = R.id.tvAcWeekValue3;
      TextView tvAcWeekValue3 = ViewBindings.findChildViewById(rootView, id);
      if (tvAcWeekValue3 == null) {
        break missingId;
      }

      id = R.id.tvAcWeekValue4;
      TextView tvAcWeekValue4 = ViewBindings.findChildViewById(rootView, id);
      if (tvAcWeekValue4 == null) {
        break missingId;
      }

      id = R.id.tvAcWeekValue5;
      TextView tvAcWeekValue5 = ViewBindings.findChildViewById(rootView, id);
      if (tvAcWeekValue5 == null) {
        break missingId;
      }

      id = R.id.tvAcWeekValueSub0;
      TextView tvAcWeekValueSub0 = ViewBindings.findChildViewById(rootView, id);
      if (tvAcWeekValueSub0 == null) {
        break missingId;
      }

      id = R.id.tvAcWeekValueSub1;
      TextView tvAcWeekValueSub1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAcWeekValueSub1 == null) {
        break missingId;
      }

      id = R.id.tvAcWeekValueSub2;
      TextView tvAcWeekValueSub2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAcWeekValueSub2 == null) {
        break missingId;
      }

      id = R.id.tvAcWeekValueSub3;
      TextView tvAcWeekValueSub3 = ViewBindings.findChildViewById(rootView, id);
      if (tvAcWeekValueSub3 == null) {
        break missingId;
      }

      id = R.id.tvAcWeekValueSub4;
      TextView tvAcWeekValueSub4 = ViewBindings.findChildViewById(rootView, id);
      if (tvAcWeekValueSub4 == null) {
        break missingId;
      }

      id = R.id.tvAcWeekValueSub5;
      TextView tvAcWeekValueSub5 = ViewBindings.findChildViewById(rootView, id);
      if (tvAcWeekValueSub5 == null) {
        break missingId;
      }

      id = R.id.tvNoDataLine;
      TextView tvNoDataLine = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDataLine == null) {
        break missingId;
      }

      id = R.id.tvNoDataLine1;
      TextView tvNoDataLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDataLine1 == null) {
        break missingId;
      }

      id = R.id.tvNoDataWeek;
      TextView tvNoDataWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDataWeek == null) {
        break missingId;
      }

      id = R.id.tvReportTitle;
      TextView tvReportTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReportTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      // rootView is cast again here for the private root field. It is the same object as
      // NestedScrollViewWeek.
      return new FragmentAcHistoryWeekBinding((NestedScrollView) rootView, NestedScrollViewWeek,
          barChartAcLineTop, barChartAcWeek, ivNoDataLine, ivNoDataLine1, ivNoDataWeek,
          lineChartAcWeek, llAcWeekDataShow1, llAcWeekDataShow2, llLegend1, llLegend2, tvAcWeekData0,
          tvAcWeekData1, tvAcWeekData2, tvAcWeekData3, tvAcWeekData4, tvAcWeekReport,
          tvAcWeekValue0, tvAcWeekValue1, tvAcWeekValue2, tvAcWeekValue3, tvAcWeekValue4,
          tvAcWeekValue5, tvAcWeekValueSub0, tvAcWeekValueSub1, tvAcWeekValueSub2, tvAcWeekValueSub3,
          tvAcWeekValueSub4, tvAcWeekValueSub5, tvNoDataLine, tvNoDataLine1, tvNoDataWeek,
          tvReportTitle, tvTitle, tvTitle2);
    }
    // This turns the failing id into its full resource name for a readable message. For example,
    // it gives com.jalralor.health_data:id/tvTitle2 when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, keeps bind's @NonNull result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
