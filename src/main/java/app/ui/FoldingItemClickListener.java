/*
 * Toggles a tapped FoldingCell between folded and unfolded, only for clickable events, and reports
 * the toggled position to the adapter. evs must be the list the adapter shows, in the same order,
 * because rows are looked up by position.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ramotion.foldingcell.FoldingCell;

import java.util.ArrayList;

public final class FoldingItemClickListener implements AdapterView.OnItemClickListener {

    public final ArrayList<Event> evs;
    public final FoldingCellAdapter adapter;

    public FoldingItemClickListener(ArrayList<Event> evs, final FoldingCellAdapter adapter) {
        this.evs = evs;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        Event e = evs.get(position);
        if (e.clickable) {
            // toggle clicked cell state
            FoldingCell cell = (FoldingCell) view;
            if (cell.isUnfolded()) {
                cell.fold(false);
            } else {
                cell.unfold(false);
                cell.requestLayout();
            }
            // register in adapter that state for selected cell is toggled
            adapter.toggleCell(position);
        }
    }
}
