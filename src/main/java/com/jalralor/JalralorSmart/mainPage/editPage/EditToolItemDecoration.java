/*
 * Paints white rounded backgrounds behind groups of RecyclerView rows and adds top spacing before
 * the rows that start each group (view type 0). onDraw walks the visible children in order and
 * grows one bounding box per group. It draws the previous group's box when a type-0 row follows a
 * type-1 row, and draws the last open group at the final child. editMode widens the gaps and
 * extends each box 12dp below its last row.
 */
package com.jalralor.JalralorSmart.mainPage.editPage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import util.FileWriter;

public final class EditToolItemDecoration extends RecyclerView.ItemDecoration {

    public final Rect tmpRect = new Rect();
    public final Paint paint = new Paint();

    public float cornerRadiusX;
    public float cornerRadiusY;

    /**
     * True gives 32dp header offsets, a 28dp box shift and 12dp of extra box height; false gives
     * 28dp, 24dp and no extra height.
     */
    public boolean editMode = true;

    public EditToolItemDecoration() {
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    public final void drawItemBackground(Canvas c, Context context, int viewLeft, int viewTop, int viewRight, int viewBottom) {
        float maxY;
        if (editMode) {
            // 仅编辑界面多绘制12dp的高度
            maxY = (float) viewBottom + FileWriter.dp2px(context, 12.0F);
        } else {
            maxY = viewBottom;
        }

        // The radii come from the fields that onDraw sets at the start of each pass.
        c.drawRoundRect(new RectF(viewLeft, viewTop, viewRight, maxY), cornerRadiusX, cornerRadiusY, paint);
    }

    /**
     * Only type-0 rows get a top offset: 8dp at adapter position 0, and the wider group gap
     * everywhere else.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int viewType = parent.getChildViewHolder(view).getItemViewType();
        int pos = parent.getChildAdapterPosition(view);

        if (viewType == 0) {
            if (pos == 0) {
                outRect.top = FileWriter.dp2px(view.getContext(), 8.0F);
            } else {
                outRect.top = FileWriter.dp2px(view.getContext(), editMode ? 32.0F : 28.0F);
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int itemCount = parent.getChildCount();
        int viewLeft = -1;
        int viewTop = -1;
        int viewRight = -1;
        int viewBottom = -1;
        int viewType, lastViewType = -1;
        boolean needAddSpace = false;

        cornerRadiusX = FileWriter.dp2px(parent.getContext(), 10.0F);
        cornerRadiusY = FileWriter.dp2px(parent.getContext(), 10.0F);
        // getDecoratedBoundsWithMargins includes the header's top offset, so later groups start
        // their box spaceHeight lower to leave the gap bare. In edit mode the 32dp offset minus
        // the 28dp shift leaves 4dp of the offset inside the box.
        int spaceHeight = FileWriter.dp2px(parent.getContext(), editMode ? 28.0F : 24.0F);

        for (int i = 0; i < itemCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
            parent.getDecoratedBoundsWithMargins(view, tmpRect);
            viewType = viewHolder.getItemViewType();
            // A value of -1 means no bounds have been taken yet, so the first child seeds the
            // group.
            if (viewLeft == -1) {
                viewLeft = tmpRect.left;
                viewTop = tmpRect.top;
                viewRight = tmpRect.right;
                viewBottom = tmpRect.bottom;
            } else {
                // A group ends only where a type-0 row follows a type-1 row, so consecutive type-0
                // rows stay in one box.
                if (viewType == 0 && lastViewType == 1) { // 新分组开始时绘制上一组的背景
                    drawItemBackground(c, parent.getContext(), viewLeft, viewTop + (needAddSpace ? spaceHeight : 0), viewRight, viewBottom);
                    viewTop = tmpRect.top;
                    needAddSpace = true;
                }
                viewBottom = tmpRect.bottom;
            }
            // The last visible child closes the open group; with no children, nothing is drawn.
            if (i == itemCount - 1) {
                int offset = needAddSpace ? spaceHeight : 0;
                viewBottom = tmpRect.bottom;
                drawItemBackground(c, parent.getContext(), viewLeft, viewTop + offset, viewRight, viewBottom);
            }
            lastViewType = viewType;
        }
    }
}
