/*
 * Starts LocationActivity with a POI in the "poi_data" extra and checks the place name and the
 * popularity line. The second test gives a POI without coordinates or address. It then pushes a
 * location fix straight into onLocationUpdate and checks that the shown name stays the POI's.
 */
package com.iqiyi.pizza.location;

import android.content.Intent;
import android.os.Parcelable;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.app.location.PizzaLocation;
import com.iqiyi.pizza.data.model.POI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** A location page, opened as the feed opens it, shows the place and how many videos were shot there. */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    @org.junit.Before
    public void followTheApp() {
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
    }

    @Test
    public void locationPageShowsThePlaceAndItsPopularity() {
        // A POI with coordinates and an address, so the page can look up videos shot there.
        POI poi = new POI();
        poi.setUid("poi-1");
        poi.setName("Central Park");
        poi.setAddr("1 Park Road");
        poi.setLat(39.9);
        poi.setLng(116.4);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class)
                .putExtra("poi_data", (Parcelable) poi);
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();

        assertEquals("Central Park", ((TextView) activity.findViewById(R.id.tv_loc_name)).getText().toString());
        TextView popularity = activity.findViewById(R.id.tv_loc_popularity);
        // The expected text is formatted from the same resource with a count of 1, so it follows
        // the resource's wording.
        String oneVideo = String.format(activity.getString(R.string.location_popularity), 1);
        // The count arrives asynchronously, so the test waits for the text instead of reading it
        // at once.
        Waits.until("the popularity", () -> oneVideo.contentEquals(popularity.getText()));
    }

    @Test
    public void placeWithoutCoordinatesSurvivesALocationFix() {
        POI poi = new POI();
        poi.setUid("poi-2");
        poi.setName("Old Town");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class)
                .putExtra("poi_data", (Parcelable) poi);
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
        // A hand-built fix carrying an address and a city.
        AMapLocation fix = new AMapLocation("lbs");
        fix.setAddress("2 Market Street");
        fix.setCity("Beijing");

        // Called directly, without a location service.
        activity.onLocationUpdate(new PizzaLocation(fix));

        // The fix must not replace the POI's own name.
        assertEquals("Old Town", ((TextView) activity.findViewById(R.id.tv_loc_name)).getText().toString());
    }
}
