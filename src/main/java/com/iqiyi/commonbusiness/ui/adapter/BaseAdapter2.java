/*
 * Abstract RecyclerView adapter over a list of Item objects. Each item's getType serves as its
 * view type; subclasses supply the layout and the holder for a type, and binding passes the item,
 * its position and the adapter to the holder. The ItemClickListener set on the adapter is attached
 * to each holder when that holder is created.
 */
package com.iqiyi.commonbusiness.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.log.Logger2;

import com.iqiyi.commonbusiness.ui.adapter.holder.BaseViewHolder;
import com.iqiyi.commonbusiness.ui.adapter.item.Item;
import com.iqiyi.commonbusiness.ui.adapter.item.ItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseAdapter2 extends RecyclerView.Adapter<BaseViewHolder> {
    private static final String TAG = "b";
    private Context context;
    private ItemClickListener callback;
    private List<Item<?>> items;
    /**
     * Holds the most recently created holder for each view type; a later creation for the same
     * type replaces the earlier entry.
     */
    protected final Map<Integer, BaseViewHolder> holders = new HashMap();

    protected abstract BaseViewHolder createViewHolder(View view, int i);

    protected abstract int getItemLayoutRes(int i);

    public BaseAdapter2(Context context, List<Item<?>> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Only holders created after this call get the listener, because it is attached in
     * onCreateViewHolder.
     */
    public void setItemClickListener(ItemClickListener callback) {
        this.callback = callback;
    }

    private void putHolder(int viewType, BaseViewHolder holder) {
        this.holders.put(Integer.valueOf(viewType), holder);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ((Item) this.items.get(position)).getType();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Logger2.log(TAG, "onBindViewHolder");
        // The item is stored on the holder before binding, so a later row click can report it.
        holder.setItem((Item) this.items.get(position));
        holder.bindData(this.context, (Item) this.items.get(position), position, this);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger2.log(TAG, "onCreateViewHolder");
        // Inflates against the parent with attachToRoot false, because RecyclerView attaches the
        // item view itself.
        putHolder(viewType, createViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutRes(viewType), parent, false), viewType));
        BaseViewHolder viewHolder = this.holders.get(Integer.valueOf(viewType));
        viewHolder.bindItemClick(this.callback);
        return viewHolder;
    }
}
