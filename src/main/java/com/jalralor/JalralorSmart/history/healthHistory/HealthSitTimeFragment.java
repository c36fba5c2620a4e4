/*
 * Draws per-record values, divided by 60 and shown as hours, in a bar chart, with texts comparing
 * them to the previous period and to other users. onViewCreated reads the date type from the
 * arguments and subscribes to the activity-scoped HealthDayViewModel. It then styles the chart,
 * draws it empty, loads bound devices from the database and prepares a dialog builder.
 * initChartData rebuilds the whole chart from a ValueTime list on every call, choosing bar
 * positions and labels by dateType: type 1 by record position, type 2 from monthLabels, and any
 * other type from dayLabels. Views are reached through findViewCached, whose cache must be emptied
 * whenever the view is destroyed.
 */
package com.jalralor.JalralorSmart.history.healthHistory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.charting.charts.BarChart;
import com.jalralor.JalralorSmart.R;
import com.jalralor.JalralorSmart.base.BaseFragment;
import com.jalralor.JalralorSmart.database.DbHelper;
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean;
import com.jalralor.JalralorSmart.entiy.ValueTime;
import com.jalralor.JalralorSmart.view.HealthTipsDialog;
import com.jalralor.JalralorSmart.view.SitTimeDayChartView;

import f2.XAxis;
import f2.YAxis;

import g2.BarData;
import g2.BarDataSet;
import g2.BarEntry;
import g2.Entry;

import h8.Lazy;

import i2.Highlight;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import k2.IBarDataSet;

import l2.OnChartValueSelectedListener;

import n2.Utils;

import q4.BindDeviceDao;
import q4.BindDeviceDaoImpl;

import q5.FileWriter;

import r4.h0_2;
import r4.l_2;
import r4.r_2;

import r8.Reflection;
import r8.o_2;

import s4.b_2;

import x4.c_2;
import x4.e_2;

