/*
 * Builds DetailModel objects from JSON strings, runs them through
 * TradeRecordPresenterImpl.buildItems and checks the item types and each trade's showDate flag.
 * The fake ProductView answers only getSelectedProduct, returning listEnd; setting listEnd to an
 * earlier page's last item makes the next buildItems call act as a following page. Type 1 rows are
 * date titles and type 2 rows trades, as the expected lists show.
 */
package app.auth.name;

import android.app.Application;

import com.iqiyi.basefinance.parser.FinanceParserUtil;
import com.iqiyi.commonbusiness.ui.adapter.item.Item;
import com.iqiyi.finance.smallchange.plus.model.DetailModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.TradeItem;
import recharge.contract.ProductView;
import recharge.contract.ProgressCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Plus trade list's date groups: a title row before each new date, the split line
 * off on the last row of a date, and a next page that continues the date the list ends with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TradeRecordPresenterImplTest {

    /**
     * Null until a test sets it, so the first page of each test has no earlier list to continue.
     */
    private Item<?> listEnd;

    private final ProductView view = new ProductView() {
        @Override
        public void showItems(List<Item<?>> items, int page, int total) {
        }

        @Override
        public Item<?> getSelectedProduct() {
            return listEnd;
        }

        @Override
        public void setSelectedIndex(int i) {
        }

        @Override
        public void showProtocol(String message) {
        }

        @Override
        public void setPresenter(ProgressCallback presenter) {
        }
    };

    @Test
    public void eachDateGetsATitleAndANextPageContinuesTheLastOne() {
        List<Item<?>> first = page("May", "May", "April");
        // May, May, April gives title, trade, trade, title, trade: a title before each new date.
        assertEquals(Arrays.asList(1, 2, 2, 1, 2), types(first));
        // showDate is true on the May trade with another May trade after it, and false on index 2,
        // May's last trade.
        assertTrue(trade(first, 1).showDate);
        assertFalse(trade(first, 2).showDate);

        // The April trade at index 4 ends the list. An April page adds no title and leaves index 4
        // true; a March page adds a title and turns index 4 false, since it is now April's last
        // row.
        listEnd = first.get(4);
        assertEquals(Arrays.asList(2), types(page("April")));
        assertTrue(trade(first, 4).showDate);
        assertEquals(Arrays.asList(1, 2), types(page("March")));
        assertFalse(trade(first, 4).showDate);
    }

    @Test
    public void anEmptyNextPageOfRightsOrInterestAddsNothing() {
        // Index 1 is the row after each list's May title; an empty next page for either list then
        // yields no items.
        List<Item<?>> rights = detail("right", "May");
        listEnd = rights.get(1);
        assertEquals(0, detail("right").size());

        List<Item<?>> interest = detail("profit", "May");
        listEnd = interest.get(1);
        assertEquals(0, detail("profit").size());
    }

    private List<Item<?>> detail(String list, String... dates) {
        StringBuilder rows = new StringBuilder();
        for (String date : dates) {
            // Joins the rows with commas, none before the first; only date_label is set.
            rows.append(rows.length() == 0 ? "" : ",").append("{\"date_label\":\"").append(date).append("\"}");
        }
        // The list name becomes the JSON key inside data, so one helper builds either the right or
        // the profit list.
        DetailModel model = FinanceParserUtil.fromJson("{\"code\":\"SUC00000\",\"data\":{\"" + list + "\":[" + rows + "]}}", DetailModel.class).data;
        return new TradeRecordPresenterImpl(view).buildItems(model);
    }

    private List<Item<?>> page(String... dates) {
        StringBuilder trades = new StringBuilder();
        for (String date : dates) {
            // Each trade also carries a fee of 100; only the dates drive the grouping checked
            // here.
            trades.append(trades.length() == 0 ? "" : ",").append("{\"date_label\":\"").append(date).append("\",\"fee\":100}");
        }
        DetailModel model = FinanceParserUtil.fromJson("{\"code\":\"SUC00000\",\"data\":{\"trade\":[" + trades + "]}}", DetailModel.class).data;
        // A new presenter per page: the only state carried between pages is listEnd in the shared
        // fake view.
        return new TradeRecordPresenterImpl(view).buildItems(model);
    }

    private static List<Integer> types(List<Item<?>> items) {
        List<Integer> types = new ArrayList<>();
        for (Item<?> item : items) {
            types.add(item.getType());
        }
        return types;
    }

    private static TradeItem trade(List<Item<?>> items, int index) {
        return (TradeItem) items.get(index).getValue();
    }
}
