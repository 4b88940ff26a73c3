package org.velreren.android.pingback.utils;

/**
 * 静态类，提供基本参数相关的方法。
 */
public class BuiltinParameters {
    private BuiltinParameters() {
    }

    /**
     * 在前缀后拼接本次 Session 的 Session Sequence。
     * @param prefix 参数前缀
     * @return 带有 Session Sequence 的参数
     */
    public static String withSessionSeq(String prefix) {
        // Delegates to SessionManager, initializing the session on first use; "p" with sequence 2
        // gives "p.2".
        return BuiltinParametersInternal.withSessionSeq(prefix);
    }

}
