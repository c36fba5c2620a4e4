/*
 * Draws one day as a horizontal timeline: a baseline with five time labels and, for each ValueTime
 * entry, a bar that starts at its minute of the day and is as long as its value in minutes.
 * onMeasure sets singleWidth, the pixels per minute, and onDraw places every bar with it.
 * onTouchEvent stores the touch point and requests a redraw. During the redraw, the bar under that
 * point is highlighted, labelled with its start and end time and reported to the listener, which
 * is first sent 0 on every frame. animValues scales bar lengths, and setAnimValue redraws as it
 * changes.
 */
package com.jalralor.JalralorSmart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.jalralor.JalralorSmart.entiy.ValueTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import dimens.SizeUtils;

import units.FileWriter;

import r8.j_2;

public final class SitTimeDayChartView extends View {
    public Paint linePaint;
    /**
     * Pixels per minute, recomputed only in onMeasure from the width, horizontalMargin and
     * maxCount.
     */
    public float singleWidth;
    public Paint textPaint;
    public float bottomMargin;
    public float horizontalMargin;
    public int maxCount;
    public List<ValueTime> valueList;
    public List<ValueTime> lastData;
    public float barTextMargin;
    public Paint barPaint;
    public int highLighColor;
    public int normalColor;
    public float barHeight;
    public String noDataText = "暂时没有数据~";
    public final String tag = "SitTimeDayChartView";
    /**
     * Last touch position, 0 until the first touch; onDraw highlights the bar containing it.
     */
    public float touchX;
    public float touchY;
    public String[] textArray;
    /**
     * Fraction of each bar's length drawn; it starts at 0, so bars have zero width until
     * setAnimValue or setAnimValues is called.
     */
    public float animValues;
    public OnValueSelectedListener selectedListener;

