/*
 * Shows a sliding pop-up list of bank cards built from the debit and credit card lists the
 * presenter supplies. onViewCreated reads fromPage and orderCode from the arguments bundle, and
 * hideSoftInput wires the RecyclerView to a new adapter. onResume asks the presenter for data.
 * updateView then rebuilds the model's card list and refreshes the adapter. fromPage decides the
 * slide direction, the title and the order of list rows, including where an empty WBankCardModel
 * row goes. The enter and exit animation code share topTransparentLayout.
 */
package com.iqiyi.finance.security.bankcard.states;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.bankcard.activities.WPopBankCardListActivity;
import com.iqiyi.finance.security.bankcard.adapters.WPopBankCardListAdapter;
import com.iqiyi.finance.security.bankcard.contracts.IPopBankCardListContract;
import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;
import com.iqiyi.finance.security.bankcard.presenters.WPopBankCardListPresenter;
import com.iqiyi.finance.wrapper.ui.fragment.WalletBaseFragment;

/**
 * 弹框选择银行卡州
 */
public class WPopBankCardListState extends WalletBaseFragment implements IPopBankCardListContract.IView {

    /**
     * Set through setPresenter. onResume skips loading while it is null, but the retry listener in
     * showDataError calls it without a check.
     */
    private IPopBankCardListContract.IPresenter presenter;

    private RecyclerView cardList;

    private WPopBankCardListAdapter adapter;

    /**
     * Read from the "fromPage" argument in onViewCreated. It drives the animation choice, the
     * title switch, the adapter setup and the row order in buildCardList.
     */
    private String fromPage;

    /**
     * Looked up lazily. In buildViewState a non-null value also means the delayed dimming has
     * already been scheduled, so it is scheduled at most once per instance.
     */
    private LinearLayout topTransparentLayout;
    /**
     * The empty default is replaced in onViewCreated by the "orderCode" argument, which is null if
     * that key is absent.
     */
    private String orderCode = "";

