/*
 * Base class for RecyclerView rows that each bind one typed view model. The holder keeps the last
 * model passed to setViewModel and reports it when the whole row is clicked. Subclasses fill the
 * row's views in setUpView.
 */
package com.iqiyi.finance.wrapper.ui.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iqiyi.finance.wrapper.ui.adapter.MultiTypeAdapter;
import com.iqiyi.finance.wrapper.ui.adapter.inter.AdapterItemClickListener;
import com.iqiyi.finance.wrapper.ui.adapter.inter.TypeViewModel;

/**
 * Row holder of MultiTypeAdapter. The adapter stores the bound model with setViewModel before
 * setUpView, and a whole-row click reports that model with the action "holder_click".
 */
public abstract class MultiTypeViewHolder<T extends TypeViewModel<?>> extends RecyclerView.ViewHolder {

    /**
     * Raw-typed copy of the bound model. It starts null, so a click before setViewModel passes
     * null to the listener.
     */
    private TypeViewModel viewModel;

    public MultiTypeViewHolder(View itemView) {
        super(itemView);
    }

    public void setViewModel(TypeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void registerClickListener(final AdapterItemClickListener clickListener) {
        // The model is read when the click happens, not when the listener is registered, so a
        // later setViewModel changes what the click reports.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClickListener(view, viewModel, "holder_click");
                }
            }
        });
    }

    public abstract void setUpView(Context context, T viewModel, int position, MultiTypeAdapter adapter);
}
