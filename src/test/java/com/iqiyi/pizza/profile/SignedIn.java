package com.iqiyi.pizza.profile;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.pizza.data.model.UserProfile;
import com.iqiyi.pizza.repository.PizzaManager;
import com.iqiyi.pizza.start.FreshProcess;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import passport.core.PassportApi2;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the social screens' tests: points AppContext at this test's Application and signs a seeded user of the API stand-in in to passport (the
 * stand-in knows the viewer by the auth cookie) with that user's profile cached as the app keeps
 * it, and runs the main looper while the stand-in answers.
 */
public final class SignedIn {

    private SignedIn() {
    }

    /** The stand-in's seed: uid 1001 "Mia", cookie "cookie-1001". */
    public static UserProfile as(long uid, String nickname) {
        FreshProcess.followTheApp();
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId(String.valueOf(uid));
        response.uname = nickname;
        response.cookie_qencry = "cookie-" + uid;
        user.setLoginResponse(response);
        PassportApi2.setCurrentUser(user);
        UserProfile profile = new UserProfile(uid, nickname);
        PizzaManager.INSTANCE.setUserProfile(profile);
        return profile;
    }

    /** The app's toasts carry their text in a TextView of their own. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** Runs the main looper until done holds (at most 10 s of real time for the stand-in). */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }
}
