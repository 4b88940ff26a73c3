/*
 * Posts the login state to LoginManager2 using the logout task's keepSession flag.
 */
package passport.login;

class DelayedSuccessNotifier implements Runnable {
    final LogoutTask task;

    DelayedSuccessNotifier(LogoutTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.loginManager.postLoginState(task.keepSession);
    }
}
