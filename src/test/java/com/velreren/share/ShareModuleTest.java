/*
 * Drives ShareModule.showDialog in three ways. With a preset copylink platform and an activity,
 * the link is copied at once. With no platform, a panel dialog lists the usable platforms and
 * shares the one clicked. With only an application context, SharePanelActivity is started carrying
 * the params. A pingback recorder is configured before each test and cleared after.
 */
package com.velreren.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.widget.ListView;

import com.velreren.share.deliver.IPingback;
import com.velreren.share.delegate.ShareDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.Shadows;
import com.velreren.share.helper.SharePanelActivity;
import org.velreren.share.bean.ShareParams;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sharing through the share SDK as the app calls it: ShareModule.showDialog with ShareParams. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareModuleTest {
    /**
     * Share results recorded as "result:platform".
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Pingbacks recorded as "type:message".
     */
    private final List<String> pingbacks = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        ShareDelegate.getInstance().config(new ShareConfigure.Builder().pingback(new IPingback() {
            @Override
            public void sendPingback(int type, String message) {
                pingbacks.add(type + ":" + message);
            }
        }).build());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clearing the config keeps this test's pingback recorder out of later tests.
        ShareDelegate.getInstance().config(null);
    }

    /**
     * Builds a webpage share with a result listener; each test then adds its own URL and either a
     * platform or a dismiss listener.
     */
    private ShareParams.Builder page(String url) {
        return new ShareParams.Builder().title("A video").description("Watch it")
                .imgUrl("http://img.test/cover.png").url(url).shareType("webpage")
                .shareResultListener(new ShareParams.IOnShareResultListener() {
                    @Override
                    public void onShareResult(String result, String platform) {
                        results.add(result + ":" + platform);
                    }
                });
    }

    @Test
    public void copyLinkPlatformCopiesTheTaggedUrlAndReportsSuccess() {
        // With the platform preset, the share completes without any looper idling; "platfrom" is
        // the builder's own spelling.
        ShareModule.showDialog(activity, page("http://share.test/v/1").platfrom("copylink").build());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://share.test/v/1?social_platform=link",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(1, results.size());
        assertEquals("success:copylink", results.get(0));
        // Both pingback types 1 and 5 are sent, each with the message share_link.
        assertTrue(pingbacks.contains("1:share_link"));
        assertTrue(pingbacks.contains("5:share_link"));
    }

    @Test
    public void panelOffersOnlyUsablePlatformsAndSharesTheOneClicked() {
        final boolean[] dismissed = {false};
        ShareParams params = page("http://share.test/v/2").dismissListener(new ShareParams.IOnDismissListener() {
            @Override
            public void onDismiss() {
                dismissed[0] = true;
            }
        }).build();
        // No platform is set, so an AlertDialog lists the platforms.
        ShareModule.showDialog(activity, params);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        List<String> shown = new ArrayList<>();
        // Collects the string form of each adapter item, the label shown to the user.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        // QQ and Weibo are not installed, so only WeChat's two targets and the link are offered.
        assertEquals(3, shown.size());
        // The copy-link label comes third, at index 2, after WeChat's two targets.
        assertEquals(activity.getString(R.string.share_platform_copylink), shown.get(2));

        // The arguments are the row's view, its position and its id, all pointing at copy link.
        list.performItemClick(list.getChildAt(2), 2, 2);
        // The main looper is idled so that work posted by the click runs before the assertions.
        ShadowLooper.idleMainLooper();
        assertEquals("success:copylink", results.get(0));
        // The dismiss listener fires once the share has finished.
        assertTrue(dismissed[0]);
    }

    @Test
    public void withoutAnActivityTheParamsTravelToSharePanelActivityWhichSharesAndFinishes() {
        Context app = RuntimeEnvironment.getApplication();
        // An application context is not an activity, so showDialog starts SharePanelActivity
        // instead of showing a dialog.
        ShareModule.showDialog(app, page("http://share.test/v/3").platfrom("copylink").build());

        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SharePanelActivity.class.getName(), started.getComponent().getClassName());
        // The system hands the intent over in a parcel.
        Parcel parcel = Parcel.obtain();
        // The intent is written to a parcel and read back, as the system does, so the params must
        // survive being marshalled.
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        // The class loader is set so that the ShareParams extra can be unmarshalled.
        delivered.setExtrasClassLoader(ShareParams.class.getClassLoader());
        // Setting up the activity runs its lifecycle, which shares and then finishes it.
        SharePanelActivity panel = Robolectric.buildActivity(SharePanelActivity.class, delivered).setup().get();

        assertEquals("success:copylink", results.get(0));
        assertTrue(panel.isFinishing());
    }
}
