/*
 * Binds the second of two regions to a row, then taps that row and reads the result Robolectric
 * recorded on the host activity. The test expects RESULT_OK, the tapped Region as the "region"
 * extra, the launching intent's "from" extra copied into the result, and the activity finishing.
 */
package org.velreren.android.video.ui.account.areacode;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.iqiyi.passportsdk.bean.Region;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking an area code: the tapped region goes back to the page that asked for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AreaCodeAdapterTest {

    @Test
    public void theTappedRegionIsReturnedWithTheCallersExtras() {
        // The "from" value set here is what the result intent must carry back at the end.
        Intent request = new Intent().putExtra("from", "sms_login");
        Activity activity = Robolectric.buildActivity(Activity.class, request).setup().get();
        Region hongKong = region("Hong Kong", "852");
        AreaCodeAdapter adapter = new AreaCodeAdapter(activity);
        adapter.setmData(Arrays.asList(region("China", "86"), hongKong));

        // A bare FrameLayout serves as parent and 0 as view type; the holder's areaCodeView and
        // contentLayout fields are read directly below.
        AreaCodeAdapter.AreaCodeViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // Position 1 is hongKong, the second list element, so the row must show and return 852
        // rather than 86.
        adapter.onBindViewHolder(holder, 1);
        // The row shows the code with a leading "+", while the returned Region keeps the bare
        // "852".
        assertEquals("+852", holder.areaCodeView.getText().toString());
        holder.contentLayout.performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Region picked = shadow.getResultIntent().getParcelableExtra("region");
        assertEquals("852", picked.regionCode);
        assertEquals("sms_login", shadow.getResultIntent().getStringExtra("from"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds a Region from its display name and its code without the "+".
     */
    private static Region region(String name, String code) {
        return new Region(name, code);
    }
}
