/*
 * Logs in as a new phone user, uploads a plain blue 64×64 PNG and saves its url as the avatar,
 * then opens the personal-info page, follows the avatar row to the pendant page, taps the second
 * catalogue entry and saves. The avatar has to be saved before the page opens, because the pendant
 * list only fills once Fresco shows it. Each network answer lands in an AtomicReference that
 * Waits.until polls until it is set. The final checks read the pendant parameters back from the
 * server rather than from the page.
 */
package app.pendant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.iqiyi.pizza.Waits;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.PhoneAccountActivityTest;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.register.IAuthCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import app.passport.editinfo.AvatarUploader;
import app.passport.editinfo.PhoneEditPersonalInfoUI;
import app.passport.sdk.res.IdRes;
import passport.core.PassportUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The avatar row of the personal-info page (PhoneAccountActivity, actionid 2) asks the
 * sign-in stand-in for the user's avatar and pendant and opens the pendant page in place; once Fresco
 * shows the avatar the catalogue lists, a tap downloads and chooses a pendant, and saving uploads the
 * composed avatar and keeps the pendant on it (modify_icon).
 */
@RunWith(RobolectricTestRunner.class)
// Fresco decodes into the bitmap its pool hands out, which only the native graphics do.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PendantHandleFragmentTest {

    private static final String CROWN = "https://passport.vendor.example/__stub/pendant/crown.zip";

    @Before
    public void followTheApp() {
        PhoneAccountActivityTest.followTheAppOnWifi();
    }

    @Test
    public void theChosenPendantIsSavedOnTheUsersAvatar() throws Exception {
        // The upload below sends this login's auth cookie, so logging in has to come first.
        PhoneAccountActivityTest.logInAsANewPhone(PhoneAccountActivityTest.newPhone());
        // The user's avatar, uploaded and saved as the avatar editor does.
        File picture = File.createTempFile("avatar", ".png");
        Bitmap avatar = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        avatar.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            avatar.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AtomicReference<String> uploaded = new AtomicReference<>();
        // The upload answers JSON whose data.picurl is the url resetIcon then saves; uploaded
        // stays null until that answer arrives, which is what the wait polls.
        AvatarUploader.postAvatarFile(picture.getPath(), PassportUtils.getAuthcookie(), answer(
                json -> uploaded.set(json.optJSONObject("data").optString("picurl"))));
        Waits.until("the avatar uploaded", () -> uploaded.get() != null);
        AtomicReference<Boolean> saved = new AtomicReference<>();
        PassportExtraApi.resetIcon(uploaded.get(), answer(v -> saved.set(true)));
        Waits.until("the avatar saved", () -> saved.get() != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class);
        intent.putExtra("actionid", 2);
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity's private mLoadingBar field is read by reflection, and its being null is
        // taken as the page's data having arrived.
        Waits.until("the page's data", () -> ReflectionHelpers.getField(activity, "mLoadingBar") == null);
        PhoneEditPersonalInfoUI page = (PhoneEditPersonalInfoUI) PhoneAccountActivityTest.shown(activity, PhoneEditPersonalInfoUI.class);
        page.getView().findViewById(IdRes.psdk_ll_avatar_real).performClick();
        Waits.until("the pendant page", () -> PhoneAccountActivityTest.shown(activity, PendantHandleFragment.class) != null);
        PendantHandleFragment pendants = (PendantHandleFragment) PhoneAccountActivityTest.shown(activity, PendantHandleFragment.class);
        // The list loads once Fresco has shown the avatar: no pendant, then the three of the catalogue.
        Waits.until("the avatar and the pendants", () -> pendants.items.size() == 4);
        // Width 64 matches the bitmap drawn above, showing the page holds the user's own avatar.
        assertEquals(64, pendants.avatarBitmap.getWidth());
        RecyclerView list = pendants.getView().findViewById(app.passport.core.res.IdRes.psdk_pendant_list_rv);
        // Position 2 is the second catalogue entry after the no-pendant item at 0; its view holder
        // is null until the list has laid that row out, so the tap below waits for it.
        Waits.until("the crown listed", () -> list.findViewHolderForAdapterPosition(2) != null);
        // A tap downloads the crown, then chooses it.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(app.psdk.base.res.IdRes.psdk_pendant_preview_img).performClick();
        // The selection moves only after the download, so the tap alone proves nothing.
        Waits.until("the crown chosen", () -> pendants.adapter.getSelectedPosition() == 2);

        pendants.getView().findViewById(app.passport.core.res.IdRes.psdk_pendent_save_tex).performClick();
        AtomicReference<JSONObject> kept = new AtomicReference<>();
        // Saving closes the pendant page, and waiting for it to leave puts the read-back below
        // after the save.
        Waits.until("the pendant saved", () -> PhoneAccountActivityTest.shown(activity, PendantHandleFragment.class) == null);
        // Reads the kept parameters straight from the server; both failure callbacks do nothing,
        // so a failed read just leaves kept null.
        PassportExtraApi.getPendantParams(new IAuthCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject answer) {
                kept.set(answer.optJSONObject("data"));
            }

            @Override
            public void onFailed(String code, String msg) {
            }

            @Override
            public void onNetworkError() {
            }
        });
        Waits.until("the saved avatar", () -> kept.get() != null);
        // The saved original_icon is a new avatar url, not the one uploaded above, since saving
        // uploads the composed picture.
        assertNotEquals(uploaded.get(), kept.get().optString("original_icon"));
        assertTrue(kept.get().optString("original_icon").startsWith("https://passport.vendor.example/avatar/"));
        // The pendant field holds a JSON array written as a string, so it is parsed again; its
        // first entry must be the crown, id "2".
        JSONObject crown = new JSONArray(kept.get().optString("pendant")).getJSONObject(0);
        assertEquals("2", crown.optString("id"));
        assertEquals(CROWN, crown.optString("zip_url"));
    }

    /**
     * Adapts a success consumer to ICallback; onFailed throws an AssertionError carrying the
     * error's text instead of leaving the result unset.
     */
    private static <T> ICallback<T> answer(java.util.function.Consumer<T> onSuccess) {
        return new ICallback<T>() {
            @Override
            public void onSuccess(T t) {
                onSuccess.accept(t);
            }

            @Override
            public void onFailed(Object error) {
                throw new AssertionError(String.valueOf(error));
            }
        };
    }
}
