/*
 * Default logger that writes to Android's Log.d only while debug is on, joining the message parts
 * into one string first.
 */
package com.velreren.security.fingerprint.wrapper.log;

import android.util.Log;

/**
 * 默认Log实现
 * <p/>
 */
class FpDefaultDebugImpl implements IFingerPrintDebugLog {
    /**
     * Static, so setDebug on any instance changes the flag for every instance; it starts false.
     */
    private static boolean isDebug;

    private ThreadLocal<StringBuilder> localStrBuilder = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder();
        }
    };

    @Override
    public boolean isDebug() {
        return isDebug;
    }

    @Override
    public void log(String tag, Object... msg) {
        // Checked before connectMsg so that no string is built while debugging is off.
        if (isDebug()) {
            Log.d(tag, connectMsg(msg));
        }
    }

    @Override
    public void setDebug(boolean isDebug) {
        FpDefaultDebugImpl.isDebug = isDebug;
    }


    /**
     * 拼装消息
     *
     * @param msg Log消息
     * @return 拼装结果
     */
    private String connectMsg(Object... msg) {
        if (msg == null) {
            return "";
        }

        int length = msg.length;
        if (length == 1) {
            // A single element goes through String.valueOf, so a lone null prints as "null".
            return String.valueOf(msg[0]);
        }


        StringBuilder builder = localStrBuilder.get();
        if (builder == null) {
            builder = new StringBuilder();
        } else {
            // The per-thread builder is reused across calls, so it has to be emptied before each
            // message.
            builder.setLength(0);
        }
        for (Object aMsg : msg) {
            // Null parts are skipped and parts are joined with no separator, so "a", null, 3 gives
            // "a3", and an empty array gives "".
            if (aMsg != null) {
                try {
                    builder.append(String.valueOf(aMsg));
                } catch (Exception ignored) {
                }
            }
        }
        return builder.toString();
    }
}
