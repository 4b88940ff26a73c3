/*
 * Runnable that calls verifyUserPhone with an empty first argument. The two stored strings go in
 * as the second and third arguments, and the result goes to the stored ResultCallback.
 */
package app.login.verify;

class RetryRunnableWithArgs implements Runnable {
    final VerifyPhoneHelper owner;
    final String arg2;
    final String arg3;
    final ResultCallback callback;

    RetryRunnableWithArgs(VerifyPhoneHelper owner, String arg2, String arg3, ResultCallback callback) {
        this.owner = owner;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.verifyUserPhone("", arg2, arg3, callback);
    }
}
