/*
 * Parses a card-list reply with WBankCardListParser and checks the uid, the full card list, and
 * the split into credit and debit lists by the card_type text. The plain Application config keeps
 * the app's own application class out of the test.
 */
package com.iqiyi.finance.security.bankcard.parsers;

import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The bound-card list reply is split into credit and debit cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WBankCardListParserTest {

    @Test
    public void splitsCreditFromDebitCards() {
        // The cards are sent with the key cardId, yet the test reads them back as card_id. The
        // first card's card_type text puts it in the credit list and the second card's puts it in
        // the debit list.
        String body = "{\"code\":\"A00000\",\"data\":{\"uid\":\"42\",\"cards\":["
                + "{\"bank_code\":\"CMB\",\"bank_name\":\"CMB\",\"cardId\":\"c1\",\"card_type\":\"信用卡\"},"
                + "{\"bank_code\":\"ICBC\",\"bank_name\":\"ICBC\",\"cardId\":\"c2\",\"card_type\":\"储蓄卡\"}]}}";

        WBankCardListModel model = new WBankCardListParser().parse(body);

        assertEquals("42", model.uid);
        // The cards list keeps both entries, while each split list holds one.
        assertEquals(2, model.cards.size());
        assertEquals(1, model.creditCards.size());
        assertEquals("c1", model.creditCards.get(0).card_id);
        assertEquals(1, model.debitCards.size());
        assertEquals("ICBC", model.debitCards.get(0).bank_code);
    }
}