public final class HealthSitTimeFragment extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Assigned only when the database reports a selected bound device, and stays null otherwise.
     */
    public BindDeviceResultBean selectedDevice;
    /**
     * Built at the end of onViewCreated with the current context and the device button, and null
     * before that point.
     */
    public i3.a_2.a_3 dialogBuilder;
    /**
     * All bound devices from the DAO, or null when no DAO is available.
     */
    public List<BindDeviceResultBean> devices;
    /**
     * Has the same length and order as devices, so entry i names devices.get(i). It is null when
     * devices is null.
     */
    public String[] deviceNames;
    /**
     * Maps view ids to views for findViewCached. It may only hold views of the current view
     * hierarchy.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    public final String tag = "HealthSitTimeFragment";
    /**
     * The store and the factory both come from the host activity. The instance is therefore
     * created on the first getDayViewModel call and shared with other fragments of that activity
     * that ask for the same class.
     */
    public final Lazy dayViewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.a(HealthDayViewModel.class), new ViewModelStoreGetter(this), new DefaultFactoryGetter(this));
    /**
     * Overwritten from KEY_DATE_TYPE in onViewCreated. It decides how initChartData places bars
     * and labels, and how a tapped bar is described.
     */
    public int dateType = 1;
    /**
     * Used for any dateType other than 1 and 2. buildChartEntries creates one bar per label in
     * this order, and a tapped bar's x indexes back into this list.
     */
    public ArrayList<String> dayLabels = new ArrayList<>();
    public ArrayList<String> monthLabels = new ArrayList<>();

    @Override
    public void clearViews() {
        this.viewCache.clear();
    }

    /**
     * Returns the cached view, or looks it up under the root view and caches it. A miss is never
     * cached, so a view that appears later is still found, and null is returned while there is no
     * root view.
     */
    public View findViewCached(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                view = null;
            } else {
                view = root.findViewById(id);
            }
            if (view != null) {
                map.put(Integer.valueOf(id), view);
            }
        }
        return view;
    }

    public final HealthDayViewModel getDayViewModel() {
        return (HealthDayViewModel) this.dayViewModel$delegate.getValue();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        ViewModel model = new ViewModelProvider(this).get(HealthSitTimeViewModel.class);
        HealthSitTimeViewModel viewModel = (HealthSitTimeViewModel) model;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout is inflated without attaching it to the container, because the fragment
        // manager adds the returned view itself.
        return layoutInflater.inflate(2131493004, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy. Without clearing, a recreated view
        // would be answered with old, detached views.
        this.viewCache.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Bundle arguments = getArguments();
        // getInt yields 0 when the key is absent, but missing arguments leave this value null and
        // requireNonNull throws. The fragment therefore needs an arguments Bundle.
        Integer dateTypeArg = null;
        if (arguments != null) {
            dateTypeArg = Integer.valueOf(arguments.getInt("KEY_DATE_TYPE"));
        }
        Objects.requireNonNull(dateTypeArg);
        this.dateType = dateTypeArg.intValue();
        // The observers are tied to the view lifecycle owner, so they stop with this view and are
        // not duplicated when the view is recreated.
        getDayViewModel().state.observe(getViewLifecycleOwner(), c_2.a);
        getDayViewModel().labels.observe(getViewLifecycleOwner(), new b_2(this, 6));
        getDayViewModel().records.observe(getViewLifecycleOwner(), new l_2(this, 3));
        ((RelativeLayout) findViewCached(R.id.rl_VsLast)).setOnClickListener(new s4.a_2(this, 4));
        getDayViewModel().tips.observe(getViewLifecycleOwner(), new r4.c_2(this, 8));
        getDayViewModel().lastCompare.observe(getViewLifecycleOwner(), new r_2(this, 2));
        getDayViewModel().userCompare.observe(getViewLifecycleOwner(), new h0_2(this, 4));
        ((SitTimeDayChartView) findViewCached(R.id.sitTimeDayChartView)).setSelectedListener(new e_2(this));
        ((BarChart) findViewCached(R.id.healthBarChart)).getAxisRight().a = false;
        ((BarChart) findViewCached(R.id.healthBarChart)).getLegend().a = false;
        ((BarChart) findViewCached(R.id.healthBarChart)).getDescription().a = false;
        ((BarChart) findViewCached(R.id.healthBarChart)).setDragEnabled(false);
        ((BarChart) findViewCached(R.id.healthBarChart)).setScaleEnabled(false);
        ((BarChart) findViewCached(R.id.healthBarChart)).setNoDataText(getString(2131755173));
        ((BarChart) findViewCached(R.id.healthBarChart)).setNoDataTextColor(getResources().getColor(2131100123));
        // Drawing once with no records makes the chart show its empty state until it is redrawn.
        // Type 1 then has no bars, and other types get a zero bar per label.
        initChartData(new ArrayList<>());
        Button button = (Button) findViewCached(R.id.btSelectedDevice);
        o_2 buttonRef = androidx.concurrent.futures.b_2.c(button, "btSelectedDevice");
        button.setOnClickListener(new x4.d(buttonRef, this));
        DbHelper.Holder holder = DbHelper.Holder.INSTANCE;
        DbHelper dbHelper = DbHelper.Holder.helper;
        BindDeviceDao deviceDao = dbHelper.bindDeviceDao();
        // Both lookups check the DAO for null. With no DAO, devices and the selected device stay
        // null and the device widgets keep their layout visibility.
        this.devices = deviceDao == null ? null : ((BindDeviceDaoImpl) deviceDao).getDevices();
        BindDeviceResultBean device = null;
        BindDeviceDao selectedDao = dbHelper.bindDeviceDao();
        if (selectedDao != null) {
            device = ((BindDeviceDaoImpl) selectedDao).getSelectedDevice();
        }
        // Only a selected device makes the name text, the selection button and the arrow visible.
        if (device != null) {
            ((TextView) findViewCached(R.id.tvSitTimeDevice)).setText(String.valueOf(device.getName()));
            this.selectedDevice = device;
            ((Button) findViewCached(R.id.btSelectedDevice)).setVisibility(0);
            ((TextView) findViewCached(R.id.tvSitTimeDevice)).setVisibility(0);
            ((ImageView) findViewCached(R.id.ivArrow)).setVisibility(0);
        }
        List<BindDeviceResultBean> deviceList = this.devices;
        if (deviceList != null) {
            // The array is filled with empty strings first and then overwritten in list order, so
            // names line up with deviceList by index.
            String[] names = new String[deviceList.size()];
            for (int index = 0; index < deviceList.size(); index++) {
                names[index] = "";
            }
            this.deviceNames = names;
            Iterator<BindDeviceResultBean> it = deviceList.iterator();
            int position = 0;
            while (it.hasNext()) {
                String name = String.valueOf(it.next().getName());
                String[] currentNames = this.deviceNames;
                Objects.requireNonNull(currentNames);
                currentNames[position] = name;
                position++;
            }
        }
        // The builder is only configured and stored in dialogBuilder here. No dialog is shown at
        // this point.
        i3.a_2.a_3 builder = new i3.a_2.a_3(requireContext());
        builder.a.q = true;
        builder.b(true);
        builder.a.c = Boolean.FALSE;
        Button anchor = (Button) findViewCached(R.id.btSelectedDevice);
        builder.a.d = anchor;
        this.dialogBuilder = builder;
    }

    /**
     * Converts minutes to hours with at most one decimal, rounding half up. UK formatting keeps a
     * dot separator whatever the device locale. For example, 90 gives 1.5, 100 gives 1.7, 120
     * gives 2, and 60000 gives 1,000 because grouping stays on.
     */
    public final String formatHours(float minutes) {
        NumberFormat numberInstance = NumberFormat.getNumberInstance(Locale.UK);
        numberInstance.setRoundingMode(RoundingMode.HALF_UP);
        numberInstance.setMaximumFractionDigits(1);
        return String.valueOf(numberInstance.format(((double) minutes) / 60.0d));
    }

    /**
     * Builds the previous-period text from lastCompare. Null gives dashes at size 12. Otherwise
     * the sign picks one of two prefixes and the magnitude is formatted as hours. For example, -90
     * gives the negative prefix plus 1.5h, with 1.5 as the sized part at 20. intValue drops any
     * fraction first.
     */
    public final Spannable buildCompareSpan(ValueTime valueTime) {
        String prefix;
        Number lastCompare = valueTime.getLastCompare();
        if (lastCompare == null) {
            return FileWriter.sizeSpan("--", "--", 12);
        }
        int intValue = lastCompare.intValue();
        if (intValue < 0) {
            prefix = "\u77ed\u4e86";
        } else {
            prefix = "\u957f\u4e86";
        }
        String hours = formatHours((float) Math.abs(intValue));
        return FileWriter.sizeSpan(prefix + hours + "h", hours, 20);
    }

    /**
     * Builds one bar per label in label order, so a bar's x equals its label index. Empty records
     * give a zero bar for every label. Otherwise each label takes the first matching record, with
     * its value divided by 60 and the record attached. Labels with no match get a zero bar without
     * a record, and records that match no label are not drawn.
     */
    public final ArrayList<BarEntry> buildChartEntries(List<ValueTime> records, ArrayList<String> dateList) {
        BarEntry entry;
        ArrayList<BarEntry> entries = new ArrayList<>();
        int index = 0;
        if (records.isEmpty()) {
            int size = dateList.size();
            while (index < size) {
                entries.add(new BarEntry((float) index, 0.0f));
                index++;
            }
            return entries;
        }
        int dateCount = dateList.size();
        if (!records.isEmpty()) {
            for (int dateIndex = 0; dateIndex < dateCount; dateIndex++) {
                String date = dateList.get(dateIndex);
                int recordCount = records.size();
                int recordIndex = 0;
                while (true) {
                    if (recordIndex >= recordCount) {
                        entry = new BarEntry((float) dateIndex, 0.0f);
                        break;
                    }
                    int nextIndex = recordIndex + 1;
                    String time = records.get(recordIndex).getTime();
                    // A record with a null time throws here and aborts the whole chart build.
                    Objects.requireNonNull(time);
                    // The time goes through two helpers, one given a single-space separator and
                    // one given '-' and '/'. The result must equal the label exactly to count as a
                    // match.
                    String day = (String) y8.j_2.J(time, new String[]{" "}, false, 0, 6).get(0);
                    if (Objects.equals(y8.g_2.w(day, "-", "/", false, 4), date)) {
                        entry = new BarEntry((float) dateIndex, records.get(recordIndex).getValue() / 60.0f, records.get(recordIndex));
                        break;
                    }
                    recordIndex = nextIndex;
                }
                entries.add(entry);
            }
        }
        return entries;
    }

    /**
     * Resets the chart, then builds entries and x-axis labels by dateType. It updates the no-data
     * and compare texts and installs a selection listener bound to this records list. Finally it
     * configures the axes and the data set, and hands the data to the chart last.
     */
    public final void initChartData(List<ValueTime> records) {
        ((SitTimeDayChartView) findViewCached(R.id.sitTimeDayChartView)).setVisibility(8);
        ((BarChart) findViewCached(R.id.healthBarChart)).setVisibility(0);
        ((TextView) findViewCached(R.id.tvNoData)).setVisibility(0);
        Log.i(this.tag, "initChartData: time2");
        BarChart chart = (BarChart) findViewCached(R.id.healthBarChart);
        // drop the previous data, highlights and touch selection before redrawing
        chart.b_4 = null;
        chart.z = false;
        chart.A = null;
        chart.n.c = null;
        chart.invalidate();
        ArrayList<BarEntry> entries = new ArrayList<>();
        int type = this.dateType;
        // Type 1 uses the record position as x and the value divided by 60, as the other types do.
        // The axis labels come from each record's time.
        if (type == 1) {
            ArrayList<String> times = new ArrayList<>();
            int position = 0;
            for (ValueTime record : records) {
                entries.add(new BarEntry((float) position, record.getValue() / 60.0f));
                times.add(record.getTime());
                position++;
            }
            ((BarChart) findViewCached(R.id.healthBarChart)).getXAxis().f = new y4.TimeLabelFormatter(times);
        } else if (type != 2) {
            ((BarChart) findViewCached(R.id.healthBarChart)).getXAxis().f = new y4.DateLabelFormatter(this.dayLabels);
            // Any dateType other than 1 and 2 takes this path with dayLabels, so an unexpected
            // value is drawn like the day view.
            entries = buildChartEntries(records, this.dayLabels);
            ((BarChart) findViewCached(R.id.healthBarChart)).getXAxis().g(entries.size());
        } else {
            // Type 2 matches records against monthLabels, while its axis text comes from a
            // formatter built on the context.
            XAxis xAxis = ((BarChart) findViewCached(R.id.healthBarChart)).getXAxis();
            Context context = requireContext();
            xAxis.f = new y4.LocalizedLabelFormatter(context);
            entries = buildChartEntries(records, this.monthLabels);
        }
        // When records exist, the compare text describes the first record. A later bar tap
        // replaces it for dateType values other than 2 and 3.
        if (records.isEmpty()) {
            ((TextView) findViewCached(R.id.tvValueVsLast)).setText("--");
            ((TextView) findViewCached(R.id.tvNoData)).setVisibility(0);
        } else {
            ((TextView) findViewCached(R.id.tvNoData)).setVisibility(8);
            ((TextView) findViewCached(R.id.tvValueVsLast)).setText(buildCompareSpan(records.get(0)));
        }
        BarDataSet barDataSet = new BarDataSet(entries, "");
        barDataSet.o = entries;
        barDataSet.q0();
        ((BarChart) findViewCached(R.id.healthBarChart)).setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onNothingSelected() {
                Log.i(HealthSitTimeFragment.this.tag, "onNothingSelected: ");
            }

            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                // x is null when no entry is given, and the requireNonNull calls below then throw.
                Float x = entry == null ? null : entry.b();
                HealthSitTimeFragment fragment = HealthSitTimeFragment.this;
                ((TextView) fragment.findViewCached(R.id.tvSelectedValue)).setText("");
                int selectedType = fragment.dateType;
                if (selectedType != 2) {
                    // For dateType 1, x is the record's position from initChartData, so
                    // records.get maps the bar back to its record. records is the list captured
                    // when this listener was installed.
                    if (selectedType != 3) {
                        Objects.requireNonNull(x);
                        ValueTime selected = records.get((int) x.floatValue());
                        ((TextView) fragment.findViewCached(R.id.tvSelectedDate)).setText("");
                        Objects.requireNonNull(selected);
                        ((TextView) fragment.findViewCached(R.id.tvValueVsLast)).setText(fragment.buildCompareSpan(selected));
                        return;
                    }
                    // For type 3 the label is read at the bar's x, and for type 2 below it is read
                    // from monthLabels. This works because buildChartEntries sets x to the label
                    // index.
                    TextView dateView = (TextView) fragment.findViewCached(R.id.tvSelectedDate);
                    Objects.requireNonNull(x);
                    dateView.setText(fragment.dayLabels.get((int) x.floatValue()));
                } else {
                    TextView dateView = (TextView) fragment.findViewCached(R.id.tvSelectedDate);
                    Objects.requireNonNull(x);
                    dateView.setText(fragment.monthLabels.get((int) x.floatValue()));
                }
                // The value text is set only when the entry carries a ValueTime, shown as its
                // absolute value in hours; for example, 150 gives 2.5.
                if (entry != null) {
                    Object data = entry.b;
                    if (data != null) {
                        String hours = fragment.formatHours(Math.abs((float) ((ValueTime) data).getValue()));
                        ((TextView) fragment.findViewCached(R.id.tvSelectedValue)).setText(hours);
                    }
                }
                Objects.requireNonNull(entry);
                // showUserCompare ignores a null ValueTime, so bars without a record leave the
                // user comparison unchanged.
                fragment.showUserCompare((ValueTime) entry.b);
            }
        });
        Log.i(this.tag, "initChartData: " + entries);
        XAxis xAxis2 = ((BarChart) findViewCached(R.id.healthBarChart)).getXAxis();
        YAxis axisLeft = ((BarChart) findViewCached(R.id.healthBarChart)).getAxisLeft();
        xAxis2.G = 2;
        xAxis2.r = false;
        xAxis2.f(1.0f);
        axisLeft.s = false;
        axisLeft.e(0.0f);
        axisLeft.f(6.0f);
        axisLeft.z = true;
        axisLeft.A = 18.0f;
        // This is computed from A and B after A has been set, so it must stay below that
        // assignment.
        axisLeft.C = Math.abs(axisLeft.A - axisLeft.B);
        axisLeft.g = Color.parseColor("#19000000");
        axisLeft.e = getResources().getColor(2131100123);
        axisLeft.h = Utils.d(0.5f);
        axisLeft.g(4);
        axisLeft.q = true;
        barDataSet.p0(getResources().getColor(2131100119));
        barDataSet.t = Color.parseColor("#0079F5");
        barDataSet.x = 255;
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);
        BarData barData = new BarData(dataSets);
        barData.i(false);
        // At most 8 entries use 0.4 and more use 0.8. For example, 7 labels give 0.4 and 31 labels
        // give 0.8.
        float barWidth = 0.4f;
        if (entries.size() > 8) {
            barWidth = 0.8f;
        }
        barData.j = barWidth;
        ((BarChart) findViewCached(R.id.healthBarChart)).setData(barData);
    }

    /**
     * Opens a HealthTipsDialog titled with the given text. Its settings are built here, including
     * a 450 dp value converted to pixels for the current display.
     */
    public final void showTipsDialog(String title) {
        Context context = requireContext();
        HealthTipsDialog healthTipsDialog = new HealthTipsDialog(context);
        healthTipsDialog.setTitle(title);
        getContext();
        k3.d settings = new k3.d();
        settings.p = true;
        settings.o = true;
        settings.m = FileWriter.dpToPx(requireContext(), 450.0f);
        healthTipsDialog.a = settings;
        healthTipsDialog.n();
    }

    /**
     * Shows the record's userCompare value in hours on tvValueVsUser. A null record is ignored,
     * and the text must parse as a float or a NumberFormatException is thrown. The sign is
     * dropped, so "-90" gives 1.5h.
     */
    public final void showUserCompare(ValueTime valueTime) {
        if (valueTime != null) {
            String userCompare = valueTime.getUserCompare();
            Objects.requireNonNull(userCompare);
            String hours = formatHours(Math.abs(Float.parseFloat(userCompare)));
            ((TextView) findViewCached(R.id.tvValueVsUser)).setText(FileWriter.sizeSpan(hours + "h", hours, 20));
        }
    }
}
