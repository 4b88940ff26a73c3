/*
 * Base activity that closes itself when either of two finish broadcasts arrives, and lets the back
 * key dismiss the custom keyboard first. The receiver is created and registered in onCreate after
 * the layout is set, and unregistered in onDestroy.
 */
package com.iqiyi.finance.wrapper.ui.finish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import app.res.LayoutIds;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;
import ui.base.BaseActivity2;

public class FinishReceiverActivity extends BaseActivity2 {
    private FinishReceiver         finishReceiver;

    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("receiver_action_finish_pay");
        filter.addAction("receiver_action_finish_list");
        registerReceiver(finishReceiver, filter);
    }

    @Override
    public void onBackPressed() {
        // When dismissKeyBoard returns true, closing the keyboard consumes the back press and the
        // activity stays open.
        if (WCustomKeyBoardUtils.dismissKeyBoard()) {
            return;
        }
        super.onBackPressed();
    }

    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            if (("receiver_action_finish_pay".equals(paramIntent.getAction())) || ("receiver_action_finish_list".equals(paramIntent.getAction()))) {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(LayoutIds.p_w_main_view);
        finishReceiver = new FinishReceiver();
        registerFinishReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running without onCreate having created the receiver.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }
}
