/*
 * Completion hook passed into InspectController, whose runCallback calls onFinished only when the
 * callback is non-null.
 */
package app.login.verify;

public interface InspectCallback {

	void onFinished();

}
