/*
 * Draws a view of the current section header over the top of the list while its rows scroll. Each
 * scroll callback finds the nearest header row at or above the first visible row, builds a view
 * for it only when that row changes, and works out how far the next visible header pushes it up.
 * dispatchDraw then paints the result over the children, using the pinnedHeader and pinnedOffset
 * state the scroll callback left.
 */
package it.syberel.centriestetici;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose section header rows stay pinned at the top while their rows scroll under
 * them; the next header pushes the pinned one up.
 */
public class PinnedSectionListView extends ListView {

    /**
     * An adapter whose rows of some view types are section headers.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * The header drawn at the top of the list, and its row.
     */
    public static final class PinnedSection {
        public View view;
        public int position;
    }

    public PinnedSection pinnedHeader;
    /**
     * Zero or negative: how far the drawn header is moved up by the next header.
     */
    private int pinnedOffset;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updatePinnedHeader(firstVisibleItem, visibleItemCount);
            }
        });
    }

    public static void setSelectionFromTop(PinnedSectionListView listView, int position, int y) {
        listView.setSelectionFromTop(position, y);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old header and its position belong to the previous adapter.
        pinnedHeader = null;
        super.setAdapter(adapter);
    }

    private boolean isPinned(int position) {
        ListAdapter adapter = getAdapter();
        return adapter instanceof PinnedSectionListAdapter
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinnedHeader(int first, int visible) {
        int section = -1;
        // Walks backwards from the first visible row; with first 5 and headers at rows 2 and 7,
        // section becomes 2. With nothing visible, section stays -1.
        for (int i = first; visible > 0 && i >= 0 && i < getAdapter().getCount(); i--) {
            if (isPinned(i)) {
                section = i;
                break;
            }
        }
        // No header above the first row, or the first row is a header still in its place.
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            pinnedHeader = null;
            invalidate();
            return;
        }
        // Building and laying out the view happens only when the section changes, not on every
        // scroll frame.
        if (pinnedHeader == null || pinnedHeader.position != section) {
            PinnedSection pinned = new PinnedSection();
            pinned.position = section;
            pinned.view = getAdapter().getView(section, null, this);
            // Exact content width and natural height; laid out at the origin because dispatchDraw
            // translates it to the padding.
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            pinned.view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinned.view.layout(0, 0, width, pinned.view.getMeasuredHeight());
            pinnedHeader = pinned;
        }
        pinnedOffset = 0;
        // Only the first header below the top row matters: with padding 0, header height 40 and
        // next header top 25, the offset is -15.
        for (int i = first + 1; i < first + visible; i++) {
            if (isPinned(i)) {
                int bottom = getPaddingTop() + pinnedHeader.view.getHeight();
                int nextTop = getChildAt(i - first).getTop();
                if (nextTop < bottom)
                    pinnedOffset = nextTop - bottom;
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the header covers the rows scrolling under it.
        super.dispatchDraw(canvas);
        if (pinnedHeader != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            pinnedHeader.view.draw(canvas);
            canvas.restore();
        }
    }
}
