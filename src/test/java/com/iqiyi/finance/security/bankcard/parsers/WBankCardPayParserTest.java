/*
 * Parses bound-card pay replies with WBankCardPayParser under a plain Application. An A00000 reply
 * yields the order code and fee. A RISK00001 reply yields the SMS key and code length instead.
 */
package com.iqiyi.finance.security.bankcard.parsers;

import com.iqiyi.finance.security.bankcard.models.WBankCardPayModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Paying with a bound card: a paid reply gives the order; a risk reply asks for an SMS code
 * instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WBankCardPayParserTest {

    @Test
    public void aPaidReplyGivesTheOrder() {
        WBankCardPayModel model = new WBankCardPayParser().parse("{\"code\":\"A00000\",\"data\":{\"order_code\":\"o1\","
                + "\"order_status\":\"1\",\"fee\":\"500\"}}");

        assertEquals("o1", model.order_code);
        // The fee arrives as the JSON string "500" and stays a string in the model.
        assertEquals("500", model.fee);
    }

    @Test
    public void aRiskReplyAsksForAnSmsCode() {
        // The RISK code is the case in which the reply asks for an SMS code before the payment can
        // go through.
        WBankCardPayModel model = new WBankCardPayParser().parse("{\"code\":\"RISK00001\",\"data\":{\"mobile\":\"138****0000\","
                + "\"sms_key\":\"k1\",\"sms_code_length\":\"6\",\"order_code\":\"o1\"}}");

        assertEquals("k1", model.sms_key);
        assertEquals("6", model.sms_code_length);
        // The order_code stays empty under the risk code, even though the data holds "o1".
        assertEquals("", model.order_code);
    }
}
