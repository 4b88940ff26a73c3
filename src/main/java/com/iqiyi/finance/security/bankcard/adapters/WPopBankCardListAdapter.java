/*
 * RecyclerView adapter for a card picker hosted by WPopBankCardListActivity. Data come from
 * setwBankCardListModel. getItemViewType maps each card's card_type to one of three holders:
 * credit cards get PayBankCardViewHolder, debit cards SelectBankCardViewHolder, and any other
 * value the add-card row. Picking a card writes its card_id into the shared WBankCardListModel,
 * puts the whole model as JSON under the extra "cards", sets a result code chosen by fromPage and
 * goes back through onBackPressed. fromPage must be set before holders are created, because the
 * add-card holder reads it in its constructor.
 */
package com.iqiyi.finance.security.bankcard.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.bankcard.activities.WPopBankCardListActivity;
import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;
import com.iqiyi.finance.security.bankcard.utils.WReqParamSignUtils;

import java.util.ArrayList;

/**
 * 设置/充值/提现/支付二级页收银台列表adapter
 */

public class WPopBankCardListAdapter extends RecyclerView.Adapter<WPopBankCardListAdapter.BaseViewHolder2> {

    private LayoutInflater inflater;
    private WPopBankCardListActivity activity;
    private ArrayList<WBankCardModel> cards;
    /**
     * Shared state for all holders: bindSelection reads its cardId, the add-card row reads
     * creditCards, and the click handlers overwrite cardId. Must be set through
     * setwBankCardListModel before any row is bound.
     */
    private WBankCardListModel cardListModel;


    /**
     * Compared against fixed strings such as "from_recharge" and "from_bank_card_pay". It picks
     * the result code, the add-card label and notice, and whether credit card rows can be chosen.
     */
    private String fromPage;
    /**
     * Defaults used when the setters are never called; both go unchanged to the virtual order
     * request made from the add-card row.
     */
    private String isSetPwd = "1";
    private String orderCode = "";


