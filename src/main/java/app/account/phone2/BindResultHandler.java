/*
 * Turns the bind-phone web view's result into navigation for NewDeviceFragment's activity. On
 * success it shows the logged-in page or finishes the activity with result code 1000; on failure
 * it only shows a toast.
 */
package app.account.phone2;

import com.iqiyi.passportsdk.thirdparty.BindPhoneWebView;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

/**
 * 监听绑定结果
 */
class BindResultHandler implements BindPhoneWebView.BindResultListener {

    private final NewDeviceFragment fragment;

    BindResultHandler(NewDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBindResult(boolean result) {
        if (result) {
            // A missing "actionid" extra reads as 1, so only an explicit -2 leads to the animated
            // switch to the logged-in page.
            int actionId = fragment.activity.getIntent().getIntExtra("actionid", 1);
            if (actionId == -2) {
                fragment.activity.showPageWithAnimation(UiId.UNDERLOGIN.ordinal(), true, null);
            } else {
                fragment.activity.setResult(1000);
                fragment.activity.finish();
            }
        } else {
            PToast.toast(fragment.activity, fragment.getString(R.string.psdk_phone_my_account_new_device_fail));
        }
    }
}
