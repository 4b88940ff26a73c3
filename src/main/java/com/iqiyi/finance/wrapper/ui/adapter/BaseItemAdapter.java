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

/**
 * Adapter driven by a list of ListItem; each item's view type picks the layout and holder the
 * subclass builds.
 */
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
    protected abstract BaseViewHolder createHolder(View view,int i);
    protected abstract int getItemLayout(int i);

    private void cacheHolder(int i,BaseViewHolder baseViewHolder) {
        holders.put(i, baseViewHolder);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int i) {
        // The type comes from the item, so getItemLayout and createHolder receive this view type,
        // not a position.
        return items.get(i).getViewType();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        Logger2.debug(TAG,"onBindViewHolder");
        // The item is set before bindData, so a click on the row reports the item bound last.
        baseViewHolder.setItem(items.get(i));
        baseViewHolder.bindData(context,items.get(i), i, this);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Logger2.debug(TAG,"onCreateViewHolder");
        // Here i is the view type; the map keeps only the newest holder per type, replacing any
        // earlier one.
        cacheHolder(i,createHolder(LayoutInflater.from(viewGroup.getContext()).inflate(getItemLayout(i), viewGroup, false),i));

        // 获取插叙完成的Holder。
        BaseViewHolder vh =  holders.get(i);
        // 绑定Listener。
        vh.bindListener(listener);
        return vh;
    }

    /**
     * 设置View的点击事件root view holder tag
     * @param listener
     */
    public void setListener(ItemClickListener listener) {
        // Only holders created after this call get the listener; existing holders keep the one
        // bound when they were created.
        this.listener = listener;
    }
}
