/*
 * A process-wide logging facade over android.util.Log whose static methods share one on/off switch
 * and one base tag, both set by toggle. Most methods log only while logOn is true, which starts
 * false, so nothing appears until toggle(true, ...) is called. The exceptions are adf and the
 * proto printers, which always log, and hisInfo, which also needs logHisInfo. Timestamped variants
 * format the current time through the shared sdf, and elapsed keeps the last reading in lastTime
 * so consecutive calls report the gap between them.
 */
package com.iqiyi.hcim.utils;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.hcim.proto.nano.ProtoPackets;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class L {
    private static boolean logOn = false;
    /**
     * Milliseconds since boot at the previous elapsed call, starting at 0.
     */
    private static long lastTime;
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    // 是否打印历史消息的info信息
    private static boolean logHisInfo = false;

    private static String IM_TAG = "IM";
    /**
     * Log tag used by most methods, replaced by toggle with "IM-" plus an upper-cased suffix.
     */
    private static String tag = IM_TAG;

    /**
     * Logs regardless of logOn, unlike df, which has the same body behind the switch.
     */
    public static void adf(String format, Object... args) {
        Log.d(tag, HCTools.format(format, args));
    }

    public static void d(String msg) {
        if (logOn) {
            Log.d(tag, msg);
        }
    }

    /**
     * The parameter tag does not become the Android log tag; it is prefixed to the message under
     * L.tag, so d("Net", "ok") logs "Net, ok" under "IM".
     */
    public static void d(String tag, String msg) {
        if (L.logOn) {
            Log.d(L.tag, tag + ", " + msg);
        }
    }

    public static void df(String format, Object... args) {
        if (logOn) {
            Log.d(tag, HCTools.format(format, args));
        }
    }

    public static void e(String msg) {
        if (logOn) {
            Log.e(tag, msg);
        }
    }

    public static void e(String msg, Throwable e) {
        if (logOn) {
            StackTraceElement ste = e.getStackTrace()[0];
            StringBuilder sb = new StringBuilder(ste.getClassName());
            sb.append(":").append(ste.getMethodName()).append(":").append(ste.getLineNumber());
            sb.insert(0, msg + " @");
            sb.append(", ").append(e.getClass().getSimpleName()).append(": ").append(e.getMessage());
            e(sb.toString());
        }
    }

    public static void e(Throwable e) {
        if (logOn) {
            Log.e(tag, e.getMessage(), e);
        }
    }

    /**
     * Reports milliseconds since the previous elapsed call, so a call at 5200 after one at 5000
     * logs "<200>". The first call measures from 0, which means since boot. lastTime is updated
     * even while logging is off.
     */
    public static void elapsed(String msg) {
        long now = SystemClock.elapsedRealtime();
        d("Orz " + msg + " <" + (now - L.lastTime) + ">");
        L.lastTime = now;
    }

    public static String formatDate(long timestamp) {
        return sdf.format(new Date(timestamp));
    }

    /**
     * Needs both logHisInfo and, through i, logOn to produce output.
     */
    public static void hisInfo(String msg) {
        if (logHisInfo) {
            i("[PP][Utils][Timestamp][HistoryMessages][" + sdf.format(new Date()) + "] 拉取历史消息, " + msg);
        }
    }

    public static void i(String msg) {
        if (logOn) {
            // Info lines go to a separate tag, e.g. "IM-CHAT-I" after toggle(true, "chat").
            Log.i(tag + "-I", msg);
        }
    }

    @Deprecated
    public static void i(String tag, String msg) {
        if (logOn) {
            Log.i(L.tag, tag + " " + msg);
        }
    }

    @Deprecated
    public static void i(String msg, Throwable tr) {
        if (logOn) {
            Log.i(tag, msg, tr);
        }
    }

    public static void p(String msg) {
        L.i("[PP][Utils][Timestamp][" + sdf.format(new Date()) + "]" + msg);
    }

    public static void pe(String msg) {
        L.i("[PP][Utils][Timestamp][" + sdf.format(new Date()) + "][end] " + msg);
    }

    /**
     * Always logs under the fixed tag "PROTO" with the serialized size in parentheses; exceptions
     * from sizing or toString are caught and printed.
     */
    private static void printProto(String prefix, ProtoPackets.QYOneMessage proto) {
        try {
            Log.d("PROTO", prefix + "(" + proto.getSerializedSize() + "): " + proto.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void printProtoReceived(ProtoPackets.QYOneMessage proto) {
        printProto("Recv", proto);
    }

    public static void printProtoSent(ProtoPackets.QYOneMessage proto) {
        printProto("Sent", proto);
    }

    public static void ps(String msg) {
        L.i("[PP][Utils][Timestamp][" + sdf.format(new Date()) + "][start]" + msg);
    }

    public static void t(String msg) {
        // The Exception is created here, so frame 0 is this method and frame 1 is its caller;
        // "com.a.Foo" yields the log tag "Foo".
        StackTraceElement[] stackTrace = new Exception().getStackTrace();
        String className = stackTrace[1].getClassName();
        String simpleName = className.substring(className.lastIndexOf(".") + 1);

        if (logOn) {
            Log.i(simpleName, msg);
        }
    }

    @Deprecated
    public static void t(String tag, String msg) {
        StackTraceElement[] stackTrace = new Exception().getStackTrace();
        String className = stackTrace[1].getClassName();
        String simpleName = className.substring(className.lastIndexOf(".") + 1);

        if (logOn) {
            Log.i(simpleName, msg);
        }
    }

    /**
     * Sets the switch every time but changes the tag only for a non-empty tag, so toggle(false,
     * null) keeps the previous tag.
     */
    public static void toggle(boolean toggle, String tag) {
        L.logOn = toggle;
        if (!TextUtils.isEmpty(tag)) {
            L.tag = L.IM_TAG + "-" + tag.toUpperCase();
        }
    }

    public static void w(String msg) {
        if (logOn) {
            Log.w(tag, msg);
        }
    }

    public static void w(Throwable tr) {
        if (logOn) {
            Log.w(tag, tr);
        }
    }
}
