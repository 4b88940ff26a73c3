/*
 * Receives the name-and-ID step of the upgrade flow. On submit it shows loading, stores the name
 * and ID on the fragment, asks the presenter to update them with the channel code, and logs the
 * next-step event.
 */
package app.pay.withdraw.ui;

import com.iqiyi.finance.smallchange.plus.view.UpgradeNameView;

import app.loan.track.LoanTracker;

class NameInputCallback implements UpgradeNameView.UpgradeNameCallback {
    final PlusUpgradeFragment fragment;

    NameInputCallback(PlusUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInfoSubmitted(boolean result, String name, String id) {
        fragment.showLoading2();
        fragment.realName = name;
        fragment.idNo = id;
        fragment.presenter.updateInfo(fragment.realName, fragment.idNo, fragment.channelCode);
        LoanTracker.trackNewUpdate1Next(fragment.channelCode);
    }

    /**
     * Protocol links open through the fragment with their title and URL.
     */
    @Override
    public void onProtocolClick(String title, String url) {
        fragment.gotoProtocol(title, url);
    }
}
