/*
 * Fragment for the "my balance" screen. On each resume it hides the content, sends a pingback and
 * asks the presenter for data; the presenter answers with updateView on success or showDataError
 * on failure. updateView stores the model, which the record button and getIsSetPwd read later, and
 * shows the balance through PriceFormatter. The title bar's right-hand view is reused as a record
 * link and hidden again on detach.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.states;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.basefinance.api.bean.QYPayWebviewBean;
import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.util.PriceFormatter;
import com.iqiyi.finance.smallchange.oldsmallchange.contracts.IBalanceContract;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WBalanceModel;
import com.iqiyi.finance.smallchange.oldsmallchange.presenters.WBalancePresenter;
import com.iqiyi.finance.wrapper.ui.fragment.WalletBaseFragment;
import com.iqiyi.pay.finance.R;

public class WBalanceState extends WalletBaseFragment implements IBalanceContract.IView {
    private IBalanceContract.IPresenter presenter;

    /**
     * Null until the first updateView. getIsSetPwd reads it without a check, so it must only be
     * called after data has loaded; the record click does check for null.
     */
    private WBalanceModel balanceModel;

    /**
     * Assigned in hideSoftInput during initView. updateView skips setting the text while it is
     * still null.
     */
    private TextView balanceView;

    private TextView recordView;

    @Override
    public void setPresenter(IBalanceContract.IPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new WBalancePresenter(getActivity(), this);
        }
    }

    /**
     * The exception view's retry click hides that view, shows loading and calls
     * presenter.getData() again. This reruns the same request as onResume, so another failure
     * returns here.
     */
    @Override
    public void showDataError(String msg) {
        dismissLoading();
        showErrorMsg(msg);
        showLoadDataExceptionView(R.id.tk_empty_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLoadDataExcepitonView();
                // loading
                showDefaultLoading();
                // get data
                WBalanceState.this.presenter.getData();
            }
        });
    }


    @Override
    public void showLoading() {
        showDefaultLoading();
    }


    /**
     * The content view is made visible before the text is set. The balance is formatted with
     * priceFormatD2(balance, 1) and prefixed with the yuan string.
     */
    @Override
    public void updateView(WBalanceModel WBalanceModel) {
        this.balanceModel = WBalanceModel;
        dismissLoading();
        showCurrentView(R.id.sview, true);
        String prepriceOrigin = null;
        if (balanceView != null) {
            prepriceOrigin = PriceFormatter.priceFormatD2(WBalanceModel.balance, 1);
            balanceView.setText(getString(R.string.p_w_yuan) + prepriceOrigin);
        }
    }

    /**
     * Maps password_set to "1" for true and "0" for false.
     */
    @Override
    public String getIsSetPwd() {
        return this.balanceModel.password_set? "1": "0";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_my_balance, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        PayPingbackHelper.add("t", "22").add("rpage", "lp").add("mcnt", "2_2").send();
        // The content is hidden here and is shown again only by updateView. It therefore stays
        // hidden while loading and after an error.
        showCurrentView(R.id.sview, false);
        presenter.getData();
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleView(presenter, getString(R.string.p_w_my_balance));
        hideSoftInput();
    }

    /**
     * The right-hand title view comes from the base fragment, so it is labelled and shown here and
     * then hidden in onDetach.
     */
    @Override
    protected void initTitleView(IBasePresenter presenter, String title) {
        super.initTitleView(presenter, title);
        recordView = getTitleRightView();
        recordView.setText(getString(R.string.p_w_balance_record));
        // The listener is attached only when a presenter exists. A click opens balanceDetailUrl in
        // a web view only after data has loaded and the URL is non-empty; otherwise it does
        // nothing.
        if (presenter != null) {
            recordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (balanceModel != null && !BaseCoreUtil.isEmpty(balanceModel.balanceDetailUrl)) {
                        QYPayWebviewBean webviewBean = new QYPayWebviewBean.Builder().setUrl(balanceModel.balanceDetailUrl).setTitle(getString(R.string.p_w_balance_record)).build();
                        PayBaseInfoUtils.toWebview(mActivity, webviewBean);
                    }
                }
            });
        }
        // Made visible even when no presenter was given and the view has no listener.
        recordView.setVisibility(View.VISIBLE);
    }

    /**
     * Despite its name, this binds the balance view used by updateView and applies the custom font
     * from assets. It also routes recharge and withdraw taps to the presenter's shared click
     * listener.
     */
    private void hideSoftInput() {
        balanceView = (TextView) findViewById(R.id.p_w_balance_tv);
        final Typeface mFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/p_impact_custom.ttf");
        balanceView.setTypeface(mFace);

        TextView rechargeView = (TextView) findViewById(R.id.p_w_recharge_tv);
        rechargeView.setOnClickListener(presenter.getClickListen());
        TextView withdrawalView = (TextView) findViewById(R.id.p_w_withdraw_tv);
        withdrawalView.setOnClickListener(presenter.getClickListen());
    }

    /**
     * Hides the shared right-hand title view when this fragment detaches.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (recordView != null) {
            recordView.setVisibility(View.GONE);
        }
    }
}
