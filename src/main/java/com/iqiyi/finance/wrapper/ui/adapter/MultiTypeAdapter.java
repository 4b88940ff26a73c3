/*
 * A RecyclerView adapter that renders a list of TypeViewModel items, choosing a layout and holder
 * for each view type. getItemViewType reads the type from each model. onCreateViewHolder asks the
 * subclass for that type's layout and holder, records the holder in mTypeFactory and attaches the
 * click listener. onBindViewHolder then hands the holder its model, its position and this adapter.
 */
package com.iqiyi.finance.wrapper.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.finance.wrapper.ui.adapter.holder.MultiTypeViewHolder;
import com.iqiyi.finance.wrapper.ui.adapter.inter.AdapterItemClickListener;
import com.iqiyi.finance.wrapper.ui.adapter.inter.TypeViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MultiTypeAdapter extends RecyclerView.Adapter<MultiTypeViewHolder> {

    private static final String TAG = MultiTypeAdapter.class.getSimpleName();

    /**
     * Keeps only the most recently created holder for each view type, because each creation
     * overwrites the entry; getTypeHolder reads from this map.
     */
    @NonNull
    protected final Map<Integer, MultiTypeViewHolder> mTypeFactory = new HashMap<>();

    @NonNull
    private List<TypeViewModel<?>> viewModels;

    @Nullable
    private AdapterItemClickListener itemClickListener;

    @NonNull
    private Context context;

    public MultiTypeAdapter(@NonNull Context context, @NonNull List<TypeViewModel<?>> viewModels) {
        this.viewModels = viewModels;
        this.context = context;
    }

    /**
     * Only swaps the list reference. Nothing here notifies RecyclerView, so any refresh is up to
     * the caller.
     */
    public void setList(@NonNull List<TypeViewModel<?>> viewModels) {
        this.viewModels = viewModels;
    }

    private void putTypeHolder(int type, MultiTypeViewHolder holder) {
        mTypeFactory.put(type, holder);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return viewModels == null ? 0 : viewModels.size();
    }

    @NonNull
    @Override
    public MultiTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DbLog.d(TAG, "onCreateViewHolder");
        View view = LayoutInflater.from(parent.getContext()).inflate(createHolderLayout(viewType), parent, false);
        // The holder is stored first and then read back from the map, so the holder returned is
        // the one just created.
        putTypeHolder(viewType, createTypeHolder(view, viewType));
        MultiTypeViewHolder baseViewHolder = mTypeFactory.get(viewType);
        // The listener is attached only when a holder is created, so setOnItemClickListener
        // affects only holders created after it is called.
        baseViewHolder.registerClickListener(itemClickListener);
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MultiTypeViewHolder holder, int position) {
        DbLog.d(TAG, "onBindViewHolder");
        holder.setViewModel(viewModels.get(position));
        holder.setUpView(context, viewModels.get(position), position, this);
    }

    @Override
    public int getItemViewType(int position) {
        // This value is the key later passed to createHolderLayout and createTypeHolder, and it
        // selects the layout and holder for the position.
        return viewModels.get(position).getViewType();
    }

    public void setOnItemClickListener(@Nullable AdapterItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Nullable
    protected MultiTypeViewHolder getTypeHolder(int type) {
        return mTypeFactory.get(type);
    }

    protected abstract int createHolderLayout(int viewType);

    protected abstract MultiTypeViewHolder createTypeHolder(View view, int type);

}
