// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: a view that holds chart data and draws it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T mData;
    protected Highlight highlight;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The description and legend are only kept for their settings and are never drawn, though the
     * library draws both by default.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final ChartAnimator animator = new ChartAnimator();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private DataRenderer renderer;
    private OnChartValueSelectedListener listener;
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true, logEnabled;
    /** In dp. */
    private float minOffset = 15f, extraLeft, extraTop, extraRight, extraBottom;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        highlight = null;
        invalidate();
    }

    /** Drops the data; the chart shows its no-data text. */
    public void clear() {
        setData(null);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public ChartAnimator getAnimator() {
        return animator;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public DataRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(DataRenderer renderer) {
        this.renderer = renderer;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * This is only stored; nothing in this stub logs.
     */
    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public float getMinOffset() {
        return minOffset;
    }

    public void setMinOffset(float minOffset) {
        this.minOffset = minOffset;
    }

    /** In dp, added around the content area. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
    }

    /** Selects the entry of that data set nearest to x and tells the listener; no entry selects nothing. */
    public void highlightValue(float x, int dataSetIndex) {
        Entry entry = null;
        if (mData != null && dataSetIndex >= 0 && dataSetIndex < mData.getDataSets().size()) {
            DataSet<? extends Entry> set = mData.getDataSets().get(dataSetIndex);
            if (set.isHighlightEnabled()) {
                for (Entry e : set.getValues()) {
                    if (entry == null || Math.abs(e.getX() - x) < Math.abs(entry.getX() - x)) entry = e;
                }
            }
        }
        highlight = entry == null ? null : new Highlight(entry.getX(), dataSetIndex);
        invalidate();
        if (listener == null) return;
        if (entry == null) listener.onNothingSelected();
        else listener.onValueSelected(entry, highlight);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** The value on the x axis under a pixel, for taps. */
    protected float xValueAt(float pixel) {
        return 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.entries().isEmpty()) {
            paint.setColor(0xFF3FA6E4);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        RectF content = viewPortHandler.getContentRect();
        float inset = dp(minOffset);
        content.set(inset + dp(extraLeft), inset + dp(extraTop), getWidth() - inset - dp(extraRight),
                getHeight() - inset - dp(extraBottom));
        prepare(content);
        drawBackground(canvas);
        canvas.save();
        canvas.clipRect(content);
        renderer.drawData(canvas);
        canvas.restore();
        drawForeground(canvas);
    }

    /** Shrinks the content area for axis labels and fixes the value ranges. */
    protected void prepare(RectF content) {
    }

    protected void drawBackground(Canvas canvas) {
    }

    protected void drawForeground(Canvas canvas) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mData == null) return false;
        // Only a tap's release is handled, with no drag, zoom or fling. The set is chosen by x
        // distance alone, and tapping the highlighted value again selects it again, where the
        // library clears it.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float x = xValueAt(event.getX());
            List<? extends DataSet<? extends Entry>> sets = mData.getDataSets();
            int nearestSet = -1;
            float nearest = Float.MAX_VALUE;
            for (int i = 0; i < sets.size(); i++) {
                for (Entry e : sets.get(i).getValues()) {
                    if (Math.abs(e.getX() - x) < nearest) {
                        nearest = Math.abs(e.getX() - x);
                        nearestSet = i;
                    }
                }
            }
            highlightValue(x, nearestSet);
        }
        return true;
    }
}
