/*
 * Calls the gesture verification screen makes into its controller: page-show, retry and error
 * events, starting free-pass detection, and resetting the lock.
 */
package wallet.lock.contract;

import ui.base.BackActionProvider;

public interface GestureVerifyView extends BackActionProvider {
    void onVerifyPageShow(String pageFc);

    void onToVerify();

    void onEnterPayPass();

    void onVerifyError();

    void startDetector();

    void onResetLock();
}
