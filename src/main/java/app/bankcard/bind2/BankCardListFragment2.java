/*
 * Shows the user's bank cards in a vertical RecyclerView for picking one, with the list contents,
 * title and slide direction all chosen by the "fromPage" argument. onViewCreated reads the
 * arguments and builds the adapter, and onResume asks the presenter for data. Card data arrives
 * only through onCardsLoaded, which this class never calls itself, and failures arrive through
 * onCardListError, which shows a retry view. fillCardList reorders the loaded model for the
 * current origin before the adapter is notified. On entry a top overlay is dimmed after a delay by
 * FadeInRunnable2, and on exit that dim is cleared while the list slides away.
 */
package app.bankcard.bind2;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.iqiyi.finance.security.bankcard.activities.WPopBankCardListActivity;
import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;
import com.iqiyi.finance.wrapper.ui.fragment.SaveStateFragment;

import bankcard.adapter.PopCardAdapter;
import app.bankcard.bind.CardListPresenterImpl;
import app.bankcard.contract.BankCardListPresenter2;
import app.bankcard.contract.BankCardListView2;
import app.pingback.BasePingback;
import app.pingback.PingbackSender;
import app.ui.ids.LayoutIds;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import ui.base.BackActionProvider;

public class BankCardListFragment2 extends SaveStateFragment implements BankCardListView2 {

    /**
     * Package-visible so that RetryClickListener2 can call getData on it.
     */
    BankCardListPresenter2 presenter;
    /**
     * Origin tag from the arguments; it is read by FadeInRunnable2 as well as by the list filling,
     * the titles and the animations.
     */
    String fromPage;

    /**
     * Overlay view found lazily by initTopLayout or onCreateAnimation; FadeInRunnable2 sets its
     * background.
     */
    LinearLayout transparentLayout;
    private RecyclerView cardListView;
    private PopCardAdapter cardListAdapter;
    private String orderCode = "";

    @Override
    public void setPresenter(BankCardListPresenter2 presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new CardListPresenterImpl(getActivity(), this);
        }
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        bindRightAction(presenter, "");
        setupCardList();
    }

    private void setupCardList() {


        BasePingback basePingback = PingbackSender.withParam("t", "22");
        basePingback.addParam("rpage", "selectcard_card2nd");
        basePingback.post();

        // A missing isSetPwd falls back to "0"; getArguments() must be non-null here, unlike in
        // getPartner.
        String paymentType = getArguments().getString("isSetPwd") != null ? getArguments().getString("isSetPwd") : "0";

        cardListView = (RecyclerView) findView(ViewIds.p_w_card_list_container);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cardListView.setLayoutManager(mLayoutManager);
        // The host activity is cast to WPopBankCardListActivity, so only that activity type can
        // host this fragment; orderCode is passed as the preselected card id.
        cardListAdapter = new PopCardAdapter((WPopBankCardListActivity) getActivity());
        cardListAdapter.setSource(fromPage);
        cardListAdapter.setPaymentType(paymentType);
        cardListAdapter.setSelectedCardId(orderCode);
        cardListView.setAdapter(cardListAdapter);
    }

    /**
     * Rebuilds model.cards in place from debitCards and creditCards, clearing it first so repeated
     * loads do not duplicate entries, and overrides model.cardId with the "cardId" argument. For 2
     * debit and 3 credit cards: the bank-card-pay origin gives debit, credit, then one empty
     * WBankCardModel (6 entries); the set-or-reset-password origin gives debit then credit (5);
     * any other origin gives debit, one empty entry, then credit (6).
     */
    private void fillCardList(WBankCardListModel model) {
        model.cardId = getArguments().getString("cardId");
        model.cards.clear();
        model.cards.addAll(model.debitCards);
        if ("from_bank_card_pay".equals(fromPage)) {
            model.cards.addAll(model.creditCards);
            WBankCardModel virtualCredit = new WBankCardModel();
            model.cards.add(virtualCredit);
        } else if ("from_bank_set_or_reset_pwd".equals(fromPage)) {
            model.cards.addAll(model.creditCards);
        } else {
            WBankCardModel firstIssueCard = new WBankCardModel();
            model.cards.add(firstIssueCard);
            model.cards.addAll(model.creditCards);
        }
    }

    /**
     * Uses the adapter created in setupCardList, so that must have run first.
     */
    private void showCards(WBankCardListModel model) {
        fillCardList(model);
        cardListAdapter.setCardListModel(model);
        cardListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCardsLoaded(WBankCardListModel model) {
        dismissLoading();
        hideEmptyView();
        showCards(model);
    }

    @Override
    public void onCardListError(String msg) {
        // Clears the spinner and shows msg, then shows the empty layout, whose click reloads
        // through the presenter.
        dismissLoading();
        showErrorMessage(msg);
        showEmptyView(ViewIds.tk_empty_layout, new RetryClickListener2(this));
    }

    @Override
    protected void bindRightAction(BackActionProvider actionProvider, final String pageTitle) {
        super.bindRightAction(actionProvider, pageTitle);
        switch (fromPage) {
            case "from_withdraw":
                setTitle(getString(StringIds.p_w_choose_debit_card));
                break;
            case "from_recharge":
                setTitle(getString(StringIds.p_w_choose_bank_card));
                break;
            case "from_bank_card_pay":
                setTitle(getString(StringIds.p_w_choose_card));
                break;
            default:
                break;
        }
    }

    private void initTopLayout() {
        // The body runs once, because the field is non-null afterwards, so the fade is posted a
        // single time, 500 ms after the first entry.
        if (transparentLayout == null) {
            transparentLayout = (LinearLayout) findView(ViewIds.p_top_transparent_layout);
            transparentLayout.postDelayed(new FadeInRunnable2(this), 500);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.p_w_bank_card_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, but only once setPresenter has supplied a presenter.
        if (presenter != null) {
            presenter.getData();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must be read before setupCardList, because the adapter takes fromPage and
        // orderCode.
        fromPage = getArguments().getString("fromPage");
        orderCode = getArguments().getString("orderCode");
        setupCardList();
    }

    @Override
    public String getPartner() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            return arguments.getString("partner");
        }
        return "";
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation;
        if (enter) {
            initTopLayout();
            if ("from_bank_card_pay".equals(fromPage)) {
                animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            } else {
                animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            }
        } else {
            // On exit the overlay is set to color 0, fully transparent, so the dim from
            // FadeInRunnable2 does not stay visible while the list slides away; it is looked up
            // here in case initTopLayout never ran.
            if (transparentLayout == null) {
                transparentLayout = (LinearLayout) findView(ViewIds.p_top_transparent_layout);
            }
            transparentLayout.setBackgroundColor(0);

            if ("from_bank_card_pay".equals(fromPage)) {
                animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            } else {
                animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
            }
        }
        animation.setDuration(500);
        return animation;
    }
}
