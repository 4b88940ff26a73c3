/*
 * Shows a caller-built list as a bottom sheet: a title, a close button and a RecyclerView using
 * the adapter handed in through setAdapter. setAdapter must run before the dialog is created,
 * because onCreateDialog attaches whatever adapter is stored at that moment. Item taps travel from
 * the adapter through MenuSelectRelay to selectListener together with the stored position, while
 * the close button dismisses and hands that position to the position listener.
 */
package com.iqiyi.commonbusiness.ui.dialogView;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;
import com.iqiyi.commonbusiness.ui.decoration.ToggleDivider;
import com.iqiyi.finance.wrapper.ui.QYFCommentRecycleView;
import com.iqiyi.finance.wrapper.ui.adapter.BaseItemAdapter;
import com.iqiyi.finance.wrapper.ui.adapter.item.ListItem;

public class BottomMenuDialog extends DialogFragment implements View.OnClickListener {

    private String title;

    private ImageView closeButton;

    private TextView titleView;

    private QYFCommentRecycleView recyclerView;

    private BaseItemAdapter adapter;

    private OnPositionSelectedListener listener;

    /**
     * Index supplied by the caller through setPosition; it is passed back unchanged on item
     * selection and on close, and nothing here updates it.
     */
    int position;

    OnItemSelectListener selectListener;

    /**
     * Asks the list to redraw its data; does nothing before onCreateDialog has found the list
     * view.
     */
    public void releaseList() {
        if (recyclerView != null) {
            recyclerView.notifyDataChanged();
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Works before or after the dialog exists, since the stored title is also applied in
     * onCreateDialog.
     */
    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismiss comes first, then the stored position is reported if a position listener is set.
        if (v.getId() == ViewIds.bottom_close) {
            dismiss();
            if (listener != null) {
                listener.onPositionSelected(position);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(getActivity()).inflate(LayoutIds.f_c_bottom_menu_dialog, null);

        titleView = contentView.findViewById(ViewIds.bottom_menu_title);
        closeButton = contentView.findViewById(ViewIds.bottom_close);
        closeButton.setOnClickListener(this);
        recyclerView = contentView.findViewById(ViewIds.menu_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ToggleDivider(getContext()));
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setPullLoadingEnable(false);
        titleView.setText(title);
        dialog.setContentView(contentView);
        // Outside touches leave the dialog open.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0));
        // The window spans the full screen width and half its height, pinned to the bottom; on a
        // 1080 by 1920 display it becomes 1080 by 960 pixels.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = getResources().getDisplayMetrics().heightPixels / 2;
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
        recyclerView.setAdapter(adapter);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x0));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setOnSelectListener(OnItemSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * The adapter must be non-null, since its listener is set immediately; every item click it
     * reports is routed to selectListener through a new MenuSelectRelay.
     */
    public void setAdapter(BaseItemAdapter adapter) {
        this.adapter = adapter;
        this.adapter.setListener(new MenuSelectRelay(this));
    }

    public interface OnItemSelectListener {
        void onItemSelected(View view, ListItem model, String action, int selectedPosition);
    }

    public interface OnPositionSelectedListener {
        void onPositionSelected(int originPosition);
    }
}
