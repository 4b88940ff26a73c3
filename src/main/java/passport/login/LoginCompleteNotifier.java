/*
 * Posted by LoginResponseTask after the login cookies are set; posts the login state with that
 * task's keepSession flag.
 */
package passport.login;

class LoginCompleteNotifier implements Runnable {
    final LoginResponseTask task;

    LoginCompleteNotifier(LoginResponseTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.loginManager.postLoginState(task.keepSession);
    }
}
