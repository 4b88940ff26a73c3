/*
 * Walks the whole round trip from the login page to the list and back. It opens
 * PhoneAccountActivity, finds the visible SmsLoginFragment, taps its region field, and catches the
 * intent Robolectric records instead of launching. It builds AreaCodeListActivity from that
 * intent, waits for rows, and taps the last one. The list's recorded result code and intent then
 * go back into the login activity, and the test expects the tapped row's name in the region field.
 */
package org.velreren.android.video.ui.account.areacode;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.iqiyi.pizza.start.FreshProcess;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;

import app.login.qr.SmsLoginFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SMS login page's region opens the area-code list; the picked region comes back to
 * the page. The sign-in stand-in serves no area-code list, so the list holds the app's defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaCodeListActivityTest {

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    public void thePickedAreaCodeShowsOnTheLoginPage() throws Exception {
        Intent login = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class).putExtra("actionid", 1);
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, login).setup().get();
        // Runs work posted to the main looper, such as fragment transactions, so the fragments
        // exist before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = null;
        // Keeps the last visible SmsLoginFragment found; if none is visible, page stays null and
        // the assertion below fails.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SmsLoginFragment && f.isVisible()) {
                page = f;
            }
        }
        assertNotNull(page);
        TextView region = page.getView().findViewById(R.id.phone_my_account_region_choice);
        region.performClick();
        // Robolectric records the startActivityForResult call instead of launching, so its intent
        // can be checked and reused.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AreaCodeListActivity.class.getName(), asked.intent.getComponent().getClassName());

        // Building the list from the recorded intent gives it the same extras the login page sent.
        AreaCodeListActivity list = Robolectric.buildActivity(AreaCodeListActivity.class, asked.intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv);
        // Polls at most 200 times with 50 ms sleeps, about 10 s, until an adapter with at least
        // one row is set, idling the main looper so posted updates land.
        for (int i = 0; i < 200 && (rows.getAdapter() == null || rows.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Measures and lays the list out by hand so it attaches row views;
        // findViewHolderForAdapterPosition finds only rows that layout has attached.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder last = rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1);
        // The name is read before the click so it can be compared with the login page's field
        // afterwards.
        String name = ((TextView) last.itemView.findViewById(R.id.phone_register_region)).getText().toString();
        last.itemView.findViewById(R.id.content).performClick();
        assertTrue(list.isFinishing());

        ShadowActivity shadow = shadowOf(list);
        // Feeds the list's result code and intent to the login activity as the answer to its
        // original request.
        shadowOf(activity).receiveResult(asked.intent, shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(name, region.getText().toString());
    }
}
