/*
 * Two links are read: one whose scheme is followed by //, so Android parses it as hierarchical and
 * returns 42 for id, and a mailto link, which has no // and is therefore opaque.
 */
package com.iqiyi.pizza.util;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Link query parameters: an opaque URI, where Android throws, gives null instead. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UriKtTest {

    @Test
    public void queryParameterOfAnOpaqueUriIsNullNotAnError() {
        assertEquals("42", UriKtKt.getQueryParameterOrNull(Uri.parse("iqiyi-pizza://inner?type=feed&id=42"), "id"));
        assertNull(UriKtKt.getQueryParameterOrNull(Uri.parse("mailto:someone@example.com"), "id"));
    }
}
