/*
 * Declares a thread subclass that adds nothing; when started it runs and ends at once.
 */
package app.push.pingback;

final class NoopThread extends Thread {

}
