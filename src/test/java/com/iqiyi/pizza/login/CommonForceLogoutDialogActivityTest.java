/*
 * Feeds a NoticeCallback a successful HTTP answer whose body carries the expired-login code, then
 * follows what the app does next. The callback must set the SettingViewController's notice
 * LiveData to ERROR and start CommonForceLogoutDialogActivity. That activity is built from the
 * captured intent, and its dialog's positive button must start MainActivity. The main looper is
 * idled after each step because the LiveData update, the dialog display and the click's navigation
 * are all queued on it.
 */
package com.iqiyi.pizza.login;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.iqiyi.pizza.data.model.Notice;
import com.iqiyi.pizza.data.model.Status;
import com.iqiyi.pizza.profile.setting.NoticeCallback;
import com.iqiyi.pizza.profile.setting.SettingViewController;
import com.iqiyi.pizza.data.remote.PizzaResponse;
import com.iqiyi.pizza.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An answer that the login expired brings the forced-logout notice, whose button logs out and goes back to main. */
@RunWith(RobolectricTestRunner.class)
public class CommonForceLogoutDialogActivityTest {

    @org.junit.Before
    public void followTheApp() {
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
    }

    @Test
    public void expiredLoginAnswerLeadsToTheNoticeAndBackToMain() {
        Application app = RuntimeEnvironment.getApplication();
        SettingViewController settings = new SettingViewController();
        // The Call is a dynamic proxy whose every method returns null. The test only passes it
        // along and never calls it.
        @SuppressWarnings("unchecked")
        Call<PizzaResponse<Notice>> call = (Call<PizzaResponse<Notice>>) java.lang.reflect.Proxy.newProxyInstance(
                Call.class.getClassLoader(), new Class<?>[]{Call.class}, (p, m, a) -> null);
        // Response.success wraps a 200 answer. The expired login is therefore signalled only by
        // RESP_INVALID_AUTHCOOKIE inside the body, not by the HTTP status.
        new NoticeCallback(settings).onResponse(call,
                Response.success(new PizzaResponse<Notice>(PizzaResponse.RESP_INVALID_AUTHCOOKIE, "", null)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Status.ERROR, settings.getNoticeLiveData().getValue().getStatus());

        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonForceLogoutDialogActivity.class.getName(), notice.getComponent().getClassName());
        CommonForceLogoutDialogActivity activity = Robolectric.buildActivity(CommonForceLogoutDialogActivity.class, notice).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The MainActivity intent is read from the dialog activity's shadow, since that activity,
        // not the application, starts it.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
