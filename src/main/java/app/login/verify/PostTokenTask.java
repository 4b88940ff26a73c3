/*
 * Runnable posted by AsyncTokenCallback. It passes the token, mode and ResultCallback to the
 * helper's refreshEnvToken.
 */
package app.login.verify;

class PostTokenTask implements Runnable {
    final AsyncTokenCallback owner;
    final String token;

    PostTokenTask(AsyncTokenCallback owner, String token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public void run() {
        AsyncTokenCallback cb = owner;
        cb.owner.refreshEnvToken(token, cb.mode, cb.callback);
    }
}
