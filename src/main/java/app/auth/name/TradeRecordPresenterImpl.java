/*
 * Builds the trade-record list; onProgress requests details for a year, month and type through
 * DetailCallback. buildItems flattens three sections of the reply, trades, rights profits and
 * interest, into one list. A date header (type 1) goes before each run of records that share a
 * date label, and the records themselves are typed 2, 3 and 4. A single date cursor runs across
 * all three sections. When the view's selected product matches a section's record type, that
 * product seeds the cursor, so grouping continues from the date it shows.
 */
package app.auth.name;

import app.model.FormState;
import app.model.InterestItem;
import app.model.TextHolder;
import app.model.TradeItem;
import app.ui.text.MoneyUtils;
import com.iqiyi.commonbusiness.ui.adapter.item.Item;
import com.iqiyi.commonbusiness.ui.adapter.item.TypedItem;
import com.iqiyi.finance.smallchange.plus.model.DetailModel;
import finance.plus.recharge.request.PlusRequests;
import recharge.contract.ProductView;
import recharge.contract.ProgressCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录页面Presenter
 */
public class TradeRecordPresenterImpl implements ProgressCallback {
    ProductView view;

    public TradeRecordPresenterImpl(ProductView view) {
        this.view = view;
    }

    @Override
    public void onProgress(int year, int month, int type) {
        PlusRequests.getDetailsRequest(year, month, type).sendRequest(new DetailCallback(this));
    }

    /**
     * Returns null, not an empty list, for a null model; otherwise a list, possibly empty, in
     * trade, profit, interest order.
     */
    List<Item<?>> buildItems(DetailModel m) {
        if (m == null) {//返回数据为空时
            return null;
        }
        List<Item<?>> items = new ArrayList<>();
        //当前分组的日期
        String cacheDate = "";
        //交易记录
        if (m.getTrade() != null && m.getTrade().size() > 0) {
            List<DetailModel.TradeBean> data = m.getTrade();
            //取当前选中项的日期
            if (view.getSelectedProduct() != null && view.getSelectedProduct().getValue() instanceof TradeItem) {
                // A selected trade's date label seeds the cursor, so a first trade on that date
                // gets no new header; if the first trade's date differs, the selected trade's
                // showDate is cleared.
                cacheDate = ((TradeItem) view.getSelectedProduct().getValue()).dateLabel;
                if (!data.get(0).getDate_label().equals(cacheDate)) {
                    ((TradeItem) view.getSelectedProduct().getValue()).showDate = false;
                }
            }
            //Item将日期数据（TextHolder）和交易记录数据（TradeItem）进行封装
            for (int j = 0; j < data.size(); j++) {
                DetailModel.TradeBean f = data.get(j);
                if (cacheDate != null) {
                    // Example: with cacheDate "" and labels A, A, B, the list becomes header A,
                    // trade, trade, header B, trade. When B starts, the second A trade, which is
                    // the record just before the change, gets showDate false.
                    if (!cacheDate.equals(f.getDate_label())) {
                        //日期变化时，前一条记录的showDate属性设置为false
                        if (items.size() > 0 && items.get(items.size() - 1).getValue() instanceof TradeItem) {
                            ((TradeItem) items.get(items.size() - 1).getValue()).showDate = false;
                        }
                        //日期
                        items.add(new TypedItem<>(createDateItem(f.getDate_label()), 1));
                        //记录当前日期
                        cacheDate = f.getDate_label();
                        //交易记录
                        items.add(new TypedItem<>(createTradeItem(f), 2));
                    } else {
                        //交易记录
                        items.add(new TypedItem<>(createTradeItem(f), 2));
                    }
                }
            }
        }
        //权益收益
        if (m.getRight() != null && m.getRight().size() > 0) {
            List<DetailModel.ProfitBean> data = m.getRight();
            //取当前选中项的日期
            if (view.getSelectedProduct() != null && view.getSelectedProduct().getValue() instanceof FormState) {
                // Profits seed the cursor from a selected FormState's title, and enabled plays the
                // part of showDate. Without that selection, cacheDate keeps the last trade date,
                // so a first profit on that same date gets no header of its own.
                cacheDate = ((FormState) view.getSelectedProduct().getValue()).title;
                if (!data.get(0).getDate_label().equals(cacheDate)) {
                    ((FormState) view.getSelectedProduct().getValue()).enabled = false;
                }
            }
            //Item将日期数据（TextHolder）和收益记录数据（FormState）进行封装
            for (int j = 0; j < data.size(); j++) {
                DetailModel.ProfitBean f = data.get(j);
                if (!cacheDate.equals(f.getDate_label())) {
                    //日期变化时，前一条记录的enabled属性设置为false
                    if (items.size() > 0 && items.get(items.size() - 1).getValue() instanceof FormState) {
                        ((FormState) items.get(items.size() - 1).getValue()).enabled = false;
                    }
                    //日期
                    items.add(new TypedItem<>(createDateItem(f.getDate_label()), 1));
                    //记录当前日期
                    cacheDate = f.getDate_label();
                    //权益收益
                    items.add(new TypedItem<>(createProfitItem(f), 3));
                } else {
                    //权益收益
                    items.add(new TypedItem<>(createProfitItem(f), 3));
                }
            }
        }
        //利息
        if (m.getProfit() != null && m.getProfit().size() > 0) {
            List<DetailModel.InterestBean> data = m.getProfit();
            //取当前选中项的日期
            if (view.getSelectedProduct() != null && view.getSelectedProduct().getValue() instanceof InterestItem) {
                // Interest follows the same scheme, seeded from a selected InterestItem's
                // dateLabel; otherwise the last trade or profit date carries over into this
                // section.
                cacheDate = ((InterestItem) view.getSelectedProduct().getValue()).dateLabel;
                if (!data.get(0).getDate_label().equals(cacheDate)) {
                    ((InterestItem) view.getSelectedProduct().getValue()).showDate = false;
                }
            }
            //Item将日期数据（TextHolder）和利息数据（InterestItem）进行封装
            for (int j = 0; j < data.size(); j++) {
                DetailModel.InterestBean f = data.get(j);
                if (!cacheDate.equals(f.getDate_label())) {
                    //日期变化时，前一条记录的showDate属性设置为false
                    if (items.size() > 0 && items.get(items.size() - 1).getValue() instanceof InterestItem) {
                        ((InterestItem) items.get(items.size() - 1).getValue()).showDate = false;
                    }
                    //日期
                    items.add(new TypedItem<>(createDateItem(f.getDate_label()), 1));
                    //记录当前日期
                    cacheDate = f.getDate_label();
                    items.add(new TypedItem<>(createInterestItem(f), 4));
                } else {
                    items.add(new TypedItem<>(createInterestItem(f), 4));
                }
            }
        }
        return items;
    }

