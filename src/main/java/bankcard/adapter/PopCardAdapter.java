/*
 * Fills the pop-up bank-card list from a WBankCardListModel and returns the chosen card to
 * WPopBankCardListActivity. The view type comes from each card's card_type, and that type chooses
 * among three holders: credit-card rows, debit-card rows, and the add-card row used for any other
 * type. The holders are inner classes, so they read the adapter's source and cardListModel
 * directly, and their click listeners write the chosen card id back into that same model.
 * setCardListModel, and normally setSource, must be called before rows are created or bound,
 * because both fields are dereferenced while binding.
 */
package bankcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.finance.security.bankcard.activities.WPopBankCardListActivity;
import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;

import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import app.ui.ids.BankCardColors;
import app.ui.ids.LayoutIds;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;

import java.util.ArrayList;

public class PopCardAdapter extends RecyclerView.Adapter<PopCardAdapter.BaseCardViewHolder> {
    private LayoutInflater inflater;
    WPopBankCardListActivity activity;
    /**
     * Shared with the click listeners, which set cardId on it; updateSelection reads cardId to
     * decide which row is marked.
     */
    WBankCardListModel cardListModel;
    /**
     * The same list object as cardListModel.cards, assigned in setCardListModel.
     */
    private ArrayList<WBankCardModel> cards;
    String source;
    /**
     * Defaults passed to the virtual-order request from the add-card row unless the setters
     * replace them.
     */
    String paymentType = "1";
    String selectedCardId = "";

    public PopCardAdapter(WPopBankCardListActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    /**
     * card_type "信用卡" gives -1 and "借记卡" gives 1; any other value, and any position out of range,
     * gives 0, the add-card row. card_type must not be null, since equals is called on it.
     */
    public int getItemViewType(int position) {
        WBankCardModel card = getCardAt(position);
        if (card != null) {
            if (card.card_type.equals("信用卡")) {
                return -1;
            } else if (card.card_type.equals("借记卡")) {
                return 1;
            }
        }
        return 0;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setSelectedCardId(String selectedCardId) {
        this.selectedCardId = selectedCardId;
    }

    /**
     * Accepts only the three types from getItemViewType; any other value throws.
     */
    public BaseCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case -1:
                return new CardViewHolder(inflater, parent);
            case 0:
                return new AddCardViewHolder(inflater, parent);
            case 1:
                return new BindedCardViewHolder(inflater, parent);
            default:
                throw new RuntimeException("Invalid view type: " + viewType);
        }
    }

    /**
     * Returns null instead of throwing for a negative position or one at or past the end.
     */
    private WBankCardModel getCardAt(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return cards.get(position);
    }

    public void onBindViewHolder(BaseCardViewHolder holder, int position) {
        WBankCardModel card = getCardAt(position);
        holder.bindItem(activity, position, card);
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * With no chosen id yet, the first row is marked: for cardId "" only position 0 is selected.
     * Once an id is set, only the row whose card_id equals it is selected, so card_id must not be
     * null there.
     */
    private void updateSelection(ImageView selectedIcon, int position, WBankCardModel card) {
        if (TextUtils.isEmpty(cardListModel.cardId)) {
            if (position == 0) {
                selectedIcon.setSelected(true);
            } else {
                selectedIcon.setSelected(false);
            }
        } else if (card.card_id.equals(cardListModel.cardId)) {
            selectedIcon.setSelected(true);
        } else {
            selectedIcon.setSelected(false);
        }
    }

    /**
     * Replaces the model and list but does not notify the adapter, so the caller has to refresh
     * the view.
     */
    public void setCardListModel(WBankCardListModel cardListModel) {
        this.cardListModel = cardListModel;
        cards = cardListModel.cards;
    }

    class AddCardViewHolder extends BaseCardViewHolder {
        /**
         * Field initializers run after super(...), so itemView already holds the inflated layout
         * when these lookups run.
         */
        final PopCardAdapter adapter = PopCardAdapter.this;
        private RelativeLayout addCardLayout = (RelativeLayout) itemView.findViewById(ViewIds.p_w_add_rel);
        private TextView addCardText = (TextView) itemView.findViewById(ViewIds.p_w_add_card_tv);
        private RelativeLayout noticeLayout = (RelativeLayout) itemView.findViewById(ViewIds.p_w_card_notice);

        AddCardViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(LayoutIds.p_w_add_bank_card_item,
                    parent, false));
            // source is read once, when the holder is created. A later setSource does not change
            // this text on holders that already exist.
            if ("from_bank_card_pay".equals(source)) {
                addCardText.setText(activity.getString(StringIds.p_w_add_bank_card));
            }
        }

