/*
 * Starts downloading one pendant's zip when its grid cell is tapped, hiding the badge and showing
 * the spinner first. It passes the adapter's local path for that zip URL, and
 * PendantDownloadCallback later either restores the cell or selects the pendant.
 */
package app.pendant;

import android.view.View;

class PendantDownloadClickListener implements View.OnClickListener {
    final PendantAdapter adapter;
    final PendantAdapter.PendantViewHolder viewHolder;
    final PendantItem item;
    final int position;

    PendantDownloadClickListener(PendantAdapter pendantadapter, PendantAdapter.PendantViewHolder pendantviewholder, PendantItem pendantitem, final int position) {
        this.adapter = pendantadapter;
        this.viewHolder = pendantviewholder;
        this.item = pendantitem;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A visible spinner means this cell's download is already running, so repeat taps are
        // ignored.
        if (viewHolder.loadingView.getVisibility() == View.VISIBLE)
            return;
        viewHolder.bottomImage.setVisibility(View.GONE);
        viewHolder.loadingView.setVisibility(View.VISIBLE);
        adapter.downloadPendant(adapter.getPendantPath(item.getZipUrl()), item.getZipUrl(), new PendantDownloadCallback(this));
    }
}
