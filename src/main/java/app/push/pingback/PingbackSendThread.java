/*
 * Holds the arguments of one pingback for a thread whose run passes them to
 * PingbackUploader.doSendPingback, so the send happens off the caller's thread once start is
 * called.
 */
package app.push.pingback;

// Sends a pingback on its own thread
final class PingbackSendThread extends Thread {
    final String code;
    final String deviceId;
    final String message;
    final boolean sendImmediately;

    PingbackSendThread(String code, String deviceId, String message, boolean sendImmediately) {
        super();
        this.code = code;
        this.deviceId = deviceId;
        this.message = message;
        this.sendImmediately = sendImmediately;
    }

    @Override
    public void run() {
        PingbackUploader.doSendPingback(code, deviceId, message, sendImmediately);
    }
}
