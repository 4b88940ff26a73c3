/*
 * Round-trips a LinkParams through a real Parcel, as passing it between activities does, then
 * checks its fields and isComplete.
 */
package com.iqiyi.pizza.link;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A deep link's parameters travel between AppLinkActivity and MainActivity in an Intent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LinkParamsTest {

    @Test
    public void linkParamsSurviveTheHandOverAndTellWhetherComplete() {
        LinkParams params = new LinkParams("push", "feed", "42", null);
        Intent intent = new Intent().putExtra("link", params);
        Parcel parcel = Parcel.obtain();
        // Writing the whole Intent and rewinding to position 0 before reading makes this a real
        // marshalling rather than a shared object.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent back = Intent.CREATOR.createFromParcel(parcel);
        // Without this class loader, the custom Parcelable in the extras could not be
        // unmarshalled.
        back.setExtrasClassLoader(LinkParams.class.getClassLoader());
        LinkParams read = back.getParcelableExtra("link");
        assertEquals("feed", read.getType());
        assertEquals("42", read.getId());
        assertTrue(read.isComplete());
        // An empty id makes the params incomplete.
        assertFalse(new LinkParams("push", "feed", "", null).isComplete());
    }
}
