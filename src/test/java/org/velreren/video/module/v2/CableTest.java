/*
 * Sets up Cable and ModuleManager for the test's own process, registers the fingerprint module and
 * seeds its cache. It then fetches the module's proxy through Cable and checks that a plain call
 * and a callback call both return the cached dfp. A second test asks ModuleManager for a module no
 * process registered and expects a call on it to return a zero.
 */
package org.velreren.video.module.v2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.velreren.security.fingerprint.FingerPrintModule;
import com.velreren.security.fingerprint.cache.LocalFingerPrintCacheHelper;
import com.velreren.security.fingerprint.entity.FingerPrintData;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.context.QyContext;
import org.velreren.video.module.api.IFingerPrintApi;
import org.velreren.video.module.api.plugincenter.IPluginCenterApi;
import org.velreren.video.module.icommunication.Callback;
import com.iqiyi.cable.Cable;

/**
 * A module of one process reached through Cable, as ModuleManager reaches the modules of
 * other processes: the proxy finds the process's bridge through its CableProvider, and both a
 * plain call and a call with a callback come back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CableTest {

    @Test
    public void moduleCallsGoThroughTheProcessBridge() {
        Application app = RuntimeEnvironment.getApplication();
        QyContext.setAppContext(app);
        // Cable is initialised before ModuleManager, and initCable follows ModuleManager.init; all
        // of this runs before any module is registered or fetched.
        Cable.init(app, null);
        ModuleManager.init(app, app.getPackageName());
        ModuleManager.initCable();
        ModuleManager.registerModule("fingerprint", FingerPrintModule.getInstance());
        // Seeds the fingerprint cache with dfp-107, the value both calls below expect, and stamps
        // it with the current time.
        new LocalFingerPrintCacheHelper(app).writeFingerPrintToSP(
                new FingerPrintData("dfp-107", "", "3600"), System.currentTimeMillis());

        // The proxy is looked up by interface, module name and this app's package name, which is
        // the process the module was registered in.
        IFingerPrintApi api = Cable.getModule(IFingerPrintApi.class, "fingerprint", app.getPackageName());
        assertEquals("dfp-107", api.getCachedDfp());

        final AtomicReference<String> answer = new AtomicReference<>();
        api.getCachedDfpOrDoRequest(new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                answer.set(result);
            }
        });
        // The callback is expected only after the main looper runs its queued work, so the answer
        // is read after the looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals("dfp-107", answer.get());
    }

    @Test
    public void aModuleNoProcessHoldsAnswersAZeroOfItsOwnType() {
        IPluginCenterApi api = ModuleManager.getModule("plugincenter", IPluginCenterApi.class);
        // Nothing in this class registers plugincenter, yet the call returns 0L rather than
        // throwing.
        assertEquals(0L, api.getPluginPackageSize("any"));
    }
}
