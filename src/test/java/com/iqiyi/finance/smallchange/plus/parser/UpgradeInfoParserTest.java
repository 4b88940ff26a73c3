package com.iqiyi.finance.smallchange.plus.parser;

import com.iqiyi.finance.smallchange.plus.model.UpgradeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The upgrade info reply gives the known real-name data, the protocols in their order and
 * the cards the user may pick; without data only code and msg are set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpgradeInfoParserTest {

    @Test
    public void readsProtocolsInOrderAndTheCards() {
        String body = "{\"code\":\"A00000\",\"msg\":\"ok\",\"data\":{\"idName\":\"Li\",\"isSetPwd\":\"1\","
                + "\"protocolMap\":{\"Account terms\":\"https://a\",\"Privacy\":\"https://b\"},"
                + "\"cards\":[{\"bank_code\":\"ICBC\",\"card_num_last\":\"1234\",\"available\":\"1\"},\"x\"],"
                + "\"reg_mobile\":\"138****0000\"}}";

        UpgradeInfo info = new UpgradeInfoParser().parse(body);

        assertEquals("Li", info.idName);
        assertEquals(2, info.protocolMap.size());
        assertEquals("Account terms", info.protocolMap.get(0).key);
        assertEquals("https://b", info.protocolMap.get(1).value);
        // The entry that is not an object is skipped.
        assertEquals(1, info.cards.size());
        assertEquals("1234", info.cards.get(0).card_num_last);
        assertEquals("138****0000", info.reg_mobile);
    }

    @Test
    public void withoutDataOnlyTheStatusIsRead() {
        UpgradeInfo info = new UpgradeInfoParser().parse("{\"code\":\"UNPAID\",\"msg\":\"unpaid\"}");

        assertEquals("UNPAID", info.code);
        assertNull(info.cards);
        assertTrue(info.protocolMap == null || info.protocolMap.isEmpty());
    }
}
