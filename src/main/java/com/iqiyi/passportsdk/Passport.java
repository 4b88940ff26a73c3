/*
 * Extends PL's setup with a second stage for the main process. After PL registers its HTTP API and
 * sets sInitState to 2, this registers two more APIs, initialises the UI layers and raises
 * sInitState to 3. Other processes get only the base init.
 */
package com.iqiyi.passportsdk;

import android.content.Context;

import com.iqiyi.passportsdk.external.PassportCallback;
import com.iqiyi.passportsdk.external.PassportConfig;
import com.iqiyi.passportsdk.mdevice.IMdeviceApi;
import com.iqiyi.passportsdk.model.UserInfo;

import app.login.ui.PassportUiInitializer;
import passport.core.PassportApi2;
import app.util.CommonUtils2;

import org.velreren.android.video.ui.account.extraapi.IPassportExtraApi;

public final class Passport extends PL {

    private Passport() {}

    @Deprecated
    public static Context getApplicationContext() {
        return PassportApi2.app();
    }

    @Deprecated
    public static UserInfo getCurrentUser() {
        return PassportApi2.user();
    }

    public static void init(Context ctx, PassportConfig passportConfig) {
        // Passes null for both the callback and the process name, so the current process name is
        // looked up.
        init(ctx, passportConfig, null, null);
    }

    /**
     * 初始化 passport sdk
     *
     * @param ctx  appcontext
     * @param passportConfig 参考 {@link PassportConfig}
     * @param passportCallback 参数说明请参考{@link PassportCallback}
     * @param currentProcess 传入当前进程名，为空时取当前进程名，
     *                       注：主进程请传入<code>getPackageName()</code>，否则sdk不会进行一次性初始化操作
     */
    public static void init(Context ctx, PassportConfig passportConfig, PassportCallback passportCallback, String currentProcess) {

        if (CommonUtils2.isEmpty(currentProcess)) {
            currentProcess = CommonUtils2.getCurrentProcessName(ctx);
        }
        String mainProcess = ctx.getPackageName();
        // Exact match only: a process named "a.b:push" for package "a.b" counts as non-main and
        // skips the one-time setup.
        boolean isMainProcess = mainProcess.equals(currentProcess);

        PL.init(ctx, passportConfig, passportCallback, isMainProcess);

        if (isMainProcess) {
            // 用于一次性网络请求等初始化
            addHttpApi(IMdeviceApi.class);
            addHttpApi(IPassportExtraApi.class);

            PassportUiInitializer.init();

            PEUI.init();

            sInitState = 3;
        }
    }

}
