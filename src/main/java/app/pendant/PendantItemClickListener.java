/*
 * Keeps a cell's position and item from when it was created and passes them to the adapter's
 * selectPendant when the cell is tapped.
 */
package app.pendant;

import android.view.View;

class PendantItemClickListener implements View.OnClickListener {
    final PendantAdapter adapter;
    final int position;
    final PendantItem item;

    PendantItemClickListener(PendantAdapter pendantadapter, int i, PendantItem pendantitem) {
        this.adapter = pendantadapter;
        position = i;
        item = pendantitem;
    }

    @Override
    public void onClick(View view) {
        adapter.selectPendant(position, item);
    }
}
