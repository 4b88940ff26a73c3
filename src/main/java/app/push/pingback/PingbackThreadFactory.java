/*
 * Gives each thread it creates the name 'PushPingBackStore' and otherwise default settings.
 */
package app.push.pingback;

import java.util.concurrent.ThreadFactory;

final class PingbackThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "PushPingBackStore");
    }
}
