/*
 * Parses a fixed profit-home reply with ProfitHomeParser and checks the top-level fields, the
 * oldCustomer block and its nested lists, under Robolectric with a plain Application.
 */
package com.iqiyi.finance.smallchange.plus.parser;

import com.iqiyi.finance.smallchange.plus.model.ProfitHomeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The profit home's reply gives an old customer's balance, gains and detail entries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProfitHomeParserTest {

    @Test
    public void readsTheOldCustomersGainsAndDetailEntries() {
        String body = "{\"code\":\"A00000\",\"data\":{\"title\":\"Profit\",\"tradeDetailUrl\":\"https://t\","
                + "\"oldCustomer\":{\"balance\":\"100.50\",\"totalGainAmount\":\"3.20\","
                + "\"queryList\":[{\"icon\":\"i\",\"title\":\"Trades\",\"url\":\"https://d\"}],"
                + "\"rules\":[\"r1\",\"r2\"]}}}";

        // The body has no newCustomer key, so the model leaves that field null rather than holding
        // an empty object.
        ProfitHomeModel model = new ProfitHomeParser().parse(body);

        assertEquals("Profit", model.title);
        assertEquals("https://t", model.tradeDetailUrl);
        assertNull(model.newCustomer);
        assertEquals("100.50", model.oldCustomer.balance);
        assertEquals("3.20", model.oldCustomer.totalGainAmount);
        assertEquals("Trades", model.oldCustomer.queryList.get(0).title);
        // rules holds two strings, and each becomes one list entry.
        assertEquals(2, model.oldCustomer.rules.size());
    }
}