    public SitTimeDayChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Minutes in a day, so a full day spans the drawable width.
        maxCount = 1440;
        setLinePaint(new Paint(Paint.ANTI_ALIAS_FLAG));
        getLinePaint().setStyle(Paint.Style.FILL);
        setTextPaint(new Paint(Paint.ANTI_ALIAS_FLAG));
        getTextPaint().setStyle(Paint.Style.FILL);
        getTextPaint().setColor(getResources().getColor(2131100123));
        setBarPaint(new Paint());
        getBarPaint().setStrokeWidth(1.0F);
        getBarPaint().setAntiAlias(true);
        getBarPaint().setTextAlign(Paint.Align.CENTER);
        // barPaint also draws the range label, centred on its x by the CENTER alignment.
        getBarPaint().setTextSize(FileWriter.dp2px(context, 12.0F));
        highLighColor = Color.parseColor("#0079F5");
        normalColor = getResources().getColor(2131100119);
        getBarPaint().setColor(normalColor);
        bottomMargin = FileWriter.dp2px(context, 16.0F);
        horizontalMargin = FileWriter.dp2px(context, 48.0F);
        barTextMargin = FileWriter.dp2px(context, 16.0F);
        barHeight = FileWriter.dp2px(context, 43.0F);
        // The label loop reads indices 0 to 4, so any replacement array needs at least five
        // entries.
        textArray = new String[]{"00:00", "06:00", "12:00", "18:00", "23:59"};
    }

    public final float getBarTextMargin() {
        return this.barTextMargin;
    }

    public final void setBarTextMargin(float barTextMargin) {
        this.barTextMargin = barTextMargin;
    }

    public final float getSingleWidth() {
        return this.singleWidth;
    }

    public final void setSingleWidth(float singleWidth) {
        this.singleWidth = singleWidth;
    }

    public final float getHorizontalMargin() {
        return this.horizontalMargin;
    }

    public final void setHorizontalMargin(float horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }

    public final float getBottomMargin() {
        return this.bottomMargin;
    }

    public final void setBottomMargin(float bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public final int getMaxCount() {
        return this.maxCount;
    }

    public final void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public final List<ValueTime> getValueList() {
        return this.valueList;
    }

    public final void setValueList(List<ValueTime> valueList) {
        this.valueList = valueList;
    }

    public final List<ValueTime> getLastData() {
        return this.lastData;
    }

    public final void setLastData(List<ValueTime> lastData) {
        this.lastData = lastData;
    }

    public final Paint getLinePaint() {
        Paint paint = this.linePaint;
        if (paint == null) {
            // If the paint was never set, j_2.v is called with the field name and throw null
            // raises a NullPointerException.
            j_2.v("linePaint");
            throw null;
        }
        return paint;
    }

    public final void setLinePaint(Paint linePaint) {
        j_2.e(linePaint, "<set-?>");
        this.linePaint = linePaint;
    }

    public final Paint getTextPaint() {
        Paint paint = this.textPaint;
        if (paint == null) {
            j_2.v("textPaint");
            throw null;
        }
        return paint;
    }

    public final void setTextPaint(Paint textPaint) {
        j_2.e(textPaint, "<set-?>");
        this.textPaint = textPaint;
    }

    public final Paint getBarPaint() {
        Paint paint = this.barPaint;
        if (paint == null) {
            j_2.v("barPaint");
            throw null;
        }
        return paint;
    }

    public final void setBarPaint(Paint barPaint) {
        j_2.e(barPaint, "<set-?>");
        this.barPaint = barPaint;
    }

    public final int getHighLighColor() {
        return this.highLighColor;
    }

    public final void setHighLighColor(int highLighColor) {
        this.highLighColor = highLighColor;
    }

    public final int getNormalColor() {
        return this.normalColor;
    }

    public final void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public final float getBarHeight() {
        return this.barHeight;
    }

    public final void setBarHeight(float barHeight) {
        this.barHeight = barHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        this.setMeasuredDimension(size, MeasureSpec.getSize(heightMeasureSpec));
        // Example: width 1200 px and horizontalMargin 144 px give (1200 - 144) / 1440 ≈ 0.733 px
        // per minute. After changing maxCount or horizontalMargin, the view must be measured again
        // before this value follows.
        this.singleWidth = ((float)(size) - this.horizontalMargin) / (float)this.maxCount;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getTextPaint().setTextSize(SizeUtils.sp2px(9.0f));
        if (canvas != null) {
            // The baseline is inset by half the horizontal margin at each end, the same offset the
            // bars use.
            canvas.drawLine(horizontalMargin / 2, getHeight() - bottomMargin, getWidth() - horizontalMargin / 2, getHeight() - bottomMargin, getLinePaint());
        }

        float axisY = (float)this.getHeight() - this.bottomMargin;
        Rect textBounds = new Rect();
        float labelOffset = FileWriter.dp2px(this.getContext(), 6.0F);

        // axis labels every 360 minutes
        for(int index = 0; index < 5; ++index) {
            // Labels sit every 360 minutes. With 0.733 px per minute they land at x 0, 264, 528,
            // 792 and 1056, without the half-margin offset the bars get.
            float labelX = this.singleWidth * (float)(360 * index);
            String label = this.textArray[index];
            j_2.e(label, "drawText");
            this.getTextPaint().getTextBounds(label, 0, label.length(), textBounds);
            int labelHeight = textBounds.height();
            if (canvas != null) {
                // textPaint keeps the default LEFT alignment, so each label starts half its own
                // width to the right of labelX, just below the baseline.
                canvas.drawText(label, labelX + textBounds.width() / 2, (float) labelHeight + axisY + labelOffset, this.getTextPaint());
            }
        }

        // The shared bar paint and the listener are reset to normal and 0 before the bars are
        // drawn. Only a bar under the touch point reports a value again.
        this.getBarPaint().setColor(this.normalColor);
        OnValueSelectedListener resetListener = this.selectedListener;
        if (resetListener != null) {
            resetListener.onValueSelected(0);
        }

        Iterable values = this.valueList;
        if (values != null) {
            for (ValueTime nextData : (Iterable<ValueTime>) values) {
                // Element 1 of the list J returns for the time and a space is taken as the time of
                // day, parsed below as HH:mm:ss.
                String timeText = (String) y8.j_2.J(nextData.getTime(), new String[]{" "}, false, 0, 6).get(1);
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                // minutes since midnight
                int startMinute = 0;
                try {
                    Date date = timeFormat.parse(timeText);
                    Date date0000 = timeFormat.parse("00:00:00");
                    long time = date.getTime() - date0000.getTime();
                    // Both times are parsed with the same format, so the difference is the
                    // milliseconds since midnight; dividing by 60000 drops the seconds. If parsing
                    // throws, startMinute stays 0 and the bar starts at the left end.
                    startMinute = (int) (time / (60 * 1000));

                } catch (Exception e) {

                }

                int value = nextData.getValue();
                // Example: 08:30:00 gives minute 510, so barLeft = 0.733 × 510 + 72 ≈ 446 px; a
                // value of 45 makes barWidth ≈ 33 px before animValues scales it.
                float barLeft = this.getSingleWidth() * (float) startMinute + this.getHorizontalMargin() / 2.0F;
                float barWidth = this.getSingleWidth() * (float) value;
                float barRight = barLeft + this.getAnimValues() * barWidth;
                RectF barRect = new RectF();
                barRect.left = barLeft;
                barRect.right = barRight;
                // Bars share one band of height barHeight that sits on the baseline.
                barRect.top = (float) this.getHeight() - this.getBottomMargin() - this.getBarHeight();
                barRect.bottom = (float) this.getHeight() - this.getBottomMargin();
                if (barRect.contains(this.getTouchX(), this.getTouchY())) {
                    this.getBarPaint().setColor(this.getHighLighColor());
                    OnValueSelectedListener listener = this.getSelectedListener();
                    if (listener != null) {
                        listener.onValueSelected(value);
                    }

                    StringBuilder rangeBuilder = new StringBuilder();
                    // The first five characters are HH:mm, giving the start of a label such as
                    // 08:30-.
                    CharSequence subSequence = timeText.subSequence(0, 5);
                    String rangeText = rangeBuilder.append(subSequence).append('-')
                            .toString();
                    Date endTime = null;
                    SimpleDateFormat minuteFormat = new SimpleDateFormat("HH:mm");
                    try {
                        // HH:mm reads only the hour and minute and ignores the trailing seconds.
                        // Adding value minutes gives the end time, which wraps past midnight:
                        // 23:30 plus 45 formats as 00:15.
                        endTime = minuteFormat.parse(timeText);
                        endTime.setTime(value * 60 * 1000L + endTime.getTime());
                    } catch (Exception e) {
                    }
                    rangeText = rangeText + minuteFormat.format(endTime);
                    j_2.e(rangeText, "text");
                    // The label sits barTextMargin above the top of the bar band.
                    float textY = this.getHeight() - this.bottomMargin - this.barHeight - barTextMargin;
                    Rect rangeBounds = new Rect();

                    float rectWidth = barRect.width();
                    float textX = (float) (rectWidth / 2 + barRect.left);
                    getBarPaint().getTextBounds(rangeText, 0, rangeText.length(), rangeBounds);
                    // keep the label inside the view
                    if (textX + rangeBounds.width() / 2.0f > getWidth()) {
                        textX = getWidth() - rangeBounds.width() / 2.0f;
                    }
                    if (textX - rangeBounds.width() / 2.0f < 0) {
                        textX = rangeBounds.width() / 2.0f;
                    }
                    if (canvas != null) {
                        canvas.drawText(rangeText, textX, textY, this.getBarPaint());
                    }
                } else {
                    // Because barPaint is shared, each bar that isn't touched sets the normal
                    // color back after a highlighted one.
                    this.getBarPaint().setColor(this.getNormalColor());
                }

                if (canvas != null) {
                    canvas.drawRect(barRect, this.getBarPaint());
                }
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Integer action;
        if (event == null) {
            action = null;
        } else {
            action = event.getAction();
        }
        // Actions 0 and 2 are MotionEvent.ACTION_DOWN and ACTION_MOVE. Other actions, such as
        // ACTION_UP, keep the last point, so the highlight stays after the finger lifts.
        if (action != null && action == 0) {
            this.touchX = event.getX();
            this.touchY = event.getY();
        } else if (action != null && action == 2) {
            this.touchX = event.getX();
            this.touchY = event.getY();
            Log.i(tag, "onTouchEvent: " + this.touchX + ' ' + this.touchY);
        }

        this.postInvalidate();
        // Returning true claims the gesture so that move events keep arriving.
        return true;
    }

    public final float getTouchX() {
        return this.touchX;
    }

    public final void setTouchX(float touchX) {
        this.touchX = touchX;
    }

    public final float getTouchY() {
        return this.touchY;
    }

    public final void setTouchY(float touchY) {
        this.touchY = touchY;
    }

    public final String[] getTextArray() {
        return this.textArray;
    }

    public final void setTextArray(String[] textArray) {
        j_2.e(textArray, "<set-?>");
        this.textArray = textArray;
    }

    public final float getAnimValues() {
        return this.animValues;
    }

    public final void setAnimValues(float animValues) {
        this.animValues = animValues;
    }

    public final OnValueSelectedListener getSelectedListener() {
        return this.selectedListener;
    }

    public final void setSelectedListener(OnValueSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public final String getNoDataText() {
        return this.noDataText;
    }

    public final void setNoDataText(String noDataText) {
        j_2.e(noDataText, "<set-?>");
        this.noDataText = noDataText;
    }

    /**
     * Unlike setAnimValues, this also posts a redraw, so repeated calls animate the bars growing.
     */
    public final void setAnimValue(float animValue) {
        this.animValues = animValue;
        this.postInvalidate();
    }

    /**
     * Receives the touched bar's minute count, or 0 at the start of every draw.
     */
    public interface OnValueSelectedListener {
        void onValueSelected(int value);
    }

}
