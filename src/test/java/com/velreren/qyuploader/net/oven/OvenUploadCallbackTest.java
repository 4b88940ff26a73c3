/*
 * Drives OvenUploadCallback with three Retrofit responses and records which callback each one
 * reaches; it also checks how ParamRepo.checkAccessToken judges the expiry time stored in Prefs.
 * Before each test, EnvironmentInfo and Logger are initialised and the callback is given its app
 * id.
 */
package com.velreren.qyuploader.net.oven;

import android.content.Context;

import com.velreren.qyuploader.common.EnvironmentInfo;
import com.velreren.qyuploader.data.local.pref.Prefs;
import com.velreren.qyuploader.data.model.EnvInfo;
import com.velreren.qyuploader.net.ParamRepo;
import com.velreren.qyuploader.util.Logger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The upload SDK's oven answers: what reaches the upload callback, and when the stored token counts as valid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OvenUploadCallbackTest {
    /**
     * Holds callback outcomes in call order; each response should add exactly one entry.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * A Call built as a dynamic proxy whose handler returns null for every method; the test passes
     * it only as onResponse's first argument.
     */
    @SuppressWarnings("unchecked")
    private final Call<OvenResponse<OvenResult>> call = (Call<OvenResponse<OvenResult>>) Proxy.newProxyInstance(
            Call.class.getClassLoader(), new Class<?>[]{Call.class}, (proxy, method, args) -> null);

    /**
     * Records "success <id>" or "failure <msg>"; loading progress is ignored.
     */
    private final OvenUploadCallback<OvenResult> callback = new OvenUploadCallback<OvenResult>() {
        @Override
        public void onSuccess(OvenResult data) {
            events.add("success " + data.getId());
        }

        @Override
        public void onFailure(String msg) {
            events.add("failure " + msg);
        }

        @Override
        public void onLoading(long contentLength, long bytesWritten) {
        }
    };

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        EnvironmentInfo.INSTANCE.initialize(new EnvInfo(context, "device", "dfp", "channel", "cookie",
                context.getFilesDir().getAbsolutePath(), "model"));
        Logger.INSTANCE.init("app");
        callback.setAppId("app");
    }

    @Test
    public void aBodyStatusOf200HandsOnTheDataAndAnyOtherStatusFails() {
        callback.onResponse(call, Response.success(new OvenResponse<>(200, "", new OvenResult("f-1", "http://cdn/f-1"))));
        // The HTTP status is 200 but the body status is 500, and the failure message is "500": the
        // body's status code, not its text "busy".
        callback.onResponse(call, Response.success(new OvenResponse<OvenResult>(500, "busy", null)));
        // An HTTP-level error also fails; only the "failure " prefix is checked, since the message
        // text is not pinned.
        callback.onResponse(call, Response.error(502, ResponseBody.create(MediaType.parse("text/plain"), "bad gateway")));
        assertEquals("success f-1", events.get(0));
        assertEquals("failure 500", events.get(1));
        assertTrue(events.get(2).startsWith("failure "));
        assertEquals(3, events.size());
    }

    @Test
    public void theStoredTokenIsValidOnlyWhenItLastsMoreThanFiveMinutes() {
        // An expiry ten minutes ahead lies beyond the five-minute margin, so the token counts as
        // valid.
        Prefs.INSTANCE.setEXPIRED_AT(System.currentTimeMillis() + 10 * 60 * 1000);
        assertTrue(ParamRepo.INSTANCE.checkAccessToken());
        // An expiry one minute ahead falls inside the margin, so the token counts as expired.
        Prefs.INSTANCE.setEXPIRED_AT(System.currentTimeMillis() + 60 * 1000);
        assertFalse(ParamRepo.INSTANCE.checkAccessToken());
    }
}
