/*
 * Shows the user's bound bank cards and, when the server sends a credit-card promotion that has a
 * link URL, a promotion entry. Each onResume shows loading and asks the presenter for data, and
 * the presenter answers through updateView or showDataError. updateView first sets hasCardSpread.
 * It then shows either the card list with the add-card row or the empty not-bound layout, and both
 * paths reuse that flag to decide on the promotion. Every clickable entry here gets the one
 * listener returned by presenter.getClickListen().
 */
package com.iqiyi.finance.security.bankcard.states;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

import com.iqiyi.basefinance.imageloader.AbstractImageLoader;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.bankcard.adapters.WBankCardListAdapter;
import com.iqiyi.finance.security.bankcard.contracts.IBankCardListContract;
import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;
import com.iqiyi.finance.security.bankcard.models.WBankCreditCardAdModel;
import com.iqiyi.finance.security.bankcard.presenters.WBankCardListPresenter;
import com.iqiyi.finance.security.bankcard.utils.WBankCardJumpUtil;
import com.iqiyi.finance.wrapper.ui.fragment.WalletBaseFragment;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;

import java.util.HashMap;
import java.util.Map;

public class WBankCardListState extends WalletBaseFragment implements IBankCardListContract.IView {

    /**
     * Set through setPresenter; a null argument makes the fragment build its own
     * WBankCardListPresenter bound to this view.
     */
    private IBankCardListContract.IPresenter presenter;
    private LinearLayout notBindCardLayout;
    private ScrollView cardListScroll;

    /**
     * True only when card_spread_info exists and has a non-empty link URL. It is recomputed on
     * every updateView and read by showNotBindView, so it must be set before either view path
     * runs.
     */
    private boolean hasCardSpread = false;
    private LinearLayout freeCreditLayout;
    /**
     * Assigned only in showCardList, so it stays null until cards have been shown once, which is
     * why hideSoftInput checks it.
     */
    private LinearLayout addCardLayout;

