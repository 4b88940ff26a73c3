/*
 * Deprecated static registry that picks which PingbackParameterAppender applies to a pingback. The
 * pingback manager's own appender is chosen first, then a globally set custom appender, and
 * finally a default that adds nothing.
 */
package org.velreren.android.pingback.params;

import org.velreren.android.pingback.Pingback;

@Deprecated
public class ProductCommonParameters {

    /**
     * 默认实现的公共参数类，只不过什么都不做
     */
    public static class DefaultP1Parameters extends BaseCommonParameterAppender {

        @Override
        public boolean append(Pingback pingback) {
            return true;
        }
    }

    private static final PingbackParameterAppender defaultAppender = new DefaultP1Parameters();
    /**
     * A null value means no custom appender is set, and getAppenderFor falls back to
     * defaultAppender.
     */
    private static PingbackParameterAppender customAppender = null;

    private ProductCommonParameters() {
    }

    /**
     * 读取Pingbck必传参数对象
     * @return 必传参数对象
     */
    public static PingbackParameterAppender getAppender() {
        // Passing null skips the manager lookup, so only the custom or default appender can be
        // returned.
        return getAppenderFor(null);
    }

    public static PingbackParameterAppender getAppenderFor(Pingback pingback) {
        // A pingback whose manager has an appender always gets that one, even when a custom
        // appender is set.
        if (pingback != null) {
            PingbackParameterAppender appender = pingback.getManager().getParameterAppender();
            if (appender != null) {
                return appender;
            }
        }

        return customAppender == null ? defaultAppender : customAppender;
    }

    /**
     * 设置自定义的Pingback必传参数对象
     * @param appender 自定义的必传参数
     */
    public static void setCustomAppender(PingbackParameterAppender appender) {
        // Passing null restores the do-nothing default for pingbacks whose manager has no
        // appender.
        ProductCommonParameters.customAppender = appender;
    }
}
