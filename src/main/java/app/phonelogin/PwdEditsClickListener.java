/*
 * Forwards a tap on the code-box container to the listener, passing the box at currentIndex, which
 * is the box the next digit goes to.
 */
package app.phonelogin;

import android.view.View;

class PwdEditsClickListener implements View.OnClickListener {
    final SmsCodeViewHolder viewHolder;

    PwdEditsClickListener(SmsCodeViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        SmsCodeViewHolder smsCodeViewHolder = this.viewHolder;
        smsCodeViewHolder.callback.onBoxClicked(smsCodeViewHolder.getCurrentBox());
    }
}
