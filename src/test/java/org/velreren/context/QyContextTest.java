/*
 * Checks that QyContext returns the application it was given and derives a 32-character id that
 * getDeviceId also returns and that is stored under qiyi_id in the qy_context preferences. It also
 * checks that FpSpHelper keeps a value per preferences file.
 */
package org.velreren.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.velreren.security.fingerprint.wrapper.sp.FpSpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QyContextTest {

    @Test
    public void appContextAndInstallIdComeFromTheApplication() {
        Application app = RuntimeEnvironment.getApplication();
        // getQiyiId takes no context argument, so the application is set before it is called.
        QyContext.setAppContext(app);
        assertSame(app, QyContext.getAppContext());

        String id = QyContext.getQiyiId();
        assertEquals(32, id.length());
        assertEquals(id, QyContext.getDeviceId(app));
        // The id is read straight from the preferences with an empty default, so a match shows it
        // was stored and not only computed.
        assertEquals(id, app.getSharedPreferences("qy_context", Context.MODE_PRIVATE).getString("qiyi_id", ""));
        // The app runs in its main process under Robolectric, so the main and sub checks must
        // disagree.
        assertTrue(QyContext.isMainProcess(app));
        assertFalse(QyContext.isSubProcess(app));
    }

    @Test
    public void fingerprintCacheKeepsValuesPerFile() {
        Application app = RuntimeEnvironment.getApplication();
        FpSpHelper.set(app, "dfp", "a1");
        // The four-argument set names its own file, so the default file still reads back a1.
        FpSpHelper.set(app, "dfp", "b2", "other_file");
        assertEquals("a1", FpSpHelper.get(app, "dfp", ""));
        assertEquals("b2", app.getSharedPreferences("other_file", Context.MODE_PRIVATE).getString("dfp", ""));
    }
}
