package org.velreren.android.corejar.bizlog;

import java.util.concurrent.CopyOnWriteArrayList;

public final class BLog {
    /**
     * While this is null, every call is dropped without output.
     */
    private static volatile ILogger logger = null;
    private volatile static CopyOnWriteArrayList<IFeedbackListener> feedbackListeners = new CopyOnWriteArrayList<>();

    private BLog(){

    }


    public static void log(String tag, String shortCut, String msg){
        if(logger != null){
            logger.log(tag, shortCut, msg);
        }
    }

    /**
     * Forwards to ILogger.d with the format and params unchanged.
     */
    public static void logFormatted(String tag, String format, Object... params){
        if(logger != null){
            logger.d(tag,format,params);
        }
    }

}
