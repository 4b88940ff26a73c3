/*
 * Handles a tap on a selectable credit-card row. It records the card id in the shared list model
 * and returns the model as JSON. The result code comes from the source: 1009 for
 * from_bank_card_pay and 1014 for from_bank_set_or_reset_pwd. The screen closes in every case.
 */
package bankcard.adapter;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;

class CardSelectClickListener implements View.OnClickListener {
    final PopCardAdapter.CardViewHolder holder;
    final WBankCardModel card;

    CardSelectClickListener(PopCardAdapter.CardViewHolder viewHolder, WBankCardModel model) {
        holder = viewHolder;
        card = model;
    }

    @Override
    public void onClick(View view) {
        holder.adapter.cardListModel.cardId = card.card_id;
        Intent intent = new Intent();
        intent.putExtra("cards", new Gson().toJson(holder.adapter.cardListModel));
        String source = holder.adapter.source;
        int i = -1;
        // The switch on hashCode chooses a candidate, and each case checks equals so a different
        // string with the same hash is not matched. A null source throws here.
        switch (source.hashCode()) {
            case -694591876:
                if (source.equals("from_bank_set_or_reset_pwd")) {
                    i = 1;
                    break;
                }
                break;
            case 1914304967:
                if (source.equals("from_bank_card_pay")) {
                    i = 0;
                    break;
                }
                break;
        }
        // A source that matched neither case leaves i at -1, so no result is set before the screen
        // closes.
        switch (i) {
            case 0:
                holder.adapter.activity.setResult(1009, intent);
                break;
            case 1:
                holder.adapter.activity.setResult(1014, intent);
                break;
        }
        holder.adapter.activity.onBackPressed();
    }
}
