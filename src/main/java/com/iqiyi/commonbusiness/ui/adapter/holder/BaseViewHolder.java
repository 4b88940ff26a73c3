/*
 * Generic RecyclerView holder base that remembers the item it is bound to and sends clicks on its
 * whole row to an ItemClickListener through HolderClickListener; subclasses fill their views in
 * bindData.
 */
package com.iqiyi.commonbusiness.ui.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.iqiyi.commonbusiness.ui.adapter.BaseAdapter2;
import com.iqiyi.commonbusiness.ui.adapter.item.Item;
import com.iqiyi.commonbusiness.ui.adapter.item.ItemClickListener;

public abstract class BaseViewHolder<T extends Item> extends RecyclerView.ViewHolder {
    private View itemView;
    T item;
    private SparseArray<View> views = new SparseArray();

    public abstract void bindData(Context context, T t, int i, BaseAdapter2 baseAdapter2);

    public final void setItem(T item) {
        // BaseAdapter2 sets this before calling bindData, so a row click reports the item most
        // recently bound to this row.
        this.item = item;
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public void bindItemClick(ItemClickListener callback) {
        this.itemView.setOnClickListener(new HolderClickListener(this, callback));
    }
}
