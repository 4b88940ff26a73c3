/*
 * Handles a tap on the add-card row: it sends a pingback for the add_card seat, then starts a
 * virtual-order request using the activity, payment type, source and selected card id held by the
 * holder's adapter.
 */
package bankcard.adapter;

import android.view.View;

import app.pingback.BasePingback;
import app.pingback.PayPingback;
import app.pingback.PingbackSender;
import app.bankcard.launch.OrderRequestHelper;

class AddCardClickListener implements View.OnClickListener {
    final PopCardAdapter.AddCardViewHolder holder;

    AddCardClickListener(PopCardAdapter.AddCardViewHolder viewHolder) {
        holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // The event goes out only after both seat parameters are added, because post() is the last
        // call on it.
        BasePingback pingback = PingbackSender.withParam("t", "20");
        pingback.addParam("rpage", "selectcard_card2nd");
        ((PayPingback)pingback).addParam("rseat", "add_card");
        ((PayPingback)pingback).post();
        // Every argument comes from the shared PopCardAdapter, so a setPaymentType or
        // setSelectedCardId call made before the tap decides what is requested.
        OrderRequestHelper.requestVirtualOrder(holder.adapter.activity, holder.adapter.paymentType, holder.adapter.source, holder.adapter.selectedCardId);
    }
}
