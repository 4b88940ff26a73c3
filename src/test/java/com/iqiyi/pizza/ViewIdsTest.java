package com.iqiyi.pizza;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * ViewIds mirrors R.id: a view found by either id is the same view. Its ids come in three forms
 * (numbers, numbers set in its static block, and R.id itself); the numbers hold through the pins
 * of res/values/public_pizza-core.xml.
 */
public class ViewIdsTest {

    @Test
    public void everyFormOfViewIdMatchesTheResourceId() {
        assertEquals(R.id.ALT, ViewIds.ALT);
        assertEquals(R.id.tv_skip, ViewIds.tv_skip);
        assertEquals(R.id.iv_splash_ad, ViewIds.iv_splash_ad);
    }
}
