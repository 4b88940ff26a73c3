/*
 * Starts the upgrade info check again when the network is available. It shows loading, hides the
 * empty view, and, if a presenter exists, asks it to check info for the step chosen by
 * jumpToCardInfo.
 */
package app.pay.withdraw.ui;

import android.content.Context;
import android.view.View;

import com.iqiyi.basefinance.util.BaseCoreUtil;

class SendSmsClickListener implements View.OnClickListener {
    final PlusUpgradeFragment fragment;

    SendSmsClickListener(PlusUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if (BaseCoreUtil.isNetAvailable((Context) fragment.getActivity())) {
            fragment.showLoading2();
            fragment.hideEmptyView();
            if (fragment.presenter != null) {
                fragment.showLoading2();
                // Only "1" (step 2) and "0" (step 1) are handled. Any other value, including null,
                // leaves loading shown and sends nothing.
                if ("1".equals(fragment.jumpToCardInfo)) {//跳转到卡片信息 获取短信 step = 2
                    fragment.step = 2;
                    fragment.presenter.checkInfo(String.valueOf(fragment.step), fragment.channelCode);
                } else if ("0".equals(fragment.jumpToCardInfo)) {//跳转到姓名信息 获取短信 step = 1
                    fragment.step = 1;
                    fragment.presenter.checkInfo(String.valueOf(fragment.step), fragment.channelCode);
                }
            }
        }
    }
}
