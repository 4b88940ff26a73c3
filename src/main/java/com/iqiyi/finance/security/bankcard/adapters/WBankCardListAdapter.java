/*
 * RecyclerView adapter for the user's bank card list. Each row shows a card's bank icon, bank
 * name, card type and last digits over a background image, and both images come from URLs built
 * from the card's bank_code. The background loads through a listener, and the row layout's tag
 * holds the URL it expects, so a response for a row since rebound to another card is dropped.
 * Tapping a row hands that card to WBankCardListState and sends a pingback.
 */
package com.iqiyi.finance.security.bankcard.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.imageloader.AbstractImageLoader;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;
import com.iqiyi.finance.security.bankcard.states.WBankCardListState;

import java.util.List;

/**
 * 我的银行卡列表adapter
 */

public class WBankCardListAdapter
        extends RecyclerView.Adapter<WBankCardListAdapter.BankCardViewHolder> {

    /**
     * Held by reference, not copied, so changes the owner makes to this list show up on the next
     * bind.
     */
    private List<WBankCardModel> bankCards;
    private Context context;
    private WBankCardListState listState;

    public WBankCardListAdapter(List<WBankCardModel> beans, Context context, WBankCardListState listState) {
        this.bankCards = beans;
        this.context = context;
        this.listState = listState;
    }

    @Override
    public BankCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.p_w_my_bank_card_item, parent, false);
        return new BankCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BankCardViewHolder holder, int position) {

        /**
         * 请求银行卡背景图
         */
        final String backImageUrl = "https://pay.example/image/bank_bg/" + bankCards.get(position).bank_code;
        // Set before the load starts so the success check below compares against the URL of the
        // card this holder shows now.
        holder.cardLayout.setTag(backImageUrl);
        // The result arrives through the listener: success makes the bitmap the card layout's
        // background if the layout still shows this URL, and an error leaves the background as it is.
        FinanceImageLoader.loadImage(context, backImageUrl, new AbstractImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(int code) {
            }

            @Override
            public void onSuccessResponse(Bitmap bitmap, String url) {
                // Guards against recycled holders: if a holder is bound to bank code A and then
                // rebound to B before A's image arrives, the tag now holds B's URL, so A's bitmap
                // is discarded.
                if (!backImageUrl.equals(holder.cardLayout.getTag())) {
                    return;
                }
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                holder.cardLayout.setBackgroundDrawable(bitmapDrawable);

            }
        }, true);

        /**
         * 卡片数据设定和关联，后续取值
         */
        holder.bankNameView.setTag(bankCards.get(position));
        /**
         * 请求银行图标
         */
        String url = "https://pay.example/image/bank_icon/" + bankCards.get(position).bank_code;
        // The URL goes into the tag just before the view is handed to the loader, which receives
        // no URL argument.
        holder.bankIconView.setTag(url);
        FinanceImageLoader.loadImage(holder.bankIconView);

        String bankName = bankCards.get(position).bank_name;
        holder.bankNameView.setText(bankName);

        String cardType = bankCards.get(position).card_type;
        holder.cardTypeView.setText(cardType);

        String cardNum = bankCards.get(position).card_num_last;
        // Only the last digits are known, so the first three groups are fixed masks: card_num_last
        // "1234" shows as "**** **** **** 1234".
        holder.cardNumView.setText("**** **** **** " + cardNum);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before data arrives.
        return bankCards == null ? 0 : bankCards.size();
    }

    class BankCardViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout cardLayout;
        private ImageView bankIconView;
        private TextView bankNameView;
        private TextView cardTypeView;
        private TextView cardNumView;

        private BankCardViewHolder(View view) {
            super(view);
            cardLayout = view.findViewById(R.id.p_w_bank_card_layout);
            bankIconView = view.findViewById(R.id.p_w_my_bank_card_item_bank_icon);
            bankNameView = view.findViewById(R.id.p_w_my_bank_card_item_bank_name);
            cardTypeView = view.findViewById(R.id.p_w_my_bank_card_item_card_type);
            cardNumView = view.findViewById(R.id.p_w_my_bank_card_item_card_num);


            // Set once per holder, not per bind, so the card is looked up by the holder's position
            // at click time rather than captured at bind.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listState.toUnBindBankCardPage(bankCards.get(getPosition()));

                    PayPingbackHelper.sendPingback("20", "bankcard", "binded_card", "binded_card");
                }
            });
        }
    }
}