    @Override
    public void setPresenter(IBankCardListContract.IPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new WBankCardListPresenter(getActivity(), this);
        }
    }

    @Override
    public void showDataError(String message) {
        dismissLoading();
        showErrorMsg(message);
        // The retry view hides itself, shows loading again and re-requests data, so repeated
        // failures come back through this same method.
        showLoadDataExceptionView(R.id.tk_empty_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLoadDataExcepitonView();
                showDefaultLoading();
                presenter.getData();
            }
        });
    }

    /**
     * Left empty because loading is shown by onResume and by the retry handler through
     * showDefaultLoading.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void updateView(WBankCardListModel bankCardListModel) {
        dismissLoading();
        PayPingbackHelper.add("t", "22").add("rpage", "bankcard").send();

        hasCardSpread = bankCardListModel != null && bankCardListModel.card_spread_info != null && !TextUtils.isEmpty(bankCardListModel.card_spread_info.getLink_url());

        // A null model, a null list and an empty list all count as no card; for example cards = []
        // leads to the not-bound layout.
        boolean hasBindCard = bankCardListModel != null && bankCardListModel.cards != null && !bankCardListModel.cards.isEmpty();
        if (hasBindCard) {
            showCardList(bankCardListModel);
            // Runs after showCardList because that call assigns addCardLayout; here it only makes
            // that row visible.
            hideSoftInput();
            if (hasCardSpread) {
                showFreeCreditEntry(bankCardListModel);
            } else {
                freeCreditLayout.setVisibility(View.GONE);
            }
        } else {
            showNotBindView(bankCardListModel);
        }

    }

    private void hideSoftInput() {
        if (addCardLayout != null) {
            addCardLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getIsSetPwd() {
        return getArguments().getString("isSetPwd");
    }

    @Override
    public String getPartner() {
        String partenr = "";
        Bundle arguments = getArguments();
        // Returns the empty string when the fragment has no arguments; a Bundle without the key
        // yields null instead.
        if (null != arguments) {
            partenr = arguments.getString("partner");
        }
        return partenr;
    }

    /**
     * Copies seven card fields into a map, serializes it to JSON with WJsonUtils and passes the
     * string with code 1002 to the jump utility that opens the controller page.
     */
    public void toUnBindBankCardPage(WBankCardModel wBankCardModel) {
        Map<String, String> extra = new HashMap<>();
        extra.put("bank_code", wBankCardModel.bank_code);
        extra.put("bank_name", wBankCardModel.bank_name);
        extra.put("card_id", wBankCardModel.card_id);
        extra.put("card_num_last", wBankCardModel.card_num_last);
        extra.put("card_type", wBankCardModel.card_type);
        extra.put("pay_type", wBankCardModel.pay_type);
        extra.put("bank_icon", wBankCardModel.bank_icon);

        String bundleStr = WJsonUtils.toJson(extra);
        WBankCardJumpUtil.toBankCardControllerPages(getActivity(), 1002, bundleStr);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_my_bank_card, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on every resume, so the list refreshes after returning from any page
        // this one opened.
        showDefaultLoading();
        if (null != presenter) {
            presenter.getData();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleView(presenter, getString(R.string.p_w_my_bank_card));
        notBindCardLayout = (LinearLayout) findViewById(R.id.p_w_not_bind_card);
        freeCreditLayout = (LinearLayout) findViewById(R.id.free_credit_layout);
        cardListScroll = (ScrollView) findViewById(R.id.sview);
    }

    private void showCardList(WBankCardListModel bankCardListModel) {
        notBindCardLayout.setVisibility(View.GONE);
        cardListScroll.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.p_w_my_bank_card_container);
        // Vertical scrolling is turned off in this layout manager, so the RecyclerView lays out
        // every card without scrolling on its own.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // A new adapter is built on each update, and it receives this fragment along with the
        // cards.
        WBankCardListAdapter adapter = new WBankCardListAdapter(bankCardListModel.cards, getActivity(), this);
        recyclerView.setAdapter(adapter);

        addCardLayout = (LinearLayout) findViewById(R.id.p_w_add_card_tv);
        addCardLayout.setOnClickListener(presenter.getClickListen());
    }

    private void showNotBindView(WBankCardListModel bankCardListModel) {
        notBindCardLayout.setVisibility(View.VISIBLE);
        cardListScroll.setVisibility(View.GONE);
        TextView tv = (TextView) findViewById(R.id.p_w_not_bind_card_add_card);
        tv.setOnClickListener(presenter.getClickListen());

        // Uses the flag computed in updateView. Otherwise the layout is hidden explicitly, so a
        // promotion from an earlier response does not stay visible.
        if (hasCardSpread) {
            LinearLayout  noBankFreeCreditView = (LinearLayout) findViewById(R.id.p_no_card_free_credit_layout);
            bindCreditCardAd(noBankFreeCreditView, bankCardListModel.card_spread_info);
            noBankFreeCreditView.setOnClickListener(presenter.getClickListen());
            noBankFreeCreditView.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.p_no_card_free_credit_layout).setVisibility(View.GONE);
        }

    }

    //兼容cardInfo是空的情况
    private void bindCreditCardAd(ViewGroup layout, WBankCreditCardAdModel cardInfo) {
        //判断cardInfo为null的情况
        if (cardInfo != null) {
            // Views are looked up inside the passed layout, so the same binding serves both the
            // list-page promotion and the no-card promotion. A null cardInfo leaves the layout
            // unchanged.
            RelativeLayout cardBg = layout.findViewById(R.id.p_w_bank_credit_card_container);
            ImageView cardIcon = layout.findViewById(R.id.p_w_bank_credit_card_icon);
            TextView cardTitle = layout.findViewById(R.id.p_w_bank_credit_card_title);
            TextView cardContent = layout.findViewById(R.id.p_w_bank_credit_card_content);

            cardTitle.setText(!TextUtils.isEmpty(cardInfo.getTitle()) ? cardInfo.getTitle() : "");
            cardContent.setText(!TextUtils.isEmpty(cardInfo.getDesc()) ? cardInfo.getDesc() : "");

            /**
             * 获取网络图片作为背景
             */
            loadAdImage(getContext(), cardInfo.getBg_url(), cardBg);
            // Both images load asynchronously and replace the view background only on success. The
            // icon is set as a background too, not as the ImageView source.
            loadAdImage(getContext(), cardInfo.getIcon_url(), cardIcon);
        }

    }

    /**
     * On error nothing changes, so the view keeps whatever background it already had.
     */
    private void loadAdImage(Context context, final String ruleurl, final View view) {
        FinanceImageLoader.loadImage(context, ruleurl, new AbstractImageLoader.ImageListener() {

            @Override
            public void onSuccessResponse(Bitmap bitmap, String url) {
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                view.setBackgroundDrawable(bd);

            }

            @Override
            public void onErrorResponse(int errCode) {
            }
        });
    }

    private void showFreeCreditEntry(WBankCardListModel bankCardListModel) {
        // Called only when hasCardSpread is true, so card_spread_info is non-null here.
        bindCreditCardAd(freeCreditLayout, bankCardListModel.card_spread_info);
        freeCreditLayout.setVisibility(View.VISIBLE);
        freeCreditLayout.setOnClickListener(presenter.getClickListen());
    }

}
