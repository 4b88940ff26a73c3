/*
 * Turns a message builder into an IQYThrowable through classifiers. createThrowable returns null
 * for null or invalid builders, then splits on isSystemThrowable. Non-system builders go through
 * the classifyExtra hook and fall back to QYBizException. System builders go through
 * classifyExtraSystem, then the shared static classifier list, and fall back to
 * QYRuntimeException. A new Abandoned flag is created per call, so any stage can veto the result,
 * and the call then returns null.
 */
package org.velreren.android.bizexception;

import java.util.LinkedList;
import java.util.List;

import org.velreren.android.bizexception.classifier.QYBizException;
import org.velreren.android.bizexception.classifier.QYClassCastException;
import org.velreren.android.bizexception.classifier.QYClassNotFoundException;
import org.velreren.android.bizexception.classifier.QYConcurrentException;
import org.velreren.android.bizexception.classifier.QYIllegalStateException;
import org.velreren.android.bizexception.classifier.QYIndexOutofBoundsException;
import org.velreren.android.bizexception.classifier.QYInflateException;
import org.velreren.android.bizexception.classifier.QYNullPointerException;
import org.velreren.android.bizexception.classifier.QYOutOfMemoryError;
import org.velreren.android.bizexception.classifier.QYResourcesException;

/**
 * 异常分类工厂
 */
@SuppressWarnings("rawtypes")
@BizExceptionKeep
public class QYExceptionFactory<T extends IQYExceptionMessageBuilder> {

    @BizExceptionKeep
    public static class Abandoned {
        private boolean abandoned = false;

        public void abandon() {
            abandoned = true;
        }

        public boolean isAbandoned() {
            return abandoned;
        }
    }

    /**
     * Shared by all factory instances and filled once by the static block. Order matters:
     * classifyWithList stops at the first classifier whose canHandle returns true.
     */
    protected static LinkedList<IQYExceptionClassifier> classifiers = new LinkedList<>();

    static {
        classifiers.add(new QYClassCastException.Classifier());
        classifiers.add(new QYClassNotFoundException.Classifier());
        classifiers.add(new QYConcurrentException.Classifier());
        classifiers.add(new QYIndexOutofBoundsException.Classifier());
        classifiers.add(new QYInflateException.Classifier());
        classifiers.add(new QYIllegalStateException.Classifier());
        classifiers.add(new QYNullPointerException.Classifier());
        classifiers.add(new QYOutOfMemoryError.Classifier());
        classifiers.add(new QYResourcesException.Classifier());
    }

    private IQYThrowable createClassifiedThrowable(T builder) {
        final Abandoned abandoned = new Abandoned();
        IQYThrowable throwable = classifyExtra(builder, abandoned);
        // Non-system builders never reach the static classifier list. Unless the hook abandoned, a
        // hook miss ends in QYBizException.
        if (null == throwable && !abandoned.isAbandoned()) {
            throwable = createBizException(builder);
        }
        return throwable;
    }

    private IQYThrowable createBizException(T builder) {
        // The builder's throwable, which may be null, becomes the cause, and the built message is
        // attached.
        IQYThrowable biz = new QYBizException(builder.getThrowable());
        biz.setBizMessage(builder.buildMessage());
        return biz;
    }

    private IQYThrowable createSystemThrowable(T builder) {
        final Abandoned abandoned = new Abandoned();
        IQYThrowable throwable = classifyExtraSystem(builder, abandoned);
        if (null == throwable && !abandoned.isAbandoned()) {
            // This is reached only when the hook neither matched nor abandoned, so abandoned is
            // still false on entry and only the list can set it.
            throwable = createRuntimeException(builder, abandoned);
        }
        return throwable;
    }

    public final IQYThrowable createThrowable(T builder) {
        final IQYThrowable throwable;
        // For QYExceptionMessageBuilder, isValid includes sampling, so a builder with module and
        // tag set can still be dropped here.
        if (null == builder || !builder.isValid()) {
            return null;
        }
        if (!builder.isSystemThrowable()) {
            throwable = createClassifiedThrowable(builder);
        } else {
            throwable = createSystemThrowable(builder);
        }

        return throwable;
    }

    /**
     * 创建RuntimeException
     */
    private IQYThrowable createRuntimeException(T builder, Abandoned abandoned) {
        IQYThrowable runtime = classifyWithList(builder, classifiers, abandoned);
        // A null here covers both the no-match case and an abandoning classifier. Only the
        // no-match case returns the generic QYRuntimeException wrapper.
        if (null == runtime && !abandoned.isAbandoned()) {
            Throwable throwable = builder.getThrowable();
            String message = builder.buildMessage();
            runtime = new QYRuntimeException(throwable);
            runtime.setBizMessage(message);
        }

        return runtime;
    }

    protected final IQYThrowable classifyWithList(T builder,
            List<IQYExceptionClassifier> classifiers, Abandoned abandoned) {
        IQYThrowable throwable = null;
        // A null builder, a null list or an empty list yields null and leaves abandoned untouched.
        if (null != builder && null != classifiers && !classifiers.isEmpty()) {
            for (IQYExceptionClassifier item : classifiers) {
                // Only the first classifier that claims the builder is used: it either abandons or
                // creates the throwable, and the loop breaks either way. Later classifiers are not
                // asked, even when createThrowable returns null.
                if (!item.canHandle(builder)) {
                    continue;
                }
                if (item.shouldAbandon(builder)) {
                    abandoned.abandon();
                } else {
                    // The classifier receives the raw throwable and the built message text, not
                    // the builder.
                    throwable = item.createThrowable(builder.getThrowable(), builder.buildMessage());
                }
                break;
            }
        }

        return throwable;
    }

    /**
     * 将一些特定的非业务相关异常分类放在这里
     */
    protected IQYThrowable classifyExtra(T builder, Abandoned abandoned) {
        // Subclass hook. Return a throwable to replace the default, or call abandoned.abandon()
        // and return null to suppress the result.
        return null;
    }

    protected IQYThrowable classifyExtraSystem(T builder, Abandoned abandoned) {
        // Matching hook for system throwables. It runs before the shared classifier list.
        return null;
    }
}
