package com.iqiyi.webcontainer.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * A page shared from the web container drops its "ua" and similar parameters from the
 * link; parameters whose names only end the same way stay as they are.
 */
@RunWith(RobolectricTestRunner.class)
public class WebShareUtilsTest {

    @Test
    public void removingAParameterLeavesALongerNameThatEndsTheSameAlone() {
        String url = "https://www.example.com/a.html?aqua=1&ua=x";
        assertEquals("https://www.example.com/a.html?aqua=1&",
                WebShareUtils.replaceAccessTokenReg(url, new String[]{"ua"}, ""));
    }
}
