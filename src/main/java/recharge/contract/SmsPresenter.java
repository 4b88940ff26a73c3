/*
 * Presenter contract for verifying a password or SMS, withdrawing an amount, and cancelling.
 */
package recharge.contract;

public interface SmsPresenter {
    void verifyPwd(long amount, String pwd, String product);

    void withdraw(long inputAmount, String product, String smsKey,
                  long remainAmount, String smsCode);

    void verifySms(String smsKey, String smsTradeNo);

    void cancel();
}
