/*
 * Checks that DeviceId.getDeviceId builds a 36-character id from a fixed ANDROID_ID and gives the
 * same id on a second call. The test recomputes the flag bit and check digit itself.
 */
package org.velreren.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The device id that the pingbacks carry (biqid): a 32-digit hash, the flag of the usable inputs,
 * "00" and a check digit over the hash.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdTest {

    @Test
    public void deviceIdCarriesItsFlagAndCheckDigitAndStaysTheSame() {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID makes that input usable, so bit 0 of the flag is expected to be set.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");

        String id = DeviceId.getDeviceId(app);

        assertEquals(36, id.length());
        String hash = id.substring(0, 32);
        assertTrue(hash.matches("[0-9a-f]{32}"));
        int flag = Character.digit(id.charAt(32), 16);
        assertEquals("android id bit", 1, flag & 1);
        assertEquals("00", id.substring(33, 35));
        // Each hash character's char code, not its hex value, is weighted 2, 7, 1 in turn; for
        // example '0' (48) at index 0 adds 96.
        int[] weights = {2, 7, 1};
        long sum = 0;
        for (int i = 0; i < hash.length(); i++) {
            sum += hash.charAt(i) * weights[i % 3];
        }
        // The sum is never negative, so sum % 16 is 0 to 15, and 15 minus it is one lowercase hex
        // digit.
        assertEquals(Integer.toHexString((int) (15 - sum % 16)), id.substring(35));
        assertEquals(id, DeviceId.getDeviceId(app));
    }
}
