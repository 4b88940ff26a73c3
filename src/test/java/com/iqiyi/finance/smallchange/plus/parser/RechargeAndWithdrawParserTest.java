/*
 * Feeds RechargeAndWithdrawParser one reply that holds both a recharge and a withdraw block. It
 * checks the values nested in each, including amounts that arrive as JSON numbers rather than
 * strings.
 */
package com.iqiyi.finance.smallchange.plus.parser;

import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawHomeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The recharge-and-withdraw page's reply gives the recharge products (with their
 * protocol) and the withdraw side's predicted fees.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RechargeAndWithdrawParserTest {

    @Test
    public void readsTheRechargeProductsAndTheWithdrawPrediction() {
        String body = "{\"code\":\"SUC00000\",\"msg\":\"ok\",\"data\":{\"type\":\"recharge\","
                + "\"recharge\":{\"title\":\"Recharge\",\"bankName\":\"Bank\",\"chooseProduct\":\"p1\","
                + "\"products\":[{\"productId\":\"p1\",\"productName\":\"Plus\",\"singleQuota\":500000,"
                + "\"minRechargeFee\":100,\"protocol\":{\"protocolName\":\"Terms\",\"protocolUrl\":\"u\",\"checked\":\"1\"}}]},"
                + "\"withdraw\":{\"title\":\"Withdraw\",\"predictFee\":8050,\"predictTotalFee\":9000,"
                + "\"products\":[{\"productId\":\"p1\",\"maxWithdrawFee\":20000}]}}}";

        RechargeAndWithdrawHomeModel model = new RechargeAndWithdrawParser().parse(body);

        assertEquals("recharge", model.type);
        assertEquals(1, model.recharge.products.size());
        // Amounts are read with no unit conversion: 500000 in the body stays 500000, and 8050
        // stays 8050.
        assertEquals(500000L, model.recharge.products.get(0).singleQuota);
        assertEquals(100L, model.recharge.products.get(0).minRechargeFee);
        // The recharge product's protocol object becomes a nested model with its name.
        assertEquals("Terms", model.recharge.products.get(0).protocol.protocolName);
        assertEquals(8050L, model.withdraw.predictFee);
        assertEquals(9000L, model.withdraw.predictTotalFee);
        // Withdraw products are parsed on their own, apart from the recharge products with the
        // same productId.
        assertEquals(20000L, model.withdraw.products.get(0).maxWithdrawFee);
        // A product without a protocol object keeps none.
        assertNull(model.withdraw.products.get(0).protocol);
    }
}
