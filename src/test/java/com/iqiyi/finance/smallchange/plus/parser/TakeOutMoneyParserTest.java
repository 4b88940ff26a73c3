/*
 * Runs TakeOutMoneyParser on a full order reply and on a reply with only a status code, under
 * Robolectric with a plain Application.
 */
package com.iqiyi.finance.smallchange.plus.parser;

import com.iqiyi.finance.smallchange.plus.model.TakeOutMoney;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * A Plus withdrawal's order reply gives the order, its status and the dialog buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TakeOutMoneyParserTest {

    @Test
    public void readsTheOrderAndItsButtons() {
        // is_window_fold sits beside data at the top level, yet it ends up on the same object as
        // the order fields from data.
        String body = "{\"code\":\"A00000\",\"is_window_fold\":\"1\",\"data\":{\"order_code\":\"o1\","
                + "\"status\":2,\"description\":\"Processing\",\"button\":[\"Done\",\"Details\"]}}";

        TakeOutMoney order = new TakeOutMoneyParser().parse(body);

        assertEquals("o1", order.order_code);
        assertEquals(2, order.status);
        assertEquals("1", order.is_window_fold);
        // The button array keeps its order, so index 1 is the second label.
        assertEquals(2, order.button.length);
        assertEquals("Details", order.button[1]);
    }

    @Test
    public void anUnpaidReplyCarriesNoOrder() {
        // With no data block the code is still read, and the order fields stay null.
        TakeOutMoney order = new TakeOutMoneyParser().parse("{\"code\":\"UNPAID\",\"msg\":\"unpaid\"}");

        assertEquals("UNPAID", order.code);
        assertNull(order.order_code);
    }
}
