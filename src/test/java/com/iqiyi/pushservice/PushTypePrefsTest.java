package com.iqiyi.pushservice;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import app.prefs.PushPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The push start: the channels the push negotiation chose, with a vendor channel's id, key and
 * secret, are kept by PushPrefs and read back as they were set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushTypePrefsTest {

    @Test
    public void chosenChannelsAndTheirKeysAreReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        PushType.OP_PUSH.setKey("oppo-key");
        PushType.OP_PUSH.setSecret("oppo-secret");
        PushPrefs.setPushTypes(context, Arrays.asList(PushType.TIGASE_PUSH, PushType.OP_PUSH));

        PushType.OP_PUSH.setKey(null);
        PushType.OP_PUSH.setSecret(null);
        List<PushType> read = PushPrefs.getPushTypes(context);

        assertEquals(Arrays.asList(PushType.TIGASE_PUSH, PushType.OP_PUSH), read);
        assertEquals("oppo-key", read.get(1).getKey());
        assertEquals("oppo-secret", read.get(1).getSecret());
        assertNull(read.get(0).getKey());
    }
}
