/*
 * Forwards a tap on a bound-card row to the fragment with the card at the holder's current
 * position, then sends a block pingback.
 */
package bankcard.adapter;

import android.view.View;

import app.pingback.PingbackSender;

class BankCardClickListener implements View.OnClickListener {
    final BankCardAdapter.BankCardViewHolder holder;
    final BankCardAdapter adapter;

    BankCardClickListener(BankCardAdapter.BankCardViewHolder viewHolder, BankCardAdapter listAdapter) {
        holder = viewHolder;
        adapter = listAdapter;
    }

    @Override
    public void onClick(View view) {
        // The position is read at tap time, so a reused holder picks the card it shows now, not
        // the one it was created for.
        adapter.listener.onCardSelected(adapter.cards.get(holder.getPosition()));
        PingbackSender.sendBlockEvent("20", "bankcard", "binded_card", "binded_card");
    }
}
