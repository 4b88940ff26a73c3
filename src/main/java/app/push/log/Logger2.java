/*
 * Writes debug and error lines to the Android log under the fixed tag PushSDK, with the caller's
 * tag in brackets before the joined message parts. Nothing is written when
 * StringUtils2.isNullString rejects the tag, when the varargs array is null, or when logging is
 * off.
 */
package app.push.log;

import android.util.Log;

import app.push.StringUtils2;

public class Logger2 {
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }


    public static void logError(String tag, Object... msg) {
        if (!StringUtils2.isNullString(tag) && msg != null) {
            // The parts are joined before the enabled check, so they are still turned into strings
            // when logging is off.
            String message = joinMessage(msg);
            if (isEnabled())
                Log.e("PushSDK", "[" + tag + "] " + message);
        }
    }


    public static void logDebug(String tag, Object... msg) {
        if (!StringUtils2.isNullString(tag) && msg != null) {
            String message = joinMessage(msg);
            if (isEnabled())
                Log.d("PushSDK", "[" + tag + "] " + message);
        }
    }

    /**
     * Null parts are skipped and the rest are concatenated with no separator, so ("a", null, 3)
     * gives "a3".
     */
    private static String joinMessage(Object... msg) {
        StringBuilder msgSB = new StringBuilder(100);
        for (Object m : msg) {
            if (m != null) {
                msgSB.append(String.valueOf(m));
            }
        }

        return msgSB.toString();
    }
}
