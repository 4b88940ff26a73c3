/*
 * Handles a tap on a bound debit-card row in the pop-up list. It stores the chosen card id in the
 * shared list model, serializes the whole model to JSON as the "cards" extra, sets an activity
 * result code chosen by the adapter's source, and closes the screen through onBackPressed.
 */
package bankcard.adapter;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;

import app.pingback.BasePingback;
import app.pingback.PayPingback;
import app.pingback.PingbackSender;

class BindedCardClickListener implements View.OnClickListener {
    final PopCardAdapter.BindedCardViewHolder holder;
    final WBankCardModel card;

    BindedCardClickListener(PopCardAdapter.BindedCardViewHolder viewHolder, WBankCardModel model) {
        holder = viewHolder;
        card = model;
    }

    @Override
    public void onClick(View view) {
        BasePingback pingback = PingbackSender.withParam("t", "20");
        pingback.addParam("rpage", "selectcard_card2nd");
        ((PayPingback)pingback).addParam("rseat", "binded_card");
        ((PayPingback)pingback).post();
        // Writes into the model object the adapter shares, so the next updateSelection pass also
        // sees this card as selected.
        holder.adapter.cardListModel.cardId = card.card_id;
        Intent intent = new Intent();
        intent.putExtra("cards", new Gson().toJson(holder.adapter.cardListModel));
        String source = holder.adapter.source;
        int i = -1;
        // A string switch on a null source throws NullPointerException, so setSource must have
        // been called with a non-null value before a tap.
        switch (source) {
            case "from_recharge":
                i = 0;
                break;
            case "from_bank_set_or_reset_pwd":
                i = 3;
                break;
            case "from_withdraw":
                i = 1;
                break;
            case "from_bank_card_pay":
                i = 2;
                break;
        }
        // Result codes by source: from_recharge 1005, from_withdraw 1007, from_bank_card_pay 1009,
        // from_bank_set_or_reset_pwd 1014. Any other source sets no result, but the screen still
        // closes.
        switch (i) {
            case 0:
                holder.adapter.activity.setResult(1005, intent);
                break;
            case 1:
                holder.adapter.activity.setResult(1007, intent);
                break;
            case 2:
                holder.adapter.activity.setResult(1009, intent);
                break;
            case 3:
                holder.adapter.activity.setResult(1014, intent);
                break;
        }
        holder.adapter.activity.onBackPressed();
    }
}
