/*
 * Holds one process-wide action id in a static field; any caller may set it, and each later get
 * returns the last value set.
 */
package com.iqiyi.finance.security.pay.utils;

public class PwdActionIdUtil {

    /**
     * 某项操作对应的actionid，不同操作的actionId有所区别
     */
    private static int actionId;

    private PwdActionIdUtil() {
    }

    public static int getActionId() {
        return actionId;
    }

    public static void setActionId(int actionId) {
        PwdActionIdUtil.actionId = actionId;
    }
}
