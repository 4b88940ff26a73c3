/*
 * Keeps two process-wide static values, a saved user-agent string and a back-to-main-page flag,
 * read and written through static accessors without synchronization.
 */
package com.iqiyi.webcontainer.cons;

public class CommonCons {

    private static String historyUA = "";
    private static boolean isBackToMainPage = false;

    public static String getHistoryUA() {
        return historyUA;
    }

    /**
     * Despite its name, this setter replaces the stored user agent that getHistoryUA returns.
     */
    public static void setHasSavedUA(String ua) {
        historyUA = ua;
    }

    public static boolean getIsBackToMainPage() {
        return isBackToMainPage;
    }

    public static void setIsBackToMainPage(boolean b) {
        isBackToMainPage = b;
    }
}
