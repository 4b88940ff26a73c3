/*
 * Binds a section-title row. The constructor finds the title TextView once, and each bind copies
 * the model's title into it.
 */
package com.iqiyi.finance.smallchange.plus.ui.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.commonbusiness.ui.adapter.MultiTypeAdapter;
import com.iqiyi.commonbusiness.ui.adapter.holder.BaseViewHolder;
import com.iqiyi.commonbusiness.ui.adapter.inter.TypeViewModel;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.viewmodels.DetailTitleViewModel;

public class DetailTitleHolder extends BaseViewHolder<TypeViewModel<DetailTitleViewModel>> {

    private TextView titleView;


    public DetailTitleHolder(View rootView) {
        super(rootView);
        titleView = (TextView) rootView.findViewById(R.id.data_title);

    }

    @Override
    public void setUpView(@NonNull Context context, @NonNull TypeViewModel<DetailTitleViewModel> item, int position, @NonNull MultiTypeAdapter adapter) {
        DetailTitleViewModel model = item.getModel();
        // A null model skips the update and leaves the TextView's current text unchanged.
        if (model != null) {
            titleView.setText(model.dataTitle);
        }
    }
}
