/*
 * Shows a list of TypeViewModel rows, where each row's getViewType picks the layout and holder
 * that subclasses supply through createHolderLayout and createTypeHolder. Creating a holder
 * inflates the layout, builds the holder, records it as the latest holder of its type and attaches
 * the current click listener. Binding hands the holder its row model, the context given to the
 * constructor and this adapter.
 */
package com.iqiyi.commonbusiness.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.commonbusiness.ui.adapter.holder.BaseViewHolder;
import com.iqiyi.commonbusiness.ui.adapter.inter.AdapterItemClickListener;
import com.iqiyi.commonbusiness.ui.adapter.inter.TypeViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class MultiTypeAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final String logTag = MultiTypeAdapter.class.getSimpleName();

    @NonNull
    private List<TypeViewModel<?>> viewModels;

    @NonNull
    private Context context;

    /**
     * Holds only the most recently created holder for each view type, replacing any earlier holder
     * of that type; getTypeHolder returns null for a type not yet created.
     */
    @NonNull
    protected final Map<Integer, BaseViewHolder> mTypeFactory = new HashMap<>();

    @Nullable
    private AdapterItemClickListener itemClickListener;

    public MultiTypeAdapter(@NonNull Context mContext,
                            @NonNull List<TypeViewModel<?>> viewModels) {
        // The list is kept by reference, so later changes to it show after the matching notify
        // call.
        this.viewModels = viewModels;
        this.context = mContext;
    }

    private void putTypeHolder(int typeHolder, BaseViewHolder holder) {
        mTypeFactory.put(typeHolder, holder);
    }

    protected abstract int createHolderLayout(int viewType);

    protected abstract BaseViewHolder createTypeHolder(View itemView, int viewType);

    @Override
    public int getItemCount() {
        return viewModels == null ? 0 : viewModels.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        DbLog.d(logTag, "onCreateViewHolder");
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(createHolderLayout(viewType), viewGroup, false);
        BaseViewHolder viewHolder = createTypeHolder(view, viewType);
        putTypeHolder(viewType, viewHolder);
        BaseViewHolder holder = mTypeFactory.get(viewType);
        // The listener is passed only when a holder is created, so setOnItemClickListener must be
        // called before holders are created for it to reach them.
        holder.registerClickListener(itemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        DbLog.d(logTag, "onBindViewHolder");
        holder.setViewModel(viewModels.get(position));
        holder.setUpView(context, viewModels.get(position), position, this);
    }

    @Override
    public int getItemViewType(int position) {
        return viewModels.get(position).getViewType();
    }

    public void setOnItemClickListener(@Nullable AdapterItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Nullable
    protected BaseViewHolder getTypeHolder(int viewType) {
        return mTypeFactory.get(viewType);
    }

}