        @Override
        void bindItem(Context context, int position, WBankCardModel card) {
            super.bindItem(context, position, card);
            // A new listener is attached on every bind.
            addCardLayout.setOnClickListener(new AddCardClickListener(this));
            // In the card-pay flow the notice is always hidden, whatever credit cards the model
            // holds.
            if ("from_bank_card_pay".equals(source)) {
                noticeLayout.setVisibility(View.GONE);
                return;
            }

            // The notice shows only when the model has a non-null, non-empty creditCards list.
            boolean creditCardPaymentSupported = (cardListModel.creditCards != null && cardListModel.creditCards.size() > 0);
            if (creditCardPaymentSupported) {
                noticeLayout.setVisibility(View.VISIBLE);
            } else {
                noticeLayout.setVisibility(View.GONE);
            }
        }
    }

    class BindedCardViewHolder extends BaseCardViewHolder {
        final PopCardAdapter adapter = PopCardAdapter.this;
        private ImageView iconView = (ImageView) itemView.findViewById(ViewIds.p_w_icon);
        private TextView nameText = (TextView) itemView.findViewById(ViewIds.p_w_name_tv);
        private ImageView selectedIcon = (ImageView) itemView.findViewById(ViewIds.p_w_selected_icon);

        BindedCardViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate( LayoutIds.p_w_bank_card_item,
                    parent, false));
        }

        @Override
        void bindItem(Context context, int position, WBankCardModel card) {
            super.bindItem(context, position, card);
            iconView.setTag(card.bank_icon);
            FinanceImageLoader.loadImage(iconView);
            // For bank_name "B", card_type "T" and card_num_last "1234" this gives "BT  (1234)".
            // String.valueOf turns a null bank name into "null".
            String nameStr = new StringBuilder(String.valueOf(card.bank_name)).append(card.card_type).append("  (").append(card.card_num_last).append(")").toString();
            nameText.setText(nameStr);
            updateSelection(selectedIcon, position, card);
            // The listener is replaced on each bind so it carries the card now shown in this row.
            itemView.setOnClickListener(new BindedCardClickListener(this, card));
        }
    }

    class CardViewHolder extends BaseCardViewHolder {
        final PopCardAdapter adapter = PopCardAdapter.this;
        private ImageView iconView = (ImageView) itemView.findViewById(ViewIds.p_w_icon);
        private TextView nameText = (TextView) itemView.findViewById(ViewIds.p_w_name_tv);
        private ImageView selectedIcon = (ImageView) itemView.findViewById(ViewIds.p_w_selected_icon);

        CardViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate( LayoutIds.p_w_bank_card_item, parent, false));
        }

        @Override
        void bindItem(Context context, int position, WBankCardModel card) {
            super.bindItem(context, position, card);
            iconView.setTag(card.bank_icon);
            FinanceImageLoader.loadImage(iconView);
            String nameStr = new StringBuilder(String.valueOf(card.bank_name)).append(card.card_type).append("  (").append(card.card_num_last).append(")").toString();
            nameText.setText(nameStr);
            updateSelection(selectedIcon, position, card);
            // Credit-card rows can be selected only in the card-pay and password set/reset flows.
            // In every other flow they are dimmed, greyed and shown without the selection icon,
            // and no listener is attached in this bind.
            if ("from_bank_card_pay".equals(source) ||
                    "from_bank_set_or_reset_pwd".equals(source)) {
                itemView.setOnClickListener(new CardSelectClickListener(this, card));
            } else {
                // ImageView.setAlpha(int) takes 0 to 255, so 66 leaves the icon about a quarter
                // opaque.
                iconView.setAlpha(66);
                nameText.setTextColor(context.getResources().getColor(BankCardColors.p_color_999999));
                selectedIcon.setVisibility(View.GONE);
            }
        }
    }

    static class BaseCardViewHolder extends RecyclerView.ViewHolder {
        BaseCardViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing here. Each subclass calls it first and then fills its own views.
         */
        void bindItem(Context context, int position, WBankCardModel card) {
        }
    }
}
