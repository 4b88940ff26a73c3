/*
 * Shows the main layout and closes itself when a finish broadcast arrives. onCreate registers a
 * receiver for both finish actions. Any matching broadcast finishes this instance, and onDestroy
 * unregisters the receiver. A back press goes first to the custom keyboard helper, and normal back
 * handling runs only when that helper returns false.
 */
package com.iqiyi.finance.wrapper.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.iqiyi.basefinance.base.PayBaseActivity;
import com.iqiyi.finance.wrapper.R;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

public class WBaseActivity extends PayBaseActivity {

    /**
     * Either action string finishes every WBaseActivity registered at that moment, because each
     * instance registers its own receiver.
     */
    public static final String RECEIVER_ACTION_FINISH_PAY = "receiver_action_finish_pay";
    public static final String RECEIVER_ACTION_FINISH_LIST = "receiver_action_finish_list";

    private FinishReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_w_main_view);
        // The receiver must exist before registerFinishReceiver runs, since that method passes
        // this field to registerReceiver.
        receiver = new FinishReceiver();
        registerFinishReceiver();
    }

    @Override
    public void onBackPressed() {
        if (!WCustomKeyBoardUtils.dismissKeyBoard()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(RECEIVER_ACTION_FINISH_PAY);
        filter.addAction(RECEIVER_ACTION_FINISH_LIST);
        registerReceiver(receiver, filter);
    }

    private class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (RECEIVER_ACTION_FINISH_PAY.equals(intent.getAction())
                    || RECEIVER_ACTION_FINISH_LIST.equals(intent.getAction())) {
                WBaseActivity.this.finish();
            }

        }
    }
}
