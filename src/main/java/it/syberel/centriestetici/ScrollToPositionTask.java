/*
 * Scrolls a PinnedSectionListView to position so the row lands just below the pinned header, at
 * its bottom plus the divider height, and does nothing while no header is pinned or that sum is
 * not positive.
 */
package it.syberel.centriestetici;

public final class ScrollToPositionTask implements Runnable {

    public final PinnedSectionListView listView;
    public final int position;
    public final int offset;

    public ScrollToPositionTask(PinnedSectionListView listView, int position) {
        this.listView = listView;
        this.position = position;
        this.offset = 0;
    }

    @Override
    public void run() {
        int top;

        if (listView.pinnedHeader == null) {
            top = 0;
        } else {
            top = listView.pinnedHeader.view.getBottom() + listView.getDividerHeight();
        }

        if (top > 0) {
            PinnedSectionListView.setSelectionFromTop(listView, position, offset + top);
        }
    }

}
