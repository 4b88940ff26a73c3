/*
 * Runnable posted by AsyncTokenCallbackAlt. It calls the helper's refreshEnvToken with the token
 * and with the mode and ResultCallback held by that callback.
 */
package app.login.verify;

class PostTokenAction implements Runnable {
    final AsyncTokenCallbackAlt owner;
    final String token;

    PostTokenAction(AsyncTokenCallbackAlt owner, String token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public void run() {
        AsyncTokenCallbackAlt cb = owner;
        cb.owner.refreshEnvToken(token, cb.mode, cb.callback);
    }
}
