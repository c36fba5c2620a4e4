// Stand-in for WheelView (com.contrarywind), which is not served here: a vertical picker wheel dragged item by item.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    public enum DividerType {
        FILL, FILL_CENTER
    }

    /** When above 0, the items are centred at this fraction of the width instead of by gravity. */
    public float centerOffset;
    /** Gap in pixels between the centre item's text and its label. */
    public int centerLabelOffset;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private int currentItem, visibleCount = 7, gravity = Gravity.CENTER;
    private int dividerColor = 0xFFD5D5D5, textColorOut = 0xFFA8A8A8, textColorCenter = 0xFF2A2A2A;
    private float textSize, lineSpacingMultiplier = 1.6f, offset, lastY;
    private boolean cyclic, alphaGradient, centerLabel = true;
    private DividerType dividerType = DividerType.FILL;
    private String label;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(16);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
        requestLayout();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** May be set before the adapter; it is kept within the items once there are some. */
    public void setCurrentItem(int currentItem) {
        int count = getItemsCount();
        this.currentItem = count == 0 ? Math.max(currentItem, 0) : Math.max(0, Math.min(currentItem, count - 1));
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItemsVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount % 2 == 0 ? visibleCount + 1 : visibleCount;
        requestLayout();
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /** In sp. */
    public void setTextSize(float size) {
        textSize = size * getResources().getDisplayMetrics().scaledDensity;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        requestLayout();
    }

    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
    }

    /** true: only the centre item carries the label; false: every item does. */
    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    private float itemHeight() {
        return textSize * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight() * visibleCount), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stub draws rows flat and evenly spaced, whereas the library bends them as on a
        // turning drum.
        int count = getItemsCount();
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int row = -visibleCount / 2 - 1; row <= visibleCount / 2 + 1 && count > 0; row++) {
            int index = currentItem + row;
            if (cyclic) index = ((index % count) + count) % count;
            else if (index < 0 || index >= count) continue;
            float y = centerY + row * itemHeight + offset;
            float distance = Math.abs(y - centerY) / itemHeight;
            boolean center = distance < 0.5f;
            String text = String.valueOf(adapter.getItem(index));
            String rowLabel = label != null && (center || !centerLabel) ? label : "";
            paint.setColor(center ? textColorCenter : textColorOut);
            if (alphaGradient) paint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance / (visibleCount / 2f + 1))));
            float textWidth = paint.measureText(text);
            float x;
            if (centerOffset > 0) x = getWidth() * centerOffset - textWidth / 2;
            else if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) x = getPaddingLeft();
            else if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) x = getWidth() - getPaddingRight() - textWidth;
            else x = (getWidth() - textWidth) / 2;
            float baseline = y - (fm.ascent + fm.descent) / 2;
            canvas.drawText(text, x, baseline, paint);
            if (!rowLabel.isEmpty()) canvas.drawText(rowLabel, x + textWidth + centerLabelOffset + textSize / 4, baseline, paint);
        }
        paint.setColor(dividerColor);
        paint.setAlpha(Color.alpha(dividerColor));
        float left = 0, right = getWidth();
        if (dividerType == DividerType.FILL_CENTER) {
            left = getWidth() * 0.2f;
            right = getWidth() * 0.8f;
        }
        canvas.drawLine(left, centerY - itemHeight / 2, right, centerY - itemHeight / 2, paint);
        canvas.drawLine(left, centerY + itemHeight / 2, right, centerY + itemHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = getItemsCount();
        if (count == 0) return false;
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down brings earlier items to the centre.
                while (offset > itemHeight / 2 && (cyclic || currentItem > 0)) {
                    offset -= itemHeight;
                    currentItem = cyclic ? (currentItem - 1 + count) % count : currentItem - 1;
                }
                while (offset < -itemHeight / 2 && (cyclic || currentItem < count - 1)) {
                    offset += itemHeight;
                    currentItem = cyclic ? (currentItem + 1) % count : currentItem + 1;
                }
                if (!cyclic) {
                    if (currentItem == 0) offset = Math.min(offset, itemHeight / 2);
                    if (currentItem == count - 1) offset = Math.max(offset, -itemHeight / 2);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the stub snaps to the current item at once and reports it. The
                // library instead flings on with inertia, eases to the nearest item and reports
                // only after it stops, and there a quick tap scrolls the tapped row to the centre,
                // which here does not move the wheel.
                offset = 0;
                invalidate();
                if (listener != null) listener.onItemSelected(currentItem);
                break;
        }
        return true;
    }
}
