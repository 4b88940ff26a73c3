/*
 * Fluent front end over QYExceptionMessageBuilder. create() gives a reporter with a new builder
 * and an Exception captured at the call site. The setters forward to that builder. report() checks
 * validity, fills in a cause, and posts a job that builds the throwable through one shared
 * QYExceptionFactory and reports it.
 */
package org.velreren.android.bizexception;

import org.velreren.basecore.jobquequ.JobManagerUtils;

@BizExceptionKeep
public final class SimpleExceptionReporter {
    private IQYExceptionMessageBuilder messageBuilder;
    private Throwable throwable;
    /**
     * Created lazily inside the posted job and shared by all reporters.
     */
    private static QYExceptionFactory factory;

    private SimpleExceptionReporter() {


    }

    private SimpleExceptionReporter(Throwable throwable) {
        this();
        this.throwable = throwable;
        this.messageBuilder = new QYExceptionMessageBuilder();
    }

    public static SimpleExceptionReporter create() {
        // The new Exception records the stack at create(). It becomes the reported cause when no
        // throwable is set.
        return new SimpleExceptionReporter(new Exception());
    }

    public SimpleExceptionReporter setModule(@QYExceptionConstants.ModuleDef String module) {
        // Instances come only from create(), which always sets messageBuilder.
        if (messageBuilder != null) {
            messageBuilder.setModule(module);
        }

        return this;
    }

    public SimpleExceptionReporter setTag(String tag) {
        if (messageBuilder != null) {
            messageBuilder.setTag(tag);
        }

        return this;
    }

    public SimpleExceptionReporter setLevel(@QYExceptionConstants.LevelDef int level) {
        if (messageBuilder != null) {
            messageBuilder.setLevel(level);
        }

        return this;
    }

    public SimpleExceptionReporter setDetailMessage(String message) {
        if (messageBuilder != null) {
            messageBuilder.setDetailMessage(message);
        }

        return this;
    }

    public SimpleExceptionReporter setThrowable(Throwable throwable, boolean systemThrowable) {
        if (messageBuilder != null) {
            messageBuilder.setThrowable(throwable, systemThrowable);
        }

        return this;
    }

    public SimpleExceptionReporter setPercentRange(@QYExceptionConstants.PercentRange int min,
                                          @QYExceptionConstants.PercentRange int max) {
        if (messageBuilder != null) {
            messageBuilder.setPercentRange(min, max);
        }

        return this;
    }

    public void report() {
        // isValid runs here on the caller's thread, so the sampling decision is made before the
        // job runs, and the factory later sees the cached answer.
        if (messageBuilder == null || !messageBuilder.isValid()) {
            return;
        }

        // Without an explicit throwable, the create-time Exception is used as a non-system cause.
        // Otherwise the captured exception is released.
        if(messageBuilder.getThrowable() == null) {
            messageBuilder.setThrowable(throwable, false);
        } else {
            throwable = null;
        }

        dispatchReport(messageBuilder);

    }

    private static void dispatchReport(final IQYExceptionMessageBuilder builder) {
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (factory == null) {
                    factory = new QYExceptionFactory();
                }
                // The base factory's hooks return null. Non-system reports therefore become
                // QYBizException, and system ones go through the shared classifier list.
                factory.createThrowable(builder).report();
            }
        }, "SimpleExceptionReporter");
    }
}