    /**
     * Wraps a date label as the value for a type 1 header item.
     */
    private TextHolder createDateItem(String dataStr) {
        TextHolder item = new TextHolder();
        item.text = dataStr;
        return item;
    }

    private TradeItem createTradeItem(DetailModel.TradeBean model) {
        TradeItem item = new TradeItem();
        item.dateLabel = model.getDate_label();
        item.status = model.getStatus();
        item.type = model.getType();
        item.subjectLabel = model.getSubject_label();
        item.rateLabel = model.getRate_label();
        item.timeLabel = model.getTime_label();
        // Amounts here and in createInterestItem are formatted with MoneyUtils.formatCents, not
        // copied raw.
        item.fee = MoneyUtils.formatCents(model.getFee());
        item.statusLabel = model.getStatus_label();
        item.withdrawLabel = model.getWithdraw_label();
        item.profitLabel = model.getProfit_label();
        return item;
    }

    private FormState createProfitItem(DetailModel.ProfitBean model) {
        FormState item = new FormState();
        // The date label goes into title, which buildItems reads back as the date when a FormState
        // is the selected product.
        item.title = model.getDate_label();
        item.count = model.getType();/**type**/
        item.hint = model.getRight_label();
        item.label = model.getActivity_label();
        item.note = model.getTime_label();
        // days is stored in tag as its decimal string.
        item.tag = String.valueOf(model.getDays());
        return item;
    }

    private InterestItem createInterestItem(DetailModel.InterestBean model) {
        InterestItem item = new InterestItem();
        item.dateLabel = model.getDate_label();
        item.type = model.getType();
        item.profitLabel = model.getProfit_label();
        item.rateLabel = model.getRate_label();
        item.timeLabel = model.getTime_label();
        item.prefitLabel = model.getPrefit_label();
        item.prefitFee = MoneyUtils.formatCents(model.getPrefit_fee());
        item.principalLabel = model.getPrincipal_label();
        item.principalFee = MoneyUtils.formatCents(model.getPrincipal_fee());
        return item;
    }
}
