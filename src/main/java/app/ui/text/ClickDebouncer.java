/*
 * Flags calls under 1000 ms after the previous one; each call resets the shared timestamp.
 */
package app.ui.text;

public class ClickDebouncer {
    private static long lastClickTime;
    public static boolean isFastClick() {
            long now = System.currentTimeMillis();
            boolean fast = (now - lastClickTime) < 1000;
            lastClickTime = now;
            return fast;
    }
}
