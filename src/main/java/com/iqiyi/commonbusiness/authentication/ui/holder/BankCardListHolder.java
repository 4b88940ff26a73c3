/*
 * Binds one row of the bank card list. The constructor looks up the icon, title and description
 * views once, and setUpView fills them from the BankCardListViewModel inside each TypeViewModel.
 * The description depends on the card's status string, and the icon is either loaded from its URL
 * or cleared, so a reused row does not keep another card's state.
 */
package com.iqiyi.commonbusiness.authentication.ui.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basefinance.imageloader.AbstractImageLoader;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.commonbusiness.authentication.viewmodel.BankCardListViewModel;
import com.iqiyi.commonbusiness.config.Constant;
import com.iqiyi.finance.wrapper.ui.adapter.MultiTypeAdapter;
import com.iqiyi.finance.wrapper.ui.adapter.holder.BaseViewHolder;
import com.iqiyi.finance.wrapper.ui.adapter.inter.AdapterItemClickListener;
import com.iqiyi.finance.wrapper.ui.adapter.inter.TypeViewModel;
import com.iqiyi.pay.finance.R;

/**
 * 展示在银行卡列表页的每个holder对象
 *
 */
public class BankCardListHolder extends BaseViewHolder<TypeViewModel<BankCardListViewModel>> {

    /**
     * Tag for the debug logs written by the image load callbacks.
     */
    private static final String logTag = BankCardListHolder.class.getSimpleName();
    private ImageView bankIconView;
    private TextView titleView;
    private TextView descView;


    public BankCardListHolder(View itemView) {
        super(itemView);
        bankIconView = itemView.findViewById(R.id.bank_icon);
        titleView = itemView.findViewById(R.id.title_text);
        descView = itemView.findViewById(R.id.desc_text);
    }

    @Override
    public void registerClickListener(AdapterItemClickListener clickListener) {
        super.registerClickListener(clickListener);
    }

    @Override
    public void setUpView(Context context, TypeViewModel<BankCardListViewModel> typeViewModel, final int position, final MultiTypeAdapter adapter) {
        final BankCardListViewModel cardModel = typeViewModel.getModel();
        titleView.setText(cardModel.getTitle());
        // Only status "1" (CARD_AVAIABLE) shows the tips; any other value, including "2" or null,
        // shows statusDes instead. The constant is the receiver of equals, so a null status does
        // not throw.
        if (Constant.CardDataConstant.CARD_AVAIABLE.equals(cardModel.getStatus())) {
            descView.setText(cardModel.getTips());
        } else {
            descView.setText(cardModel.getStatusDes());
        }

        // This is skipped when the URL is null or empty. In that case the icon view is cleared,
        // so it does not keep whatever it showed before.
        if (!TextUtils.isEmpty(cardModel.getBankIconUrl())) {
            // The URL is stored as the view's tag before loadImage, which is handed the view and a
            // listener but not the URL itself.
            bankIconView.setTag(cardModel.getBankIconUrl());
            FinanceImageLoader.loadImage(bankIconView, new AbstractImageLoader.ImageListener() {
                @Override
                public void onSuccessResponse(Bitmap response, String url) {
                    // Both callbacks only log; the image view is not touched here.
                    DbLog.d(logTag,
                            cardModel.getTitle() + "onSuccessResponse");
                }

                @Override
                public void onErrorResponse(int error) {
                    DbLog.d(logTag, "onErrorResponse: " + error);
                }
            }, false);
        } else {
            bankIconView.setTag(null);
            bankIconView.setImageDrawable(null);
        }
    }
}
