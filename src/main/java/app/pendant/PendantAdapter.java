/*
 * Binds a list of PendantItem entries to RecyclerView rows. Index 0 is a fixed "no frame" entry,
 * and every other row previews a frame that must be present as a local file before it can be used.
 * Selection is held in each item's selected flag, and selectedPosition mirrors the last selected
 * index seen while binding or selecting. A tap on a row without a local file goes to
 * PendantDownloadClickListener, which has downloadPendant available; a tap on a ready row goes to
 * PendantItemClickListener. selectPendant reports the chosen item and its local path to the
 * listener, and files are looked up by name under the per-user "pendant" directory.
 */
package app.pendant;

import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.passportsdk.callback.PsdkDownloadCallback;
import com.iqiyi.passportsdk.config.PsdkUIBean;
import com.iqiyi.passportsdk.config.PsdkUIController;

import java.io.File;
import java.util.List;

import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.basecore.widget.CircleLoadingView;

import passport.core.PassportApi2;
import app.util.CommonUtils2;
import app.psdk.base.res.DrawableRes;
import app.psdk.base.res.IdRes;
import app.psdk.base.res.LayoutRes;
import app.psdk.base.res.PsdkStringRes;
import psdk.view.PDV;

public class PendantAdapter extends RecyclerView.Adapter<PendantAdapter.PendantViewHolder> {

    PBActivity activity;
    private List<PendantItem> pendants; // 标签集合
    private int selectedPosition; // 选中的头像框Position
    private OnPendantSelectedListener listener;

    /**
     * Keeps the caller's list object itself, so the selection flags that selectPendant changes are
     * visible to the caller too.
     */
    public PendantAdapter(PBActivity activity, List<PendantItem> pendants, OnPendantSelectedListener listener) {
        this.activity = activity;
        this.pendants = pendants;
        this.listener = listener;
    }

    @Override
    public PendantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(LayoutRes.psdk_pendant_item, parent, false);
        return new PendantViewHolder(view);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(final PendantViewHolder holder, final int position) {
        final PendantItem pendantItem = pendants.get(position);
        boolean isSelected = pendantItem.isSelected();
        // 0是“无头像框”占位item
        holder.itemView.setSelected(isSelected);
        // Binding records the position of a selected item, so selectedPosition follows whichever
        // selected row was bound most recently.
        if (isSelected) {
            selectedPosition = position;
            holder.itemView.setBackgroundResource(DrawableRes.psdk_pendant_choose);
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        if (position == 0) {
            holder.previewImage.setImageResource(DrawableRes.psdk_no_pendant);
        } else {
            holder.previewImage.setImageURI(Uri.parse(pendantItem.getSampleUrl()));
        }
        // Reset on every bind because holders are reused and may still show the spinner of a
        // previous item.
        holder.loadingView.setVisibility(View.GONE);
        // Rows other than 0 whose file is absent get the download badge and a click that starts a
        // download. Row 0 and rows with a local file hide the badge and select directly.
        if (position != 0 && !isPendantDownloaded(pendantItem.getZipUrl())) {
            holder.bottomImage.setVisibility(View.VISIBLE);
            holder.bottomImage.setImageResource(DrawableRes.psdk_to_load_pendant);
            holder.previewImage.setOnClickListener(new PendantDownloadClickListener(this, holder, pendantItem, position));
        } else {
            holder.bottomImage.setVisibility(View.GONE);
            holder.previewImage.setOnClickListener(new PendantItemClickListener(this, position, pendantItem));
        }
    }

    @Override
    public int getItemCount() {
        return pendants.size();
    }

    private String getPendantDir() {
        return PassportApi2.basecore().getUserPreferFilesDir(activity, "pendant").getAbsolutePath();
    }

    /**
     * Takes the text from the last separator up to the last dot, keeping the separator:
     * ".../frames/gold.zip" yields "/gold". If the last dot comes before the last separator,
     * substring throws StringIndexOutOfBoundsException.
     */
    private String getPendantFileName(String zipUrl) {
        if (CommonUtils2.isEmpty(zipUrl)) {
            return "";
        }
        return zipUrl.substring(zipUrl.lastIndexOf(File.separator), zipUrl.lastIndexOf("."));
    }

    /**
     * Counts as downloaded only when the directory plus the derived name exists as a regular file,
     * not as a directory.
     */
    private boolean isPendantDownloaded(String zipUrl) {
        if (CommonUtils2.isEmpty(zipUrl)) {
            return false;
        }
        String filePath = getPendantDir() + File.separator + getPendantFileName(zipUrl);
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    /**
     * First resyncs selectedPosition with the first flagged item, keeping its previous value if no
     * item is flagged. For a different row, the old row is unflagged, the new one flagged, and
     * both are redrawn. The listener is called only for row 0 or a frame with a local file, so
     * tapping a row without one moves the highlight without reporting it.
     */
    public void selectPendant(int position, PendantItem pendantItem) {
        for (int i = 0; i < pendants.size(); i++) {
            if (pendants.get(i).isSelected()) {
                selectedPosition = i;
                break;
            }
        }
        if (selectedPosition != position) {
            pendants.get(selectedPosition).setSelected(false);
            notifyItemChanged(selectedPosition);
            selectedPosition = position;
            pendants.get(position).setSelected(true);
            notifyItemChanged(position);
        }
        if (position == 0 || isPendantDownloaded(pendantItem.getZipUrl())) {
            if (listener != null) {
                listener.onPendantSelected(position, pendantItem, getPendantPath(pendantItem.getZipUrl()));
            }
        }
    }

    /**
     * Builds the same path that isPendantDownloaded tests, so the listener receives the file that
     * was just checked; an empty URL gives an empty path.
     */
    public String getPendantPath(String zipUrl) {
        if (CommonUtils2.isEmpty(zipUrl)) {
            return "";
        }
        return getPendantDir() + File.separator + getPendantFileName(zipUrl);
    }

    /**
     * Does nothing for an empty URL, and shows a network error toast instead of downloading when
     * the status string is "-1". Otherwise it passes the name from getPendantFileName and the tag
     * id to downloadZip, with results delivered to downloadCallback.
     */
    final void downloadPendant(String tagId, String zipUrl, PsdkDownloadCallback downloadCallback) {
        if (CommonUtils2.isEmpty(zipUrl)) {
            return;
        }
        if ("-1".equals(CommonUtils2.getNetWorkStatus(activity))) {
            PassportApi2.basecore().toast(activity, PsdkStringRes.psdk_net_err);
            return;
        }
        PassportApi2.basecore().downloadZip(zipUrl, getPendantFileName(zipUrl), tagId, downloadCallback);
    }

    /**
     * Caches the three views of a row; the spinner colour is read from the shared UI configuration
     * once, when the holder is created.
     */
    static class PendantViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        PDV previewImage;
        PDV bottomImage;
        CircleLoadingView loadingView;

        private PendantViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            previewImage = itemView.findViewById(IdRes.psdk_pendant_preview_img);
            bottomImage = itemView.findViewById(IdRes.psdk_pendant_bottom_img);
            loadingView = itemView.findViewById(IdRes.loading_view);
            PsdkUIBean UIBean = PsdkUIController.getInstance().getUIBean();
            loadingView.setLoadingColor(CommonUtils2.parseColor(UIBean.loadingCircleColor));
        }
    }

    /**
     * Receives the selected position, the item, and its local file path, which is empty when the
     * item has no zip URL.
     */
    interface OnPendantSelectedListener {
        void onPendantSelected(int position, PendantItem pendantItem, String zipPath);
    }
}
