/*
 * Parses one area-code reply with GetAreaCodeParser into a map keyed by KEY_HOT, KEY_LOCAL and
 * KEY_AREAS, checks each list, and then checks a reply that carries a failure code.
 */
package com.iqiyi.passportsdk.iface.parser;

import com.iqiyi.passportsdk.bean.Region;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Picking a phone area code: the server's area-code reply becomes the hot, local and full
 * region lists the picker shows; a name holding "/" is one region per name, and a failed reply
 * gives no lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GetAreaCodeParserTest {

    @Test
    public void theReplyBecomesTheHotLocalAndGroupedRegionLists() throws Exception {
        JSONObject reply = new JSONObject("{\"code\":\"A00000\",\"data\":{"
                + "\"hotareas\":[{\"name\":\"China\",\"acode\":\"86\",\"init\":\"C\",\"rcode\":\"CN\"}],"
                + "\"local\":{\"name\":\"China\",\"acode\":\"86\",\"init\":\"C\",\"rcode\":\"CN\"},"
                + "\"areas\":[{\"key\":\"A\",\"value\":[{\"name\":\"Antigua/Barbuda\",\"acode\":\"1268\",\"init\":\"A\",\"rcode\":\"AG\"}]},"
                + "{\"key\":\"C\",\"value\":[{\"name\":\"Canada\",\"acode\":\"1\",\"init\":\"C\",\"rcode\":\"CA\"}]}]}}");

        // The parser takes a JSONObject, not the raw string.
        Map<String, List<Region>> lists = new GetAreaCodeParser().parse(reply);

        assertEquals(1, lists.get(GetAreaCodeParser.KEY_HOT).size());
        // The single local object becomes a list of one, and regionCode is read from acode.
        assertEquals("86", lists.get(GetAreaCodeParser.KEY_LOCAL).get(0).regionCode);
        List<Region> areas = lists.get(GetAreaCodeParser.KEY_AREAS);
        // Two entries across groups A and C give three regions, because the name with a slash
        // splits in two.
        assertEquals(3, areas.size());
        assertEquals("Antigua", areas.get(0).regionName);
        // Both halves of a split name keep the entry's acode, 1268.
        assertEquals("Barbuda", areas.get(1).regionName);
        assertEquals("1268", areas.get(1).regionCode);
        assertEquals("Canada", areas.get(2).regionName);
        // regionFirstLetters is read from init.
        assertEquals("C", areas.get(2).regionFirstLetters);

        // A reply with code P00001 and no data returns null instead of empty lists.
        assertNull(new GetAreaCodeParser().parse(new JSONObject("{\"code\":\"P00001\"}")));
    }
}
