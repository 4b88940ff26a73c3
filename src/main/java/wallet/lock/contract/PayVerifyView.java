/*
 * Events the pay-password verification screen reports to its controller: retry, start, input
 * error, cancel and password reset; PayVerifyController sends all of them except onVerifyStart as
 * pingbacks.
 */
package wallet.lock.contract;

import ui.base.BackActionProvider;

public interface PayVerifyView extends BackActionProvider {
    void onRetryVerify();

    /**
     * 验证中
     */
    void onVerifyStart();

    /**
     * 验证错误
     */
    void onInputError();

    /**
     * 取消验证
     */
    void onCancelVerify();

    void onResetPassword();
}
