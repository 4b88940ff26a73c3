package app.account.phone2;

import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PassportPingback;

/**
 * See {@link #onClick(View)}.
 *
 */
class ClearInputClickListener implements View.OnClickListener {
    final VerifyCodeFragment fragment;
    final String pingbackRseat;

    ClearInputClickListener(VerifyCodeFragment fragment, String pingbackRseat) {
        this.fragment = fragment;
        this.pingbackRseat = pingbackRseat;
    }

    /**
     * Clears the entered verify code, focuses the current input and posts the delayed task after 650 ms.
     */
    @Override
    public void onClick(View view) {
        // A null rseat skips only the pingback; the code is still cleared.
        if (pingbackRseat != null) {
            PassportPingback.append(fragment.getPingbackRpage(), pingbackRseat, "1/1");
        }
        // The index is reset before getCurrentBox() is called, so the focus request sees index 0.
        fragment.inputHelper.currentIndex = 0;
        fragment.inputHelper.getCurrentBox().requestFocus();
        for (TextView v : fragment.inputHelper.codeBoxes) {
            v.setText(null);
        }

        // The flag is set before posting, so it is already true when the task runs 650 ms later.
        fragment.inputHelper.resetPending = true;
        fragment.inputHelper.resetHandler.postDelayed(fragment.inputHelper.resetLinesRunnable, 650);
    }
}
