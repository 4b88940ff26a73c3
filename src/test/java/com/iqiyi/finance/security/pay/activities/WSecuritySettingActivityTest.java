/*
 * Starts the security centre through WPwdJumpUtil with the network off and checks the page it
 * lands on. The settings step fragment must fill the main container, with the caller's v_fc in its
 * arguments. The retry layout must be visible and show the no-network text. The test runs with a
 * plain Application in place of the app's own.
 */
package com.iqiyi.finance.security.pay.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.pay.states.WSecuritySettingState;
import com.iqiyi.finance.security.pay.utils.WPwdJumpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.resources.ViewId;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet's security centre opens on its settings page (WPwdJumpUtil, as the wallet calls
 * it); with no network it shows its retry view with the no-network text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WSecuritySettingActivityTest {

    @Test
    public void securityCentreOffersRetryWhenOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what makes the page see the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WPwdJumpUtil.toSecuritySettingPage(caller, "wallet_home");
        Intent intent = shadowOf(caller).getNextStartedActivity();

        WSecuritySettingActivity activity =
                Robolectric.buildActivity(WSecuritySettingActivity.class, intent).setup().get();
        // Runs the page's posted start-up work, including its network check, before the views are
        // read.
        shadowOf(getMainLooper()).idle();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(ViewId.mainContainer);
        assertTrue(page instanceof WSecuritySettingState);
        // The v_fc given to the helper reaches the fragment's arguments unchanged.
        assertEquals("wallet_home", page.getArguments().getString("v_fc"));
        View retry = activity.findViewById(R.id.tk_empty_layout);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(activity.getString(R.string.p_loading_data_not_network),
                ((TextView) retry.findViewById(R.id.phoneEmptyText)).getText().toString());
    }
}
