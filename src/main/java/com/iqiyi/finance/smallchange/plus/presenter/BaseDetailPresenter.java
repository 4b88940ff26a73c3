/*
 * Loads one page of detail records from the network and turns them into typed list rows for the
 * detail view. getDataFormNet sends the query and passes the reply to the view either as rows plus
 * page and total, or as an error message or string resource. buildListItems groups trade, right
 * and profit records under date titles. It reads the view's current last row so that a new page
 * starting on that row's date adds no second title for it. The create methods copy each record's
 * fields into the view model for its row type, formatting money amounts for display.
 */
package com.iqiyi.finance.smallchange.plus.presenter;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.commonbusiness.ui.adapter.inter.ListItemModel;
import com.iqiyi.commonbusiness.ui.adapter.inter.TypeViewModel;
import com.iqiyi.commonbusiness.util.EditTextInputFilterUtil;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.contracts.IWPluDetailContract;
import com.iqiyi.finance.smallchange.plus.model.DetailModel;
import com.iqiyi.finance.smallchange.plus.request.WPlusRequestBuilder;
import com.iqiyi.finance.smallchange.plus.viewmodels.DetailTitleViewModel;
import com.iqiyi.finance.smallchange.plus.viewmodels.InterestDetailViewModel;
import com.iqiyi.finance.smallchange.plus.viewmodels.ProfitDetailViewModel;
import com.iqiyi.finance.smallchange.plus.viewmodels.TradeDetailViewModel;
import com.velreren.net.adapter.INetworkCallback;

import java.util.ArrayList;
import java.util.List;

public class BaseDetailPresenter implements IWPluDetailContract.IPresenter {
    /**
     * Receives results and errors, and is also read while rows are built, for the list's current
     * last row.
     */
    IWPluDetailContract.IView view;

    public BaseDetailPresenter(IWPluDetailContract.IView view) {
        this.view = view;
    }

