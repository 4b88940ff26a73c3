/*
 * Runnable that runs verifyUserPhone again with only the token set and empty strings for the other
 * two arguments, reporting to the same ResultCallback.
 */
package app.login.verify;

class RetryRunnable implements Runnable {
    final VerifyPhoneHelper owner;
    final String token;
    final ResultCallback callback;

    RetryRunnable(VerifyPhoneHelper owner, String token, ResultCallback callback) {
        this.owner = owner;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.verifyUserPhone(token, "", "", callback);
    }
}
