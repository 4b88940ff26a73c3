/*
 * Result handler for the finger logout started by FingerLogoutClickListener, and it reaches the
 * safety page through that listener. Each outcome returns early once the page is no longer added.
 * Otherwise it passes the page's activity and fingerSwitchText to finishLoadingAndPost.
 */
package account.security.ui;

import com.iqiyi.passportsdk.register.RequestCallback;

class FingerLogoutCallback implements RequestCallback {
    final FingerLogoutClickListener owner;

    FingerLogoutCallback(FingerLogoutClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        // Returning when the page is detached avoids touching an activity and views that may no
        // longer be attached.
        if (!owner.page.isAdded()) {
            return;
        }
        owner.page.finishLoadingAndPost(owner.page.activity, owner.page.fingerSwitchText);
    }

    @Override
    public void onFailed(String code, String reason) {
        if (!owner.page.isAdded()) {
            return;
        }
        owner.page.finishLoadingAndPost(owner.page.activity, owner.page.fingerSwitchText);
    }

    @Override
    public void onNetworkError() {
        if (!owner.page.isAdded()) {
            return;
        }
        // Of the three outcomes, only the network-error path dismisses the loading bar itself
        // before calling finishLoadingAndPost.
        owner.page.activity.dismissLoadingBar();
        owner.page.finishLoadingAndPost(owner.page.activity, owner.page.fingerSwitchText);
    }
}
