/*
 * Feeds BalancePayParser two JSON replies, a paid one and an unpaid one, and checks the
 * WBalancePayModel fields it fills.
 */
package wallet.parser;

import com.iqiyi.finance.smallchange.oldsmallchange.models.WBalancePayModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Paying an order from the balance: the reply gives the paid order, and an unpaid answer
 * carries no order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BalancePayParserTest {

    @Test
    public void readsThePaidOrder() {
        // Code A00000 with a data object: the order fields are read from data.
        WBalancePayModel model = new BalancePayParser().parse("{\"code\":\"A00000\",\"data\":{\"order_code\":\"o9\","
                + "\"partner_order_code\":\"p9\",\"status\":\"1\",\"fee\":\"1200\",\"subject\":\"VIP\"}}");

        assertEquals("o9", model.order_code);
        assertEquals("p9", model.partner_order_code);
        assertEquals("1200", model.fee);
    }

    @Test
    public void anUnpaidAnswerCarriesNoOrder() {
        // With no data object the code is kept as given.
        WBalancePayModel model = new BalancePayParser().parse("{\"code\":\"UNPAID\",\"msg\":\"unpaid\"}");

        assertEquals("UNPAID", model.code);
        // The missing order code reads as an empty string, not null.
        assertEquals("", model.order_code);
    }
}