    public WPopBankCardListState() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPresenter(IPopBankCardListContract.IPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            // When null is passed, a default presenter is built, bound to the hosting activity and
            // to this view.
            this.presenter = new WPopBankCardListPresenter(getActivity(), this);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showDataError(String msg) {
        dismissLoading();
        showErrorMsg(msg);
        // Tapping the empty layout hides the error view and requests the data again, so a failed
        // load can be retried without leaving the page.
        showLoadDataExceptionView(R.id.tk_empty_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLoadDataExcepitonView();
                presenter.getData();
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateView(WBankCardListModel wBankCardListModel) {
        dismissLoading();
        this.dismissLoadDataExcepitonView();
        updateAdapter(wBankCardListModel);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPartner() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getString yields null for a missing key. The empty string is returned only
            // when there is no arguments bundle at all.
            return bundle.getString("partner");
        } else {
            return "";
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_bank_card_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This assumes an arguments bundle was set when the fragment was created.
        fromPage = getArguments().getString("fromPage");
        orderCode = getArguments().getString("orderCode");
        // Despite its name, this sends the page pingback and builds the list adapter. initView
        // calls it again, which replaces the adapter.
        hideSoftInput();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation;
        if (enter) {
            // Entering schedules the delayed dim of the top area.
            buildViewState();
            if ("from_bank_card_pay".equals(fromPage)) {
                // From bank card pay, the panel slides in from the right: x goes from one own
                // width to 0. Otherwise y goes from one own height to 0, so it rises from the
                // bottom.
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            } else {
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f);
            }
        } else {
            if (topTransparentLayout == null) {
                topTransparentLayout = (LinearLayout) findViewById(R.id.p_top_transparent_layout);
            }
            // The dim is cleared first, so the dark overlay is gone while the panel slides out.
            topTransparentLayout.setBackgroundColor(Color.TRANSPARENT);
            if ("from_bank_card_pay".equals(fromPage)) {
                // The exit mirrors the enter: to the right for bank card pay, downward otherwise.
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            } else {
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f);
            }
        }
        // 500 ms matches the postDelayed delay in buildViewState, so the dim starts only once the
        // slide-in has had time to finish.
        animation.setDuration(500);
        return animation;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.getData();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initView() {
        super.initView();
        initTitleView(presenter, "");
        hideSoftInput();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initTitleView(IBasePresenter presenter, String titleMessage) {
        super.initTitleView(presenter, titleMessage);
        switch (fromPage) {
            case "from_withdraw":
                setTopTitle(getString(R.string.p_w_choose_debit_card));
                break;
            case "from_bank_card_pay":
                setTopTitle(getString(R.string.p_w_choose_card));
                break;
            case "from_recharge":
                setTopTitle(getString(R.string.p_w_choose_bank_card));
                break;
            default:
                break;
        }
    }

    private void hideSoftInput() {
        String payFrom = "t";
        PayPingbackHelper.add(payFrom, "22").add("rpage", "selectcard_card2nd").send();

        // Defaults to "0" when the isSetPwd argument is missing.
        String isSetPwd = "0";
        if (getArguments().getString("isSetPwd") != null) {
            isSetPwd = getArguments().getString("isSetPwd");
        }
        cardList = (RecyclerView) findViewById(R.id.p_w_card_list_container);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cardList.setLayoutManager(layoutManager);
        // The cast requires the host to be WPopBankCardListActivity; any other activity throws
        // ClassCastException.
        adapter = new WPopBankCardListAdapter((WPopBankCardListActivity) getActivity());
        adapter.setFromPage(fromPage);
        adapter.setIsSetPwd(isSetPwd);
        adapter.setOrderCode(orderCode);
        cardList.setAdapter(adapter);
    }

    /**
     * 初始化状态选择
     */
    private void buildViewState() {
        if (topTransparentLayout == null) {
            topTransparentLayout = (LinearLayout) findViewById(R.id.p_top_transparent_layout);
            // After 500 ms, and only if isUISafe still holds, pages other than bank card pay get
            // the translucent colour, faded in from alpha 0 to 1 over 500 ms.
            topTransparentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isUISafe()) {
                        if (!"from_bank_card_pay".equals(fromPage)) {
                            topTransparentLayout.setBackgroundColor(getResources().getColor(R.color.p_color_7F000000));
                            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                            animation.setDuration(500);
                            topTransparentLayout.startAnimation(animation);
                        }
                    }
                }
            }, 500);
        }
    }

    /**
     * 更新适配器组合
     *
     * @param wBankCardListModel 卡列表model
     */
    private void updateAdapter(WBankCardListModel wBankCardListModel) {
        // The model is rearranged before it is handed to the adapter, so the adapter only sees the
        // final row order.
        buildCardList(wBankCardListModel);
        adapter.setwBankCardListModel(wBankCardListModel);
        adapter.notifyDataSetChanged();
    }

    /**
     * 构建卡列表，不同的分类呈现不同的列表展示
     *
     * @param wBankCardListModel 卡列表model类
     */
    private void buildCardList(WBankCardListModel wBankCardListModel) {
        // The selected card id from the arguments is stored on the model the adapter receives.
        wBankCardListModel.cardId = getArguments().getString("cardId");
        // cards is cleared and rebuilt on every update, so repeated updateView calls never
        // duplicate rows.
        wBankCardListModel.cards.clear();
        wBankCardListModel.cards.addAll(wBankCardListModel.debitCards);
        //通过页面判定展现逻辑，从银行卡支付
        if ("from_bank_card_pay".equals(fromPage)) {
            wBankCardListModel.cards.addAll(wBankCardListModel.creditCards);
            WBankCardModel bankCardModel = new WBankCardModel();
            wBankCardListModel.cards.add(bankCardModel);
        } else if ("from_bank_set_or_reset_pwd".equals(fromPage)) {
            wBankCardListModel.cards.addAll(wBankCardListModel.creditCards);
        } else {
            WBankCardModel bankCardModel = new WBankCardModel();
            wBankCardListModel.cards.add(bankCardModel);
            wBankCardListModel.cards.addAll(wBankCardListModel.creditCards);
        }

    }
}
