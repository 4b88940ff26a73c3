/*
 * Reports success, with a null result, to the saving task's callback when one was given.
 */
package passport.login;

class CookieSuccessNotifier implements Runnable {
    final CookieSaveTask task;

    CookieSuccessNotifier(CookieSaveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onSuccess(null);
        }
    }
}
