/*
 * Base holder that keeps the bound ListItem and routes clicks on its root view to an
 * ItemClickListener through HolderClickListener. The adapter calls bindListener once when the
 * holder is created, then setItem and bindData on every bind.
 */
package com.iqiyi.finance.wrapper.ui.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.iqiyi.finance.wrapper.ui.adapter.BaseItemAdapter;
import com.iqiyi.finance.wrapper.ui.adapter.item.ItemClickListener;
import com.iqiyi.finance.wrapper.ui.adapter.item.ListItem;

/**
 * T 是数据实体。
 */

public abstract class BaseViewHolder<T extends ListItem> extends RecyclerView.ViewHolder {

    /**
     * Package-visible so HolderClickListener can read the item that is current at click time; it
     * is null until the first setItem.
     */
    T item;

    private View itemView;

    private SparseArray<View> views = new SparseArray<>();

    /**
     * Constructor
     *
     * @param itemView 某一条的view
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    /**
     * 设置实体类更新数据
     * @param item
     */
    public final void setItem(T item) {
        this.item = item;
    }

    public abstract void bindData(Context context,T data,int position,BaseItemAdapter adapter);

    public void bindListener(ItemClickListener listener) {
        itemView.setOnClickListener(new HolderClickListener(this,listener));
    }
}
