package com.iqiyi.finance.security.bankcard.scan;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.iqiyi.basefinance.QYBaseFinanceManager;

/**
 * Starts the bank card scan page (scan.ui.CaptureActivity) for a result, with the names it reads:
 * extra.real_name and extra.access_token. The caller reads the result under request code 10000.
 */
public final class BankCardScan {

    static final String CAPTURE_ACTIVITY = "com.iqiyi.finance.security.bankcard.scan.ui.CaptureActivity";
    static final int REQUEST_CODE = 10000;

    private BankCardScan() {
    }

    /**
     * Scanning is offered only when the app holds the scan page.
     */
    public static boolean isEnabled() {
        Context context = QYBaseFinanceManager.getInstance().getApplicationContext();
        return context != null
                && new Intent().setClassName(context, CAPTURE_ACTIVITY).resolveActivity(context.getPackageManager()) != null;
    }

    public static void startFromFragment(Fragment fragment, String realName, String accessToken) {
        Intent intent = new Intent().setClassName(fragment.getActivity(), CAPTURE_ACTIVITY);
        intent.putExtra("extra.real_name", realName);
        intent.putExtra("extra.access_token", accessToken);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }
}
