/*
 * Groups consecutive RecyclerView rows into sections by title, while subclasses supply each
 * position's title and whether the list is empty. getItemOffsets reserves a headerHeight (48dp)
 * gap above the first row of each section and 1dp between rows of the same section. onDraw then
 * paints a divider_greue_decoration background for each run of matching rows, draws each title
 * inside its header gap, and draws a line between rows of one section. onDraw reads headerHeight,
 * which getItemOffsets sets, and RecyclerView computes offsets during layout, before drawing.
 */
package com.jalralor.JalralorSmart.member;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralor.JalralorSmart.R;

import common.DisplayUtils;

import runtime.KotlinIntrinsics;

import text.StringMatcher;

public abstract class OfflineDataItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Reused for every child to avoid allocating in each frame. It holds the decorated bounds,
     * offsets and margins included, so top is the top of the row's header gap.
     */
    public final Rect tempBounds = new Rect();
    /**
     * The pixel value of 48dp, written by getItemOffsets. It stays 0 until the first offset pass
     * for a non-empty list.
     */
    public int headerHeight ;
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        KotlinIntrinsics.checkNotNullParameter(c, "c");
        KotlinIntrinsics.checkNotNullParameter(parent, "parent");
        KotlinIntrinsics.checkNotNullParameter(state, "state");
        super.onDraw(c, parent, state);
        // Returning here also skips the title and line passes below, so an empty list draws no
        // decoration at all.
        if (KotlinIntrinsics.areEqual(this.isListEmpty(), true)) {
            //无数据时无需绘制
            return;
        } else {
            //画分割线
            int childCount = parent.getChildCount();
            int itemHeight = 1;

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(ContextCompat.getColor(parent.getContext(), R.color.colorText));
            paint.setStrokeWidth(DisplayUtils.dp2px(parent.getContext(), itemHeight));
            paint.setTextSize(DisplayUtils.dp2px(parent.getContext(), 12f));

            int padding;
            padding = DisplayUtils.dp2px(parent.getContext(), 16f);
            // -1 means no background run has started among the visible children yet, so the first
            // child opens one whatever its position.
            int backgroundTop = -1, backgroundBottom = -1;
            // Example: visible positions 0, 1 and 2 titled A, A, B. Position 0 sets top=t0 and
            // bottom=b0. Position 1 matches and extends bottom to b1. Position 2 differs, so A's
            // background is drawn from t0+16dp to b1 and top becomes t2. As the last child,
            // position 2 then draws its own background from t2+16dp to b2.
            for (int index = 0; index < childCount; index++) {
                View child = parent.getChildAt(index);
                parent.getDecoratedBoundsWithMargins(child, tempBounds);

                //获取当前View的位置
                int position = parent.getChildAdapterPosition(child);
                //获得segmentLine
                String curSegmentLine = getSectionTitle(position);
                String previousSegmentLine;
                if (position != 0) {
                    previousSegmentLine = String.valueOf(getSectionTitle(position - 1));
                } else {
                    previousSegmentLine = "";
                }
                if (position == 0 || backgroundTop == -1) {
                    if (StringMatcher.matches(curSegmentLine, previousSegmentLine, false, 2)) {
                        backgroundTop = tempBounds.top;
                    } else {
                        backgroundTop = tempBounds.top;
                        backgroundBottom = tempBounds.bottom;
                    }
                }
                //其它情况时，绘制
                if (position != 0&&!StringMatcher.matches(curSegmentLine, previousSegmentLine, false, 2)) {
                    //判断不相同时划分一条界限
                    Drawable divider;
                    // Closes the section that just ended. Its background spans from that section's
                    // first decorated top plus 16dp down to the previous row's bottom, since
                    // backgroundBottom has not yet moved to this row.
                    divider = ContextCompat.getDrawable(parent.getContext(), R.drawable.divider_greue_decoration);
                    if(divider!=null){
                        divider.setBounds(0, backgroundTop + padding, tempBounds.right, backgroundBottom);
                    }
                    if (divider != null) {
                        //绘制间隔空间
                        divider.draw(c);

                    }
                    // The new section's background starts at this row.
                    backgroundTop = tempBounds.top;
                }
                // The open run always extends to this row's bottom.
                backgroundBottom = tempBounds.bottom;
                //最后一个view绘制其所在分段的背景
                if (index == childCount - 1) {
                    // The last visible child closes whatever run is still open, because no later
                    // boundary will. If this row begins a new section on its own, its background
                    // covers only this row.
                    Drawable divider;
                    if (StringMatcher.matches(curSegmentLine, previousSegmentLine, false, 2)) {
                        divider = ContextCompat.getDrawable(parent.getContext(), R.drawable.divider_greue_decoration);
                        if(divider!=null){
                            divider.setBounds(0, backgroundTop + padding, tempBounds.right, backgroundBottom);
                        }
                    } else {
                        divider = ContextCompat.getDrawable(parent.getContext(), R.drawable.divider_greue_decoration);
                        if(divider!=null){
                            divider.setBounds(0, tempBounds.top + padding, tempBounds.right, tempBounds.bottom);
                        }
                    }
                    if (divider != null) {
                        divider.draw(c);
                    }
                }

            }
        }
        // paddingLeft is used as a vertical offset added to the header top, while textPaddingLeft
        // is the title's x position and the inset of the in-section lines.
        int paddingLeft = DisplayUtils.dp2px(parent.getContext(), 16f);
        int textPaddingLeft = DisplayUtils.dp2px(parent.getContext(), 14f);
        // 文本绘制

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(ContextCompat.getColor(parent.getContext(), R.color.colorText));
        textPaint.setTextSize(DisplayUtils.dp2px(parent.getContext(), 12f));

        int childCount = parent.getChildCount();
        Rect textBounds = new Rect();

        DisplayUtils.dp2px(parent.getContext(), 1f);

        for (int index = 0; index < childCount; index++) {
            View child = parent.getChildAt(index);
            parent.getDecoratedBoundsWithMargins(child, tempBounds);

            int position = parent.getChildAdapterPosition(child);
            String section = getSectionTitle(position);

            if(position==0){
                // 纯绘制新section标题
                int textTop = tempBounds.top + paddingLeft;
                KotlinIntrinsics.checkNotNull(section);
                textPaint.getTextBounds(section, 0, section.length(), textBounds);
                textPaint.setColor(ContextCompat.getColor(parent.getContext(), R.color.colorText));
                c.drawText(section, textPaddingLeft, textTop + headerHeight/2f + textBounds.height()/2f,textPaint);
            }else if (!KotlinIntrinsics.areEqual(section, getSectionTitle(position - 1))) {
                // 纯绘制新section标题
                int textTop = tempBounds.top + paddingLeft;
                KotlinIntrinsics.checkNotNull(section);
                textPaint.getTextBounds(section, 0, section.length(), textBounds);
                textPaint.setColor(ContextCompat.getColor(parent.getContext(), R.color.colorText));
                c.drawText(section, textPaddingLeft, textTop + headerHeight/2f + textBounds.height()/2f,textPaint);
            }

            //绘制同section分割线
            String nextSection = getSectionTitle(position + 1);
            if (!TextUtils.isEmpty(nextSection) && KotlinIntrinsics.areEqual(section, nextSection)) {
                float startX = (float)textPaddingLeft;
                float stopX = (float) (tempBounds.right - textPaddingLeft);
                float y = (float)tempBounds.bottom;
                c.drawLine(startX, y, stopX, y, textPaint);
            }
        }
    }

    /**
     * A Boolean object is returned, and callers compare it with areEqual(..., true), so null is
     * treated as not empty.
     */
    public abstract Boolean isListEmpty();

    /**
     * Must accept positions outside the data, such as -1 for a detached child and one past the
     * end, because callers ask for position - 1 and position + 1 without checking bounds.
     */
    public abstract String getSectionTitle(int position);
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        KotlinIntrinsics.checkNotNullParameter(outRect, "outRect");
        KotlinIntrinsics.checkNotNullParameter(view, "view");
        KotlinIntrinsics.checkNotNullParameter(parent, "parent");
        KotlinIntrinsics.checkNotNullParameter(state, "state");
        super.getItemOffsets(outRect, view, parent, state);
        if (KotlinIntrinsics.areEqual(this.isListEmpty(), true)) {
            //无数据时无需设置偏移
        } else {
        //必须先确定position位置信息
        int position = parent.getChildAdapterPosition(view);
        //设置section_title
        String section = getSectionTitle(position);
        int padding = DisplayUtils.dp2px(parent.getContext(), 16f);
        // Recomputed on every call and shared with onDraw through the field.
        headerHeight = DisplayUtils.dp2px(parent.getContext(), 48f);
        int dividerHeight = DisplayUtils.dp2px(parent.getContext(), 1f);
        //给baseQuickAdapter添加分隔符
        if (position == 0) {
            outRect.top = headerHeight;
        } else {
            // Example: titles A, A, B give top offsets of 48dp, 1dp and 48dp, so only section
            // starts get the header gap.
            outRect.top = KotlinIntrinsics.areEqual(section, getSectionTitle(position - 1)) ? dividerHeight : headerHeight;
        }
    }
    }

    public OfflineDataItemDecoration() {
        super();
    }
}
