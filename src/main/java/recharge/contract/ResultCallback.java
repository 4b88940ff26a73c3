package recharge.contract;

/**
 * The password page's presenter; both calls carry the entered password.
 */
public interface ResultCallback {
    void requestSetPwd(String pwd);

    void requestAccountCheck(String account);
}
