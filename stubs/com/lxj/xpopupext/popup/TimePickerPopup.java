// Stand-in for XPopupExt (com.lxj.xpopupext), which is not served here: a bottom sheet with year, month and day wheels.
package com.lxj.xpopupext.popup;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopupext.adapter.ArrayWheelAdapter;
import com.lxj.xpopupext.listener.TimePickerListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerPopup extends BottomPopupView {
    public int dividerColor = 0xFFD5D5D5;
    public int textColorCenter = 0xFF2A2A2A;
    public String cancelString, confirmString;
    private WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    private float lineSpace = 2.4f;
    private boolean cyclic = true, centerLabel;
    private String title;
    private Calendar date = Calendar.getInstance(), start, end;
    private TimePickerListener listener;
    private final WheelView[] wheels = new WheelView[3];

    public TimePickerPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (start == null) start = at(1900, 0, 1);
        if (end == null) end = at(2100, 11, 31);
        LinearLayout column = new LinearLayout(getContext());
        TextView[] bar = Pickers.sheet(column, cancelString, title, confirmString, popupInfo.borderRadius);
        LinearLayout row = new LinearLayout(getContext());
        column.addView(row);
        // This stub only ever makes year, month and day wheels, while the library's
        // TimePickerPopup can also show hour, minute and second wheels through its mode setting.
        for (int i = 0; i < 3; i++) {
            wheels[i] = Pickers.wheel(row, dividerColor, dividerType, lineSpace, textColorCenter, cyclic, centerLabel, "", 7);
            wheels[i].setOnItemSelectedListener(index -> {
                date = picked();
                fill();
                if (listener != null) listener.onTimeChanged(date.getTime());
            });
        }
        if (date.before(start)) date = (Calendar) start.clone();
        if (date.after(end)) date = (Calendar) end.clone();
        fill();
        bar[0].setOnClickListener(v -> dismiss());
        bar[2].setOnClickListener(v -> {
            if (listener != null) listener.onTimeConfirm(picked().getTime(), v);
            dismiss();
        });
        setImplView(column);
    }

    /** Rebuilds the wheels for the range and selects date on them. */
    private void fill() {
        int y = date.get(Calendar.YEAR), m = date.get(Calendar.MONTH) + 1;
        int firstMonth = y == year(start) ? start.get(Calendar.MONTH) + 1 : 1;
        int lastMonth = y == year(end) ? end.get(Calendar.MONTH) + 1 : 12;
        m = Math.max(firstMonth, Math.min(m, lastMonth));
        boolean startMonth = y == year(start) && m == start.get(Calendar.MONTH) + 1;
        boolean endMonth = y == year(end) && m == end.get(Calendar.MONTH) + 1;
        int firstDay = startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int lastDay = endMonth ? end.get(Calendar.DAY_OF_MONTH) : at(y, m - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        int d = Math.max(firstDay, Math.min(date.get(Calendar.DAY_OF_MONTH), lastDay));
        set(wheels[0], year(start), year(end), y);
        set(wheels[1], firstMonth, lastMonth, m);
        set(wheels[2], firstDay, lastDay, d);
        date = at(y, m - 1, d);
    }

    private static void set(WheelView wheel, int first, int last, int value) {
        List<Integer> items = new ArrayList<>();
        for (int i = first; i <= last; i++) items.add(i);
        wheel.setAdapter(new ArrayWheelAdapter<>(items));
        wheel.setCurrentItem(value - first);
    }

    private Calendar picked() {
        int[] values = new int[3];
        for (int i = 0; i < 3; i++) values[i] = (Integer) wheels[i].getAdapter().getItem(wheels[i].getCurrentItem());
        // The day is kept within the picked month; fill() then applies the range.
        Calendar month = at(values[0], values[1] - 1, 1);
        return at(values[0], values[1] - 1, Math.min(values[2], month.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    private static int year(Calendar calendar) {
        return calendar.get(Calendar.YEAR);
    }

    private static Calendar at(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    public TimePickerPopup setTitle(String title) {
        this.title = title;
        return this;
    }

    public TimePickerPopup setDefaultDate(Calendar date) {
        this.date = at(year(date), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        return this;
    }

    public TimePickerPopup setDateRange(Calendar start, Calendar end) {
        this.start = at(year(start), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        this.end = at(year(end), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        return this;
    }

    public TimePickerPopup setTimePickerListener(TimePickerListener listener) {
        this.listener = listener;
        return this;
    }

    public TimePickerPopup isCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public TimePickerPopup isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    public TimePickerPopup setLineSpace(float lineSpace) {
        this.lineSpace = lineSpace;
        return this;
    }

    public TimePickerPopup setFillCenterDividerType() {
        dividerType = WheelView.DividerType.FILL_CENTER;
        return this;
    }
}
