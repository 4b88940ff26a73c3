/*
 * Checks the order in which getCachedFingerPrint consults its sources: preferences first, then the
 * file, and an empty string once the preference entry has expired. FingerPintHelper.dfp is reset
 * to null before every read, so each check starts from the same static state.
 */
package com.velreren.security.fingerprint;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.velreren.security.fingerprint.cache.LocalFingerPrintCacheHelper;
import com.velreren.security.fingerprint.entity.FingerPrintData;
import com.velreren.security.fingerprint.utils.FingerPintHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The cached fingerprint the app start reads (FingerPrintOuterUtils.getCacheDfp): preferences
 * first, the file when the preferences hold none, and nothing once the entry has expired.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FingerPrintManagerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FingerPintHelper.dfp = null;
    }

    @Test
    public void cachedFingerPrintComesFromPreferencesThenFileAndExpires() {
        LocalFingerPrintCacheHelper cache = new LocalFingerPrintCacheHelper(app);
        long now = System.currentTimeMillis();

        // Preferences are still empty at this point, so the file's entry, written now with
        // lifetime "3600", is the one returned.
        cache.writeFingerPrintToFile(new FingerPrintData("from-file", "", "3600"), now);
        assertEquals("from-file", FingerPrintManager.getInstance().getCachedFingerPrint(app));

        FingerPintHelper.dfp = null;
        // With preferences now holding an entry, it wins over the file's entry.
        cache.writeFingerPrintToSP(new FingerPrintData("from-sp", "", "3600"), now);
        assertEquals("from-sp", FingerPrintManager.getInstance().getCachedFingerPrint(app));

        FingerPintHelper.dfp = null;
        // A lifetime of "60" written 120 000 ms (two minutes) earlier has expired. The result is
        // empty, and the file's still-fresh entry is not used in its place.
        cache.writeFingerPrintToSP(new FingerPrintData("old", "", "60"), now - 120_000L);
        assertEquals("", FingerPrintManager.getInstance().getCachedFingerPrint(app));
    }
}