    public WPopBankCardListAdapter(WPopBankCardListActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public WPopBankCardListAdapter.BaseViewHolder2 onCreateViewHolder(ViewGroup parent,
                                                                      int viewType) {
        WPopBankCardListAdapter.BaseViewHolder2 baseViewHolder;
        // The view types are the codes produced by getItemViewType: 0 for add card, 1 for debit
        // card, -1 for credit card.
        switch (viewType) {
            case 0:
                baseViewHolder = new AddCardViewHolder(inflater, parent);
                break;
            case 1:
                baseViewHolder = new SelectBankCardViewHolder(inflater, parent);
                break;
            case -1:
                baseViewHolder = new PayBankCardViewHolder(inflater, parent);
                break;

            default:
                // getItemViewType returns only 0, 1 or -1, so this is reached only if that mapping
                // gains a value without a matching holder here.
                throw new RuntimeException("Invalid view type: " + viewType);
        }
        return baseViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        WBankCardModel model = getCardAt(position);
        // Starts at 0, so a position outside the list and any card whose card_type is neither
        // "信用卡" nor "借记卡" both become the add-card row.
        int itemType = 0;
        if (model != null) {
            if (model.card_type.equals("信用卡")) {
                itemType = -1;
            } else if (model.card_type.equals("借记卡")) {
                itemType = 1;
            } else {
                itemType = 0;
            }

        }
        return itemType;
    }

    @Override
    public void onBindViewHolder(WPopBankCardListAdapter.BaseViewHolder2 holder,
                                 int position) {
        WBankCardModel model = getCardAt(position);
        holder.bind(activity, position, model);
    }

    /**
     * Call before the adapter creates holders: AddCardViewHolder reads fromPage once in its
     * constructor, and a later change does not update its label.
     */
    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public void setIsSetPwd(String isSetPwd) {
        this.isSetPwd = isSetPwd;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    static class BaseViewHolder2 extends RecyclerView.ViewHolder {
        BaseViewHolder2(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing; each subclass calls it first and then binds its own views, so shared
         * binding added here reaches all three row types.
         */
        void bind(Context context, int position, WBankCardModel card) {
            // no op
        }
    }

    private WBankCardModel getCardAt(int position) {
        // Bounds-checked lookup: with three cards, positions 0 to 2 return a card and -1 or 3
        // return null. A null cards list gives a count of 0, so every position returns null.
        return position < 0 || position >= getItemCount() ? null : cards.get(position);

    }

    /**
     * With no stored cardId, the row at position 0 is marked; otherwise each row whose card_id
     * matches is marked. Example: an empty cardId with rows 0 to 2 marks only row 0, while cardId
     * "c2" marks only the card whose card_id is "c2".
     */
    private void bindSelection(ImageView selectionIcon, int position, WBankCardModel card) {
        if (TextUtils.isEmpty(cardListModel.cardId)) {
            //未选过卡时默认选择第一个
            if (position == 0) {
                selectionIcon.setSelected(true);
            } else {
                selectionIcon.setSelected(false);
            }
        } else {
            //已有选中的卡
            if (card.card_id.equals(cardListModel.cardId)) {
                selectionIcon.setSelected(true);
            } else {
                selectionIcon.setSelected(false);
            }
        }

    }

    private class AddCardViewHolder extends BaseViewHolder2 {
        private RelativeLayout addCardLayout;
        private TextView addCardTextView;
        private RelativeLayout noticeLayout;

        AddCardViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.p_w_add_bank_card_item, parent, false));
            addCardLayout = itemView.findViewById(R.id.p_w_add_rel);
            addCardTextView = itemView.findViewById(R.id.p_w_add_card_tv);
            noticeLayout = itemView.findViewById(R.id.p_w_card_notice);

            // Only the pay flow swaps in its own label; other flows keep the text from the layout.
            if("from_bank_card_pay".equals(fromPage)){
              addCardTextView.setText(activity.getString(R.string.p_w_add_bank_card));
            }

        }

        @Override
        void bind(Context context, int position, WBankCardModel card) {
            super.bind(context, position, card);
            // Set again on every bind, replacing any earlier listener. It reads isSetPwd, fromPage
            // and orderCode when tapped, so their latest values are sent.
            addCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    PayPingbackHelper.add("t", "20")
                            .add("rpage", "selectcard_card2nd")
                            .add("rseat", "add_card")
                            .send();

                    WReqParamSignUtils.getVirsualOrderCode(activity, isSetPwd, fromPage, orderCode);
                }
            });

            if ("from_bank_card_pay".equals(fromPage)) {
                noticeLayout.setVisibility(View.GONE);
            } else {
                //有信用卡时展示提醒
                boolean isShowCreditCard = cardListModel.creditCards != null && cardListModel.creditCards.size() > 0;
                // The notice shows only when the model lists at least one credit card; a null
                // creditCards list counts as none.
                if (isShowCreditCard) {
                    noticeLayout.setVisibility(View.VISIBLE);
                } else {
                    noticeLayout.setVisibility(View.GONE);
                }
            }

        }


    }

    /**
     * Debit card row: always selectable, it sends a pingback on tap and returns the selection for
     * each of the four fromPage values it knows.
     */
    private class SelectBankCardViewHolder extends BaseViewHolder2 {
        private ImageView iconView;
        private TextView nameView;
        private ImageView selectedIcon;


        SelectBankCardViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.p_w_bank_card_item, parent, false));
            iconView = (ImageView) itemView.findViewById(R.id.p_w_icon);
            nameView = (TextView) itemView.findViewById(R.id.p_w_name_tv);
            selectedIcon = (ImageView) itemView.findViewById(R.id.p_w_selected_icon);
        }

        @Override
        void bind(Context context, int position, WBankCardModel card) {
            super.bind(context, position, card);
            iconView.setTag(card.bank_icon);
            FinanceImageLoader.loadImage(iconView);
            // Label example: bank_name "B", card_type "借记卡" and card_num_last "1234" give "B借记卡
            // (1234)".
            String cardNum = card.bank_name + card.card_type + "  ("
                    + card.card_num_last + ")";
            nameView.setText(cardNum);

            bindSelection(selectedIcon, position, card);
            //选择后返回数据
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayPingbackHelper.add("t", "20")
                            .add("rpage", "selectcard_card2nd")
                            .add("rseat", "binded_card")
                            .send();
                    // Written into the shared model before serialising, so the JSON sent back
                    // carries the chosen card_id; the model also stays changed for later binds.
                    cardListModel.cardId = card.card_id;
                    Intent intent = new Intent();
                    intent.putExtra("cards", new Gson().toJson(cardListModel));
                    //通知上级页改变数据
                    switch (fromPage) {
                        case "from_recharge":
                            activity.setResult(1005, intent);
                            break;
                        case "from_withdraw":
                            activity.setResult(1007, intent);
                            break;
                        case "from_bank_card_pay":
                            activity.setResult(1009, intent);
                            break;
                        case "from_bank_set_or_reset_pwd":
                            activity.setResult(1014, intent);
                            break;
                        // Any other fromPage sets no result code, but onBackPressed below still
                        // runs.
                        default:
                            break;
                    }
                    // Called after setResult so the result is already in place when the activity
                    // goes back.
                    activity.onBackPressed();
                }
            });
        }

    }

    /**
     * Credit card row: selectable only in the bank card pay and set or reset password flows, and
     * greyed out with no selection mark elsewhere.
     */
    private class PayBankCardViewHolder extends BaseViewHolder2 {
        private ImageView iconView;
        private TextView nameView;
        private ImageView selectedIcon;

        PayBankCardViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.p_w_bank_card_item, parent, false));
            iconView = (ImageView) itemView.findViewById(R.id.p_w_icon);
            nameView = (TextView) itemView.findViewById(R.id.p_w_name_tv);
            selectedIcon = (ImageView) itemView.findViewById(R.id.p_w_selected_icon);
        }

        @Override
        void bind(Context context, int position, WBankCardModel card) {
            super.bind(context, position, card);
            iconView.setTag(card.bank_icon);
            FinanceImageLoader.loadImage(iconView);
            String cardNum = card.bank_name + card.card_type + "  ("
                    + card.card_num_last + ")";
            nameView.setText(cardNum);

            bindSelection(selectedIcon, position, card);
            //只有银行卡支付和设置/重置密码进入才支持选择
            if ("from_bank_card_pay".equals(fromPage) || "from_bank_set_or_reset_pwd".equals(fromPage)) {
                //选择后返回数据
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same as the debit row's handler but without a pingback, and only these
                        // two flows can reach it.
                        cardListModel.cardId = card.card_id;
                        Intent intent = new Intent();
                        intent.putExtra("cards", new Gson().toJson(cardListModel));
                        //通知上级页改变数据
                        switch (fromPage) {
                            case "from_bank_card_pay":
                                activity.setResult(1009, intent);
                                break;
                            case "from_bank_set_or_reset_pwd":
                                activity.setResult(1014, intent);
                                break;
                            default:
                                break;
                        }
                        activity.onBackPressed();
                    }
                });


            }
            else{
                // ImageView.setAlpha(int) takes 0 to 255, so 0x42 (66) leaves the icon at about
                // 26% opacity as part of the greyed-out look.
                iconView.setAlpha(0x42);
                nameView.setTextColor(context.getResources().getColor(R.color.p_color_999999));
                selectedIcon.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Keeps the model and its cards list by reference. It does not notify the RecyclerView, so a
     * caller that sets data after the adapter is attached must refresh it.
     */
    public void setwBankCardListModel(WBankCardListModel beans) {
        this.cardListModel = beans;
        this.cards = beans.cards;
    }
}
