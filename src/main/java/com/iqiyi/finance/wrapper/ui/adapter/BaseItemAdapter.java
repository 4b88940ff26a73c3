/*
 * Generic RecyclerView adapter over a list of ListItem entries, where each entry's own view type
 * picks the layout and the holder that subclasses supply. RecyclerView first asks getItemViewType.
 * onCreateViewHolder then inflates the layout from getItemLayout, builds a holder through
 * createHolder and attaches the current click listener. onBindViewHolder hands the item, context,
 * position and adapter to that holder. The listener should be set before holders are created,
 * because each holder copies it once at creation and later setListener calls do not reach existing
 * holders.
 */
package com.iqiyi.finance.wrapper.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.log.Logger2;
import com.iqiyi.finance.wrapper.ui.adapter.holder.BaseViewHolder;
import com.iqiyi.finance.wrapper.ui.adapter.item.ItemClickListener;
import com.iqiyi.finance.wrapper.ui.adapter.item.ListItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final String TAG = "a";

    // 列表数据
    private List<ListItem<?>>   items;

    // 上下文
    private Context             context;

    // ViewHolder
    protected final Map<Integer, BaseViewHolder> holders = new HashMap<>();

    // 事件监听器
    private ItemClickListener listener;

    public BaseItemAdapter(Context context, List<ListItem<?>> list) {
        items = list;
        this.context = context;
    }

    // 获取Holder。
    protected abstract BaseViewHolder createHolder(View view,int viewType);
    /**
     * Layout resource for a given view type; it is inflated with the parent supplying layout
     * params but is not attached to it.
     */
    protected abstract int getItemLayout(int viewType);

    private void cacheHolder(int viewType,BaseViewHolder baseViewHolder) {
        holders.put(viewType, baseViewHolder);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView requests no positions and never reaches
        // items.get.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        Logger2.debug(TAG,"onBindViewHolder");
        // The item is stored on the holder before bindData, so a click reports the entry bound
        // most recently, even after the holder is recycled for another position.
        baseViewHolder.setItem(items.get(position));
        baseViewHolder.bindData(context,items.get(position), position, this);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Logger2.debug(TAG,"onCreateViewHolder");
        // The map keeps only the newest holder per type, replacing any earlier one.
        cacheHolder(viewType,createHolder(LayoutInflater.from(viewGroup.getContext()).inflate(getItemLayout(viewType), viewGroup, false),viewType));

        // 获取插叙完成的Holder。
        BaseViewHolder vh =  holders.get(viewType);
        // 绑定Listener。
        vh.bindListener(listener);
        return vh;
    }

    /**
     * 设置View的点击事件root view holder tag
     * @param listener
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
