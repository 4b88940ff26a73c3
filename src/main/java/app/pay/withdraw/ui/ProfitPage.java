/*
 * The BaseListFragment that returns list type 2; TradeDetailFragment places it at pager position
 * 1.
 */
package app.pay.withdraw.ui;

public class ProfitPage extends BaseListFragment {

    @Override
    public int getListType() {
        return 2;
    }

}