    @Override
    public void getDataFormNet(int menuItem, int page, int pageSize) {
        // The callback is untyped, so onResponse casts the result to a detail response; a result
        // of any other type fails there with a ClassCastException.
        WPlusRequestBuilder.detailQuery(menuItem, page, pageSize).sendRequest(new INetworkCallback() {
            @Override
            public void onResponse(Object result) {
                handleDetailResponse((FinanceBaseResponse<DetailModel>) result);
            }


            public void handleDetailResponse(FinanceBaseResponse<DetailModel> detailModelFinanceRespon) {
                // A missing data body counts as a generic failure and shows the try-again string
                // whatever the code; only when data is present does the code choose between rows
                // and the server's own message.
                if (detailModelFinanceRespon.data != null) {
                    if (detailModelFinanceRespon.code.equals("SUC00000")) {
                        // Success is the exact code SUC00000; page and total are passed on from
                        // the data unchanged alongside the built rows.
                        view.resultData(buildListItems(detailModelFinanceRespon.data), detailModelFinanceRespon.data.getPage(), detailModelFinanceRespon.data.getTotal());
                    } else {
                        view.resultError(detailModelFinanceRespon.msg);
                    }
                } else {
                    view.resultError(R.string.p_try_again);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                // Network failures get the same try-again string as a reply with no data.
                view.resultError(R.string.p_try_again);
            }
        });
    }

    /**
     * 把明细数据转换成列表条目：按日期分组，每组前插入日期标题
     */
    private List<TypeViewModel<?>> buildListItems(DetailModel detailModel) {
        // A null model yields null rather than an empty list; the caller here only builds rows
        // after checking that data is not null.
        List<TypeViewModel<?>> ll = null;
        if (detailModel == null) {
            return ll;
        }

        ll = new ArrayList<>();
        // dateLabel holds the date of the most recent row and starts empty, so a first record with
        // a non-empty date gets a title unless the view's last row supplies a date. It is not
        // reset between the three sections, so a section whose first date equals the date the
        // previous section ended on gets no title of its own.
        String dateLabel = "";
            /**
            * 分割线规则：同一日期的条目归在一个日期标题下，出现新日期时，上一组最后一条的分割线隐藏
            * */
        if (detailModel.getTrade() != null && detailModel.getTrade().size() > 0) {

            List<DetailModel.TradeBean> trade = detailModel.getTrade();
            // The view's last row date is adopted only when that row is of this section's kind.
            // Example: last shown row dated A and new records A, A, B give trade, trade, title B,
            // trade; the old A row keeps its separator and the second new A row loses it.
            if (view.getListLastData() != null && view.getListLastData().getModel() instanceof TradeDetailViewModel) {
                //返回数据第一条的日期与列表最后一条的日期不同时，隐藏列表最后一条的分割线
                dateLabel = ((TradeDetailViewModel) view.getListLastData().getModel()).dataLabel;
                if (!trade.get(0).getDate_label().equals(dateLabel)) {
                    ((TradeDetailViewModel) view.getListLastData().getModel()).isShowSplite = false;
                }
            }
            for (int i = 0; i < trade.size(); i++) {
                DetailModel.TradeBean tradeBean = trade.get(i);
                // A null dateLabel, which the view's last row can supply, makes every comparison
                // skip, so no trade rows are added.
                if (dateLabel != null) {
                    //日期不同时，先插入日期标题
                    if (!dateLabel.equals(tradeBean.getDate_label())) {
                        // Closing the previous group: the row just before the new title loses its
                        // separator, but only if it is a trade row, so a title row is not changed.
                        if (ll.size() > 0 && ll.get(ll.size() - 1).getModel() instanceof TradeDetailViewModel)
                            ((TradeDetailViewModel) ll.get(ll.size() - 1).getModel()).isShowSplite = false;
                        // Row type 1 marks a date title and 2 a trade row; the title goes in
                        // before the record that opened the new date.
                        ll.add(new ListItemModel<DetailTitleViewModel>(createTitleViewModel(tradeBean.getDate_label()),
                                1));
                        dateLabel = tradeBean.getDate_label();
                        ll.add(new ListItemModel<TradeDetailViewModel>(createTradeViewModel(tradeBean), 2));
                    } else {
                        ll.add(new ListItemModel<TradeDetailViewModel>(createTradeViewModel(tradeBean), 2));
                    }

                }

            }
        }
        // The right section repeats the trade logic for ProfitBean records as type 3 rows. It
        // starts from whatever dateLabel the trade section left, unless the view's last row is a
        // profit row.
        if (detailModel.getRight() != null && detailModel.getRight().size() > 0) {
            List<DetailModel.ProfitBean> right = detailModel.getRight();
            if (view.getListLastData() != null && view.getListLastData().getModel() instanceof ProfitDetailViewModel) {
                dateLabel = ((ProfitDetailViewModel) view.getListLastData().getModel()).dataLabel;
                if (!right.get(0).getDate_label().equals(dateLabel))
                    ((ProfitDetailViewModel) view.getListLastData().getModel()).isShowSplite = false;
            }
            for (int i = 0; i < right.size(); i++) {
                DetailModel.ProfitBean profitBean = right.get(i);
                if (!dateLabel.equals(profitBean.getDate_label())) {
                    if (ll.size() > 0 && ll.get(ll.size() - 1).getModel() instanceof ProfitDetailViewModel)
                        ((ProfitDetailViewModel) ll.get(ll.size() - 1).getModel()).isShowSplite = false;
                    ll.add(new ListItemModel<DetailTitleViewModel>(createTitleViewModel(profitBean.getDate_label()), 1));
                    dateLabel = profitBean.getDate_label();
                    ll.add(new ListItemModel<ProfitDetailViewModel>(createProfitViewModel(profitBean), 3));
                } else {
                    ll.add(new ListItemModel<ProfitDetailViewModel>(createProfitViewModel(profitBean), 3));
                }

            }
        }

        // The profit section maps InterestBean records to InterestDetailViewModel rows of type 4,
        // with the same grouping and separator rules.
        if (detailModel.getProfit() != null && detailModel.getProfit().size() > 0) {
            List<DetailModel.InterestBean> profit = detailModel.getProfit();
            if (view.getListLastData() != null && view.getListLastData().getModel() instanceof InterestDetailViewModel) {
                dateLabel = ((InterestDetailViewModel) view.getListLastData().getModel()).dataLabel;
                if (!profit.get(0).getDate_label().equals(dateLabel))
                    ((InterestDetailViewModel) view.getListLastData().getModel()).isShowSplite = false;
            }
            for (int i = 0; i < profit.size(); i++) {
                DetailModel.InterestBean interestBean = profit.get(i);
                if (!dateLabel.equals(interestBean.getDate_label())) {
                    if (ll.size() > 0 && ll.get(ll.size() - 1).getModel() instanceof InterestDetailViewModel)
                        ((InterestDetailViewModel) ll.get(ll.size() - 1).getModel()).isShowSplite = false;
                    ll.add(new ListItemModel<DetailTitleViewModel>(createTitleViewModel(interestBean.getDate_label()), 1));
                    dateLabel = interestBean.getDate_label();
                    ll.add(new ListItemModel<InterestDetailViewModel>(createInterestViewModel(interestBean), 4));
                } else {
                    ll.add(new ListItemModel<InterestDetailViewModel>(createInterestViewModel(interestBean), 4));
                }

            }
        }

        return ll;
    }

    /**
     * Title rows carry only the date text, stored in dataTitle.
     */
    private DetailTitleViewModel createTitleViewModel(String date) {
        DetailTitleViewModel model = new DetailTitleViewModel();
        model.dataTitle = date;
        return model;
    }

    /**
     * The fee goes through priceFormatDouble to become a display amount; the other fields are
     * shown as sent. dataLabel is kept so that a later page can compare its dates against this
     * row.
     */
    private TradeDetailViewModel createTradeViewModel(DetailModel.TradeBean bean) {
        TradeDetailViewModel model = new TradeDetailViewModel();
        model.dataLabel = bean.getDate_label();
        model.status = bean.getStatus();
        model.type = bean.getType();
        model.leftTopOne = bean.getSubject_label();
        model.leftTopTwo = bean.getRate_label();
        model.leftBottomOne = bean.getTime_label();
        model.rightTop = EditTextInputFilterUtil.priceFormatDouble(bean.getFee());
        model.rightBottom = bean.getStatus_label();
        model.leftBottomTwo = bean.getWithdraw_label();
        model.leftTopThree = bean.getProfit_label();
        return model;
    }

    /**
     * The day count is shown as its String.valueOf text, so 30 becomes "30".
     */
    private ProfitDetailViewModel createProfitViewModel(DetailModel.ProfitBean bean) {
        ProfitDetailViewModel model = new ProfitDetailViewModel();
        model.dataLabel = bean.getDate_label();
        model.type = bean.getType();
        model.leftTopOne = bean.getRight_label();
        model.leftTopTwo = bean.getActivity_label();
        model.leftBottom = bean.getTime_label();
        model.rightOne = String.valueOf(bean.getDays());
        return model;
    }

    /**
     * The prefit and principal amounts are both formatted with priceFormatDouble, while their
     * labels are copied as they are.
     */
    private InterestDetailViewModel createInterestViewModel(DetailModel.InterestBean bean) {
        InterestDetailViewModel model = new InterestDetailViewModel();
        model.dataLabel = bean.getDate_label();
        model.type = bean.getType();
        model.leftTopOne = bean.getProfit_label();
        model.leftTopTwo = bean.getRate_label();
        model.leftBottomOne = bean.getTime_label();
        model.rightTopOne = bean.getPrefit_label();
        model.rightTopTwo = EditTextInputFilterUtil.priceFormatDouble(bean.getPrefit_fee());
        model.rightBottomOne = bean.getPrincipal_label();
        model.rightBottomTwo = EditTextInputFilterUtil.priceFormatDouble(bean.getPrincipal_fee());
        return model;
    }
}
