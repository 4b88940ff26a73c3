/*
 * Static logging facade that forwards every call to the ILogger held in a volatile field. Each
 * method does nothing while that field is null.
 */
package org.velreren.android.corejar.bizlog;

import java.util.concurrent.CopyOnWriteArrayList;

public final class BLog {
    private static volatile ILogger logger = null;
    private volatile static CopyOnWriteArrayList<IFeedbackListener> feedbackListeners = new CopyOnWriteArrayList<>();

    private BLog(){

    }


    public static void log(String tag, String shortCut, String msg){
        if(logger != null){
            logger.log(tag, shortCut, msg);
        }
    }

    public static void logFormatted(String tag, String format, Object... params){
        if(logger != null){
            logger.d(tag,format,params);
        }
    }

    /**
     * The short form of log: the first part is the short cut, the others are joined into the
     * message.
     */
    public static void a(String tag, String... parts) {
        // A null or empty parts array logs nothing.
        if (logger != null && parts != null && parts.length > 0) {
            StringBuilder msg = new StringBuilder();
            // The parts from index 1 onward are joined with no separator. For example, a(tag, "S",
            // "x", "y") logs short cut "S" with message "xy", and a single part logs an empty
            // message.
            for (int i = 1; i < parts.length; i++) {
                msg.append(parts[i]);
            }
            logger.log(tag, parts[0], msg.toString());
        }
    }

    public static void a(String tag, String shortCut, Throwable e) {
        if (logger != null) {
            // String.valueOf gives "null" for a null throwable. Only the throwable's toString is
            // logged, not its stack trace.
            logger.log(tag, shortCut, String.valueOf(e));
        }
    }

}
