// Stand-in for GalleryLayoutManager (github.hellocsl.layoutmanager.gallery), which is not served here: a snapping row with the selected item in the middle.
package github.hellocsl.layoutmanager.gallery;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Built on LinearLayoutManager with a LinearSnapHelper, whereas the library class is its own
 * LayoutManager; it centres the end items by padding the RecyclerView by half the free width, and
 * it calls the listener only when a scroll goes idle on a snapped item whose position differs from
 * the stored one.
 */
public class GalleryLayoutManager extends LinearLayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;

    public interface ItemTransformer {
        /** fraction: the item's distance from the middle in item widths (0 = centred, negative = left). */
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView recyclerView;
    private ItemTransformer transformer;
    private OnItemSelectedListener listener;
    private int selected;

    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    public void setItemTransformer(ItemTransformer transformer) {
        this.transformer = transformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void attach(RecyclerView recyclerView, int selectedPosition) {
        this.recyclerView = recyclerView;
        selected = Math.max(selectedPosition, 0);
        recyclerView.setLayoutManager(this);
        recyclerView.setClipToPadding(false);
        snapHelper.attachToRecyclerView(recyclerView);
        scrollToPositionWithOffset(selected, 0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
                View snap = snapHelper.findSnapView(GalleryLayoutManager.this);
                if (snap == null || getPosition(snap) == selected) return;
                selected = getPosition(snap);
                if (listener != null) listener.onItemSelected(rv, snap, selected);
            }
        });
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (getChildCount() == 0 || recyclerView == null) return;
        // Padding of half the free width lets the first and last items reach the middle.
        int pad = (getWidth() - getChildAt(0).getWidth()) / 2;
        if (recyclerView.getPaddingLeft() != pad) {
            recyclerView.setPadding(pad, recyclerView.getPaddingTop(), pad, recyclerView.getPaddingBottom());
        }
        transform();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transform();
        return scrolled;
    }

    private void transform() {
        if (transformer == null) return;
        float middle = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float center = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            transformer.transformItem(this, child, child.getWidth() == 0 ? 0 : (center - middle) / child.getWidth());
        }
    }
}
