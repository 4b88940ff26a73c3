/*
 * On click, asks the owner's presenter to send an SMS code, passing along the stored text view.
 */
package app.bankcard.bind2;

import android.view.View;
import android.widget.TextView;

class ButtonClickListener implements View.OnClickListener {
    final BankCardPayFragment owner;

    final TextView view;



    ButtonClickListener(BankCardPayFragment owner, TextView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        owner.presenter.sendSmsCode(view);
    }
}
