/*
 * Parses the card-number step's reply with WVerifyBankCardNumParser under a plain Application. It
 * checks the bank code, the last digits, the bank's protocol name, the discount amount and flag,
 * and the mobile number.
 */
package com.iqiyi.finance.security.bankcard.parsers;

import com.iqiyi.finance.security.bankcard.models.WVerifyBankCardNumModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Binding a card starts from its number: the reply names the bank, the card type, the
 * bank's protocol and the discount.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WVerifyBankCardNumParserTest {

    @Test
    public void readsTheBankAndTheOffer() {
        WVerifyBankCardNumModel model = new WVerifyBankCardNumParser().parse("{\"code\":\"A00000\",\"data\":{"
                + "\"bank_code\":\"ICBC\",\"bank_name\":\"ICBC\",\"card_type\":\"1\",\"card_num_last\":\"6789\","
                + "\"bank_protocol_name\":\"Bank terms\",\"off_price\":300,\"has_off\":true,\"mobile_phone\":\"13800000000\",\"fee\":1000}}");

        assertEquals("ICBC", model.bank_code);
        assertEquals("6789", model.card_num_last);
        assertEquals("Bank terms", model.bank_protocol_name);
        // off_price is sent as a JSON number and read as an int, here 300.
        assertEquals(300, model.off_price);
        assertTrue(model.has_off);
        // The reply's mobile_phone key is stored in the model's telphoneNum field.
        assertEquals("13800000000", model.telphoneNum);
    }
}
