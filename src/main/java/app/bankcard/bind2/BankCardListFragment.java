/*
 * Shows the user's bound bank cards, or a no-card state, together with an optional credit card ad
 * built from the data the presenter loads. On every resume the fragment shows a loading state and
 * asks the presenter for data. The presenter answers through onCardsLoaded or showLoadError.
 * hideKeyboard caches the layouts that later methods show and hide, so it has to run before any
 * result arrives. hasCreditCard is recomputed on each load and is then read by the display
 * helpers.
 */
package app.bankcard.bind2;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iqiyi.finance.security.bankcard.models.WBankCreditCardAdModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;
import com.iqiyi.finance.wrapper.ui.fragment.SaveStateFragment;

import bankcard.adapter.BankCardAdapter;
import app.bankcard.launch.BankCardRouter;
import app.bankcard.contract.BankCardListPresenterContract;
import app.bankcard.contract.BankCardListView;
import app.bankcard.bind.BankCardListPresenter;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import app.pingback.BasePingback;
import app.pingback.PayPingback;
import app.pingback.PingbackSender;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import app.ui.ids.LayoutIds;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BankCardListFragment extends SaveStateFragment implements BankCardListView {

    /**
     * Set by onCardsLoaded before either display branch runs, because showEmptyCardView and the
     * card-list branch both read it.
     */
    private boolean hasCreditCard = false;

    /**
     * Assigned only in setCallback; while it is still null, onResume shows loading but requests
     * nothing.
     */
    BankCardListPresenterContract presenter;
    /**
     * 当用户没有银行卡时，用来显示无卡状态的layout
     */
    private LinearLayout notBindCardLayout;
    /**
     * 添加卡按钮
     */
    private LinearLayout addCardLayout;

    /**
     * 当用户有信用卡消息时，用来显示添加信用卡消息的layout
     */
    private LinearLayout creditCardLayout;
    /**
     * 滚动view
     */
    private ScrollView scrollView;

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        // Besides the super call, this binds the title bar's right action to the presenter and
        // caches the layouts that the show helpers toggle.
        bindRightAction(presenter, getString(StringIds.p_w_my_bank_card));

        notBindCardLayout = (LinearLayout) findView(ViewIds.p_w_not_bind_card);
        creditCardLayout = (LinearLayout) findView(ViewIds.free_credit_layout);
        scrollView = (ScrollView)findView(ViewIds.sview);
    }

    @Override
    public String getIsSetPwd() {
        return getArguments().getString("isSetPwd");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.p_w_my_bank_card, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading is shown before the request; onCardsLoaded and showLoadError both dismiss it.
        showLoading2();
        if (presenter != null) {
            presenter.getData();
        }

    }

    @Override
    public String getPartner() {
        Bundle arguments = getArguments();
        // Falls back to an empty string when the fragment was created without arguments.
        return arguments != null ? arguments.getString("partner") : "";
    }

    /**
     * 处理当用户已绑定银行卡时的情况
     */
    private void showCardList(WBankCardListModel wBankCardListModel){
        notBindCardLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        RecyclerView rvCardList = (RecyclerView) findView(ViewIds.p_w_my_bank_card_container);
        // The layout manager receives this fragment as well as the activity, and is then set to a
        // vertical orientation.
        LinearLayoutManager linearLayoutManager = new LockedLinearLayoutManager(BankCardListFragment.this, getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCardList.setLayoutManager(linearLayoutManager);
        rvCardList.setAdapter(new BankCardAdapter(wBankCardListModel.cards, getActivity(), this));
        // addCardLayout is assigned only here, so showAddCardButton finds it null until a card
        // list has been shown once.
        addCardLayout = (LinearLayout) findView(ViewIds.p_w_add_card_tv);
        addCardLayout.setOnClickListener(presenter.getOnClickListener());

    }
    /**
     * 处理当用户没有绑定银行卡时候的情况
     */
    private void showEmptyCardView(WBankCardListModel wBankCardListModel){
        notBindCardLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        TextView addCard = (TextView) findView(ViewIds.p_w_not_bind_card_add_card);
        addCard.setOnClickListener(presenter.getOnClickListener());
        //判断该用户是否有信用卡消息
        if(hasCreditCard){
            // This is a separate ad layout inside the no-card view, not the cached
            // creditCardLayout field, which this local variable shadows.
            LinearLayout creditCardLayout = (LinearLayout) findView(ViewIds.p_no_card_free_credit_layout);
            //添加无卡情况下的信用卡信息展示
            fillCreditCard(creditCardLayout, wBankCardListModel.card_spread_info);
            creditCardLayout.setOnClickListener(presenter.getOnClickListener());
            creditCardLayout.setVisibility(View.VISIBLE);
        } else {
            findView(ViewIds.p_no_card_free_credit_layout).setVisibility(View.GONE);
        }
    }
    /**
     * 处理添加卡的情况
     */
    private void showAddCardButton(){
        // Guards against a call made before showCardList has assigned the field.
        if(addCardLayout != null){
            addCardLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setCallback(BankCardListPresenterContract callback) {
        if (callback != null) {
            presenter = callback;
        } else {
            // With a null callback, the fragment builds its own default presenter, bound to the
            // activity and to this view.
            presenter = new BankCardListPresenter(getActivity(), this);
        }
    }

    @Override
    public void showLoadError(String errorMsg) {
        dismissLoading();
        showErrorMessage(errorMsg);
        // Replaces the content with the empty layout, whose click listener, built from this
        // fragment, lets the user retry.
        showEmptyView(ViewIds.tk_empty_layout, new ReloadClickListener(this));
    }



    /**
     * 接口请求成功后刷新列表
     *
     * @param wBankCardListModel 银行卡列表数据，wBankCardListModel.cards为卡列表
     */
    @Override
    public void onCardsLoaded(WBankCardListModel wBankCardListModel) {
        dismissLoading();
        // Hides any empty layout left behind by an earlier showLoadError, so a successful reload
        // shows the real content.
        View emptyLayout = findView(ViewIds.tk_empty_layout);
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
        // Posts a pingback with t and rpage parameters on every successful load, before any
        // content is drawn.
        BasePingback pingback = PingbackSender.withParam("t", "22");
        pingback.addParam("rpage", "bankcard");
        ((PayPingback) pingback).post();
        //判断该用户是否有信用卡消息
        if(wBankCardListModel == null || wBankCardListModel.card_spread_info == null
                || TextUtils.isEmpty(wBankCardListModel.card_spread_info.getLink_url())){
            hasCreditCard = false;
        }else{
            hasCreditCard = true;
        }
        //判断用户是否有卡
        if(wBankCardListModel == null || wBankCardListModel.cards == null || wBankCardListModel.cards.isEmpty()){
            showEmptyCardView(wBankCardListModel);
        }else{
            showCardList(wBankCardListModel);
            // This must follow showCardList, which assigns the addCardLayout field that it shows.
            showAddCardButton();
            if(hasCreditCard){
                showCreditCardSpread(wBankCardListModel);
            } else {
                // Explicitly hides the cached ad, so an ad from a previous load does not stay
                // visible after a reload without one.
                creditCardLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 用于设置信用卡信息广告的显示
     * @param wBankCardListModel hasCreditCard = true（信用卡消息不为空）时
     */
    private void showCreditCardSpread(WBankCardListModel wBankCardListModel){
        fillCreditCard(creditCardLayout, wBankCardListModel.card_spread_info);
        creditCardLayout.setVisibility(View.VISIBLE);
        creditCardLayout.setOnClickListener(presenter.getOnClickListener());
    }

    /**
     * 点击某一银行卡时，携带该卡信息进行跳转
     */
    public void onCardSelected(WBankCardModel bankCardModel) {
        // Copies seven card fields into a map, serializes the map to JSON and hands the result to
        // the router together with the value 1002.
        Map<String, String> params = new HashMap<>();
        params.put("bank_code", bankCardModel.bank_code);
        params.put("bank_name", bankCardModel.bank_name);
        params.put("card_id", bankCardModel.card_id);
        params.put("card_num_last", bankCardModel.card_num_last);
        params.put("card_type", bankCardModel.card_type);
        params.put("pay_type", bankCardModel.pay_type);
        params.put("bank_icon", bankCardModel.bank_icon);
        String data = WJsonUtils.toJson(params);
        BankCardRouter.openController(getActivity(), 1002, data);

    }
    /**
     * 填充信用卡信息广告栏
     */
    private void fillCreditCard(ViewGroup view, WBankCreditCardAdModel cardSpreadInfo){
        // Null ad data returns early and leaves the layout's current text and images as they were.
        if(cardSpreadInfo == null){
            return;
        }
        RelativeLayout background = view.findViewById(ViewIds.p_w_bank_credit_card_container);
        ImageView icon = view.findViewById(ViewIds.p_w_bank_credit_card_icon);
        TextView title = view.findViewById(ViewIds.p_w_bank_credit_card_title);
        TextView content =  (TextView) view.findViewById(ViewIds.p_w_bank_credit_card_content);
        String titleString = cardSpreadInfo.getTitle();
        // A null or empty title or description is shown as an empty string.
        title.setText(TextUtils.isEmpty(titleString) ? "" : titleString);
        String contentString = cardSpreadInfo.getDesc();
        content.setText(TextUtils.isEmpty(contentString) ? "" :contentString);
        // The background and the icon are each loaded from their own URL into their own target
        // view.
        loadImage(getContext(), cardSpreadInfo.getBg_url(), background);
        loadImage(getContext(), cardSpreadInfo.getIcon_url(), icon);
    }
    /**
     * {@link ViewGroup} is {@link View}
     */
    private void loadImage(Context context, String urlString, View view){

        // The load is delegated to the image loader, and its result is delivered through a
        // BitmapLoadCallback that holds this fragment and the target view.
        FinanceImageLoader.loadImage(context,urlString,new BitmapLoadCallback(this, view));
    }

}
