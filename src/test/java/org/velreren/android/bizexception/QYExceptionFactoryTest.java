/*
 * Checks how QYExceptionFactory maps a builder's throwable to a business exception. A
 * NullPointerException becomes a QYNullPointerException that is its own getThrowable. An unlisted
 * UnsupportedOperationException becomes a plain QYRuntimeException that keeps the original. A
 * builder with no module set gives null.
 */
package org.velreren.android.bizexception;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velreren.android.bizexception.classifier.QYNullPointerException;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Business exceptions are classified by the system throwable they wrap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QYExceptionFactoryTest {

    /**
     * Sets module, tag and cause, and fixes the percent range at 100 to 100. The noModule builder
     * below sets neither the module nor the range.
     */
    private static QYExceptionMessageBuilder builder(Throwable cause) {
        QYExceptionMessageBuilder builder = new QYExceptionMessageBuilder();
        builder.setModule("player").setTag("render").setThrowable(cause, true);
        builder.setPercentRange(100, 100);
        return builder;
    }

    @Test
    public void systemThrowablesAreClassifiedAndUnknownOnesReportTheOriginal() {
        QYExceptionFactory<QYExceptionMessageBuilder> factory = new QYExceptionFactory<>();
        IQYThrowable npe = factory.createThrowable(builder(new NullPointerException()));
        assertTrue(npe instanceof QYNullPointerException);
        // getThrowable returns the wrapper itself here, not the NullPointerException that was
        // passed in.
        assertSame(npe, npe.getThrowable());

        UnsupportedOperationException unknown = new UnsupportedOperationException();
        IQYThrowable wrapped = factory.createThrowable(builder(unknown));
        // This compares the exact class rather than using instanceof, so a subclass of
        // QYRuntimeException would fail the check.
        assertSame(QYRuntimeException.class, wrapped.getClass());
        assertSame(unknown, wrapped.getThrowable());

        QYExceptionMessageBuilder noModule = new QYExceptionMessageBuilder();
        noModule.setTag("render").setThrowable(new NullPointerException(), true);
        assertNull(factory.createThrowable(noModule));
    }
}
