/*
 * Keyboard callback for RechargeWithdrawBaseFragment. It shows the security notice while the
 * keyboard is up and hides it afterwards, recording the state in the static hasShownTip flag.
 */
package app.pay.withdraw.ui;

import android.view.View;

import app.ui.text.KeyboardScrollHelper;

class PanelVisibilityListener implements KeyboardScrollHelper.KeyboardCallback {
    final RechargeWithdrawBaseFragment host;

    PanelVisibilityListener(RechargeWithdrawBaseFragment host) { this.host = host; }

    @Override
    public void onHide() {
        // hasShownTip is static, so it is shared by all instances. Hiding also calls refreshContent.
        RechargeWithdrawBaseFragment.hasShownTip = false;
        this.host.securityNoticeLayout.setVisibility(View.GONE);
        this.host.refreshContent();
    }

    @Override
    public int onShow() {
        RechargeWithdrawBaseFragment.hasShownTip = true;
        this.host.securityNoticeLayout.setVisibility(View.VISIBLE);
        // The height is read right after setVisibility, before any new layout pass, and is given
        // to the helper as the shown height.
        return this.host.securityNoticeLayout.getHeight();
    }

    /**
     * The extra offset is whatever the host's showParentLoading returns.
     */
    @Override
    public int getExtraOffset() { return this.host.showParentLoading(); }
}
