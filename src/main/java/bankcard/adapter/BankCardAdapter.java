/*
 * Shows a list of bound bank cards, one row per WBankCardModel, with a bank background, an icon,
 * the bank name, the card type and the masked number. Each row's background URL is stored as the
 * layout tag before loading starts, and BankBgLoadCallback uses that tag to drop bitmaps that come
 * back after the row has been reused. A tap on a row is passed through BankCardClickListener to
 * the fragment's onCardSelected.
 */
package bankcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.finance.security.bankcard.models.WBankCardModel;

import app.bankcard.bind2.BankCardListFragment;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import app.ui.ids.LayoutIds;
import app.ui.ids.ViewIds;

import java.util.List;

public class BankCardAdapter extends RecyclerView.Adapter<BankCardAdapter.BankCardViewHolder> {
    List<WBankCardModel> cards;
    BankCardListFragment listener;
    private Context context;

    public BankCardAdapter(List<WBankCardModel> cardList, Context context, BankCardListFragment bankCardListFragment) {
        this.cards = cardList;
        this.context = context;
        listener = bankCardListFragment;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before the cards arrive.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public void onBindViewHolder(BankCardViewHolder viewHolder, int position) {
        // The background URL is the fixed prefix plus bank_code. It is set as the tag before
        // loadImage is called so the callback can compare it against the URL it was given.
        String bankCode = "https://pay.vendor.example/image/bank_bg/" + cards.get(position).bank_code;
        viewHolder.layout.setTag(bankCode);
        FinanceImageLoader.loadImage(context, bankCode, new BankBgLoadCallback(this, viewHolder), true);
        // Stores the card model on the name view so code holding that view can reach the card.
        viewHolder.bankNameText.setTag(cards.get(position));
        String iconUrl = "https://pay.vendor.example/image/bank_icon/" + cards.get(position).bank_code;
        // The icon URL is set as the tag just before the loader call, which is given only the
        // view.
        viewHolder.bankIcon.setTag(iconUrl);
        FinanceImageLoader.loadImage(viewHolder.bankIcon);
        String bankName = cards.get(position).bank_name;
        viewHolder.bankNameText.setText(bankName);
        String cardType = cards.get(position).card_type;
        viewHolder.cardTypeText.setText(cardType);
        String lastFourDigits = cards.get(position).card_num_last;
        // Only the last digits are shown; for card_num_last "1234" the text is "**** **** ****
        // 1234".
        viewHolder.cardNumText.setText("**** **** **** " + lastFourDigits);
    }

    @Override
    public BankCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.p_w_my_bank_card_item, viewGroup, false);
        return new BankCardViewHolder(view);
    }

    class BankCardViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        private ImageView bankIcon;
        private TextView bankNameText;
        private TextView cardTypeText;
        private TextView cardNumText;

        private BankCardViewHolder(View v) {
            super(v);
            layout = v.findViewById(ViewIds.p_w_bank_card_layout);
            bankIcon = v.findViewById(ViewIds.p_w_my_bank_card_item_bank_icon);
            bankNameText = v.findViewById(ViewIds.p_w_my_bank_card_item_bank_name);
            cardTypeText = v.findViewById(ViewIds.p_w_my_bank_card_item_card_type);
            cardNumText = v.findViewById(ViewIds.p_w_my_bank_card_item_card_num);
            // One listener is attached per holder when it is created. It finds the row position at
            // tap time, so it stays correct when the holder is rebound.
            v.setOnClickListener(new BankCardClickListener(this, BankCardAdapter.this));
        }
    }
}
