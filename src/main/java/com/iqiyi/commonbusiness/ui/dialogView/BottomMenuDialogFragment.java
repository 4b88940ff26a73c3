/*
 * Shows a titled list menu as a dialog pinned to the bottom of the screen, full width and half the
 * screen high. The caller supplies the adapter, title, result code and listeners through setters.
 * onCreateDialog then builds the view, binds the stored title and adapter, and sizes the window.
 * Item clicks and the close button both report back with the stored resultCode, so one listener
 * can tell several menus apart.
 */
package com.iqiyi.commonbusiness.ui.dialogView;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import com.iqiyi.commonbusiness.ui.decoration.BottomListDecoration;
import com.iqiyi.finance.wrapper.ui.QYFCommentRecycleView;
import com.iqiyi.finance.wrapper.ui.adapter.MultiTypeAdapter;
import com.iqiyi.finance.wrapper.ui.adapter.inter.AdapterItemClickListener;
import com.iqiyi.finance.wrapper.ui.adapter.inter.TypeViewModel;
import com.iqiyi.pay.finance.R;

public class BottomMenuDialogFragment extends DialogFragment implements View.OnClickListener {

    @Nullable
    private TextView titleView;
    @Nullable
    private String title;
    @Nullable
    private ItemClickListener itemClickListener;
    @Nullable
    private BottomMenuDialogFragment.DismissDialogListener dismissListener;
    @NonNull
    private ImageView closeButton;
    @NonNull
    private QYFCommentRecycleView menuList;
    @NonNull
    private MultiTypeAdapter adapter;
    /**
     * Echoed back unchanged through both listener interfaces. It is read at click time, so
     * changing it after the dialog is shown affects later callbacks.
     */
    private int resultCode;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Color int 0 is fully transparent, which clears the default window background around the
        // content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Does nothing until onCreateDialog has created menuList; before that, the adapter is not
     * attached to any list.
     */
    public void notifyDataSetChanged() {
        if (menuList != null) {
            menuList.notifyDataChanged();
        }
    }

    public void setDismissListener(@Nullable DismissDialogListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setItemClickListener(@Nullable ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.f_c_bottom_menu_dialog, null);
        titleView = view.findViewById(R.id.bottom_menu_title);
        closeButton = view.findViewById(R.id.bottom_close);
        closeButton.setOnClickListener(this);
        menuList = view.findViewById(R.id.menu_list);
        menuList.setLayoutManager(new LinearLayoutManager(getContext()));
        menuList.addItemDecoration(new BottomListDecoration(getContext()));
        menuList.setPullRefreshEnable(false);
        menuList.setPullLoadingEnable(false);

        // Applies a title that was set before the dialog existed; setBottomTitle covers titles set
        // later.
        titleView.setText(title);
        dialog.setContentView(view);
        // 设置点击外边是否可以被取消
        dialog.setCanceledOnTouchOutside(false);
        // 修改 dialog 的背景为透明
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Sizes the window from the display: full screen width, half the screen height, anchored
        // by bottom gravity. For a 1080 x 1920 display this gives a 1080 x 960 window at the
        // bottom edge.
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        attrs.width = getResources().getDisplayMetrics().widthPixels;
        attrs.height = getResources().getDisplayMetrics().heightPixels / 2;
        attrs.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(attrs);
        // The adapter field is read only here, so setAdapter must be called before the dialog is
        // created; a later setAdapter call is never attached to the list.
        menuList.setAdapter(adapter);
        return dialog;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Wraps each adapter item click and forwards it with the current resultCode. itemClickListener
     * is looked up at click time, so setItemClickListener may be called before or after this.
     */
    public void setAdapter(@NonNull MultiTypeAdapter adapter) {
        this.adapter = adapter;
        this.adapter.setOnItemClickListener(new AdapterItemClickListener() {
            @Override
            public void onItemClickListener(View view, TypeViewModel model, String url) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, model, url, resultCode);
                }
            }
        });
    }

    /**
     * Stores the title for onCreateDialog and, if the view already exists, also updates it
     * directly, so either call order works.
     */
    public void setBottomTitle(@NonNull String title) {
        this.title = title;
        if (titleView != null) {

            titleView.setText(title);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Dismisses first, then notifies. This close-button path is the only place in this class
        // that calls dismissListener.
        if (id == R.id.bottom_close) {
            dismiss();
            if (dismissListener != null) {
                dismissListener.onDismiss(resultCode);
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(@NonNull View view, @NonNull TypeViewModel model, @Nullable String url, int resultCode);
    }

    public interface DismissDialogListener {
        void onDismiss(int resultCode);
    }
}
