/*
 * Holder for rows of any model type whose setUpView does nothing, so a bound row shows only what
 * its inflated layout already contains and nothing from the view model.
 */
package com.iqiyi.commonbusiness.ui.adapter.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.iqiyi.finance.wrapper.ui.adapter.MultiTypeAdapter;
import com.iqiyi.finance.wrapper.ui.adapter.inter.TypeViewModel;

public class FmMainTextHolder<T> extends com.iqiyi.finance.wrapper.ui.adapter.holder.MultiTypeViewHolder<TypeViewModel<T>> {

    public FmMainTextHolder(View view) {
        super(view);
    }

    @Override
    public void setUpView(@NonNull Context context,
                          @NonNull TypeViewModel<T> viewModel,
                          int position,
                          @NonNull MultiTypeAdapter multiTypeAdapter) {

    }
}
