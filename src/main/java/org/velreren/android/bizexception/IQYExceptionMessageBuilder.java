/*
 * Fluent contract for collecting an exception's module, tag, detail, level, sampling range and
 * cause. Each setter returns the builder for chaining. The factory calls isValid first, routes on
 * isSystemThrowable, then reads getThrowable and buildMessage.
 */
package org.velreren.android.bizexception;

@BizExceptionKeep
public interface IQYExceptionMessageBuilder {

    /**
     * 是否合法，合法的结果后续才进行构建
     */
    boolean isValid();

    boolean isSystemThrowable();

    IQYExceptionMessageBuilder setModule(String module);

    IQYExceptionMessageBuilder setTag(String tag);

    IQYExceptionMessageBuilder setDetailMessage(String detail);

    /**
     * The flag set here decides which classification path QYExceptionFactory takes.
     */
    IQYExceptionMessageBuilder setThrowable(Throwable throwable, boolean systemThrowable);

    IQYExceptionMessageBuilder setLevel(@QYExceptionConstants.LevelDef int level);

    /**
     * 设置采样范围
     */
    IQYExceptionMessageBuilder setPercentRange(@QYExceptionConstants.PercentRange int min,
                                               @QYExceptionConstants.PercentRange int max);

    Throwable getThrowable();

    String buildMessage();
}
