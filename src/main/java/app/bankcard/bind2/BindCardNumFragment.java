/*
 * Runs the card-number step of card binding. CardNumWatcher forwards each length change of the
 * field to onCardNumComplete, which asks the presenter for a first-six lookup from length 12 up,
 * and then to updateInputState, which toggles the next button and the clear-or-scan icon. Results
 * come back through the view methods showCardInfo, showCardNumError, onVerifySuccess and
 * setPromotionInfo. The stored promotion model drives the marquee, the name row, the scan icon and
 * the data handed on after a scan. A verified number leads to VerifyUserInfoFragment, and a
 * returned scan leads to CardResultFragment.
 */
package app.bankcard.bind2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.iqiyi.finance.security.bankcard.models.WBankCardInfoModel;
import com.iqiyi.finance.security.bankcard.models.WPromotionalInfoModel;
import com.iqiyi.finance.security.bankcard.models.WVerifyBankCardNumModel;
import com.iqiyi.finance.security.bankcard.scan.ui.CardResultFragment;
import com.iqiyi.finance.wrapper.ui.fragment.SaveStateFragment;

import app.bankcard.bind.BindBankCardPresenter;
import app.bankcard.bind.UserInfoPresenter;
import app.bankcard.contract.BindCardNumPresenter;
import app.bankcard.contract.BindCardNumView;
import app.bankcard.launch.BankCardRouter;
import com.iqiyi.finance.security.bankcard.scan.BankCardScan;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import app.input.ActivityUtils;
import app.input.TextWatchers;
import app.pingback.BasePingback;
import app.pingback.PingbackSender;
import app.pingback.PayPingback;
import app.toast.ToastUtils2;
import app.resource.ids.AnimRes;
import app.ui.ids.BankCardColors;
import app.ui.ids.DrawableResources;
import app.ui.ids.LayoutIds;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import pay.pwd.util.MaskUtils;

/**
 * 绑卡流程里面的输入银行卡Fragment
 *
 */
public class BindCardNumFragment extends SaveStateFragment implements
        BindCardNumView {

    /**
     * Set by setPresenter, which falls back to a BindBankCardPresenter when given null. It serves
     * the lookups, the dialogs and the click listener shared by the icon and the next button.
     */
    private BindCardNumPresenter mPresenter;

    private EditText mEdtBindBankCardNum;
    private ImageView IvIcon;
    private Button mBtnNext;
    /**
     * Looked up only in showCardNumError. Until an error message has been shown once it stays
     * null, and the hiding in onCardNumComplete and showCardInfo is skipped.
     */
    private TextView mTvCardNumErrorNotice;
    /**
     * Assigned in showCardInfo whenever it gets a non-null model, so onCardNumComplete can hide it
     * only after that.
     */
    private RelativeLayout mRlBankCardLayout;
    /**
     * Read from the arguments in hideKeyboard. The value "from_withdraw" makes onVerifySuccess
     * stop at card types "2" and "3", and the value is passed on to VerifyUserInfoFragment.
     */
    private String mFromPage;

    /**
     * True while the field holds any text. onScanClick reads it to choose between clearing the
     * field and starting a scan.
     */
    private boolean hasInput;

    /**
     * Null until setPromotionInfo runs. updateScanVisibility and startCardScan allow for null, but
     * showUserName and onScanResult need it set.
     */
    private WPromotionalInfoModel mWPromotionalInfoModel;

    /**
     * The first-six lookup fires whenever the length is 12 or more, so a number pasted past 12 in
     * one step is looked up as well. Below 12, the bank layout and the error notice are hidden.
     */
    protected void onCardNumComplete(int length) {
        final int min_length = 12;
        if (length >= min_length) {
            // getCardNumber hands over the field text with its spaces removed.
            mPresenter.checkCardNumFirstSix(getCardNumber());
        } else if (length < min_length) {
            if (mRlBankCardLayout != null) {
                mRlBankCardLayout.setVisibility(View.INVISIBLE);
            }

            if (mTvCardNumErrorNotice != null) {
                mTvCardNumErrorNotice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs after onCardNumComplete for each length change. With text, the icon becomes the visible
     * clear icon. When the field is empty, the icon becomes the scan icon, updateScanVisibility
     * decides whether it shows at all, and the next button is disabled.
     */
    final void updateInputState(int inputLength) {
        if (inputLength > 0) {
            hasInput = true;
            mBtnNext.setEnabled(true);
            IvIcon.setVisibility(View.VISIBLE);
            IvIcon.setBackgroundResource(DrawableResources.p_close_1);
        } else {
            hasInput = false;
            updateScanVisibility();
            mBtnNext.setEnabled(false);
            IvIcon.setBackgroundResource(DrawableResources.p_w_bankcardscan_icon);
        }
    }

    /**
     * Removes every space, so "6222 0212" becomes "62220212". Null or empty input yields an empty
     * string, so getCardNumber never returns null.
     */
    private String stripSpaces(String protocolName) {
        String result = "";
        if(!TextUtils.isEmpty(protocolName)){
            result = protocolName.replace(" ", "");
        }

        return result;
    }

    /**
     * Attaches CardNumWatcher through the grouping watcher and leaves the next button disabled
     * until updateInputState sees text. The icon and the button get the presenter's listener only
     * when the presenter is already set.
     */
    private void initViews() {
        mEdtBindBankCardNum = (EditText) findView(ViewIds.p_w_bind_bank_card_num);

        if (mEdtBindBankCardNum != null) {
            TextWatchers.addGroupingWatcher(getContext(), mEdtBindBankCardNum, new CardNumWatcher(this));
            mEdtBindBankCardNum.requestFocus();
        }

        IvIcon = (ImageView) findView(ViewIds.p_w_close_or_scan_img);

        if (IvIcon != null && mPresenter != null) {
            IvIcon.setOnClickListener(mPresenter.getOnClickListener());
        }

        mBtnNext = (Button) findView(ViewIds.p_w_bind_bank_card_next);

        if (mBtnNext != null && mPresenter != null) {
            mBtnNext.setEnabled(false);
            mBtnNext.setOnClickListener(mPresenter.getOnClickListener());
        }
        ActivityUtils.showKeyboardDelayed(getActivity());
    }

    /**
     * Shows the name masked by MaskUtils.maskExceptFirst in place of the generic notice, or the
     * notice alone when the name is empty. Requires mWPromotionalInfoModel to be set.
     */
    private void showUserName() {
        RelativeLayout mUserNameView = (RelativeLayout) findView(ViewIds.p_w_bind_bank_card_name_layout);
        TextView mTvUserName = mUserNameView.findViewById(ViewIds.p_w_bind_bank_card_real_name_tv);
        ImageView mIvNoticeView = mUserNameView.findViewById(ViewIds.p_w_notice_iv);
        TextView mTvNoticePersonalName = (TextView) findView(ViewIds.p_bind_your_card_notice);

        String userName = mWPromotionalInfoModel.userName;

        if (!TextUtils.isEmpty(userName)) {
            mTvUserName.setText(MaskUtils.maskExceptFirst(userName));
            mUserNameView.setVisibility(View.VISIBLE);
            mTvNoticePersonalName.setVisibility(View.GONE);
        } else {
            mUserNameView.setVisibility(View.GONE);
            mTvNoticePersonalName.setVisibility(View.VISIBLE);
        }
        // The info icon opens the name instructions dialog through InstructionsClickListener.
        mIvNoticeView.setOnClickListener(new InstructionsClickListener(this));
    }

    /**
     * Rebuilds the promotion marquee, then refreshes the name row, may ask for phone binding and
     * updates the scan icon, whether or not the marquee was shown.
     */
    private void showPromotionInfo() {
        // The marquee appears only when display is true and noticeList has at least one entry.
        // Otherwise its layout is left as it was.
        boolean showPromotionInfo = mWPromotionalInfoModel.display && mWPromotionalInfoModel.noticeList != null && mWPromotionalInfoModel.noticeList.size() > 0;

        if (showPromotionInfo) {
            RelativeLayout marketingActivityView = (RelativeLayout) findView(ViewIds.p_w_notice_layout);
            ViewFlipper mViewFlipper = (ViewFlipper) findView(ViewIds.p_w_viewflipper);

            mViewFlipper.setInAnimation(getActivity(), AnimRes.p_w_promotion_info_in);
            mViewFlipper.setOutAnimation(getActivity(), AnimRes.p_w_promotion_info_out);

            // Flips every 3000 ms. removeAllViews runs first, so a repeated setPromotionInfo
            // replaces the notices instead of appending to them.
            mViewFlipper.setFlipInterval(3000);
            mViewFlipper.removeAllViews();
            for (String notice : mWPromotionalInfoModel.noticeList) {
                TextView textView = new TextView(getActivity());
                textView.setLines(1);
                InputFilter[] inputFilters = new InputFilter[1];
                // Each notice is one line capped at 18 characters by the length filter, so a
                // longer notice shows only its first 18.
                InputFilter.LengthFilter lengthfilter = new InputFilter.LengthFilter(18);
                inputFilters[0] = lengthfilter;
                textView.setFilters(inputFilters);
                textView.setText(notice);
                textView.setTextSize(13);
                textView.setTextColor(getResources().getColor(BankCardColors.p_color_FF7E00));
                mViewFlipper.addView(textView);
            }
            mViewFlipper.startFlipping();
            // The title divider is hidden only when the marquee shows.
            findView(ViewIds.p_w_title_dividing_line).setVisibility(View.GONE);
            marketingActivityView.setVisibility(View.VISIBLE);
        }

        showUserName();

        // A model with hasBindTel false asks the presenter for the bind-phone dialog.
        if (mWPromotionalInfoModel != null && !mWPromotionalInfoModel.hasBindTel) {
            mPresenter.showBindPhoneDialog();
        }

        updateScanVisibility();
    }

    /**
     * mcnt is "authY" only after openNextStep has stored a verify model with a non-empty
     * user_name; otherwise it is "authN".
     */
    private void trackBackClick() {
        boolean hasUserInfo = mVerifyModel != null && !TextUtils.isEmpty(mVerifyModel.user_name);
        String mcnt = hasUserInfo ? "authY" : "authN";
        BasePingback pingback = PingbackSender.withParam("t", "20");
        pingback.addParam("rpage", "input_cardno");
        pingback.addParam("rseat", "back");
        pingback.addParam("mcnt", mcnt);
        ((PayPingback) pingback).post();
    }

    /**
     * The icon shows only when BankCardScan is enabled and the promotion model is missing or has
     * an empty accessToken. updateInputState makes it visible again whenever text is entered.
     */
    private void updateScanVisibility() {
        final boolean scanning = BankCardScan.isEnabled() &&
                (mWPromotionalInfoModel == null || TextUtils.isEmpty(mWPromotionalInfoModel.accessToken));

        IvIcon.setVisibility(scanning ? View.VISIBLE : View.GONE);
    }

    /**
     * Logs the scan click, then starts scanning with the promotion model's user name and access
     * token. Without a model it only shows the data error toast. onActivityResult treats request
     * code 10000 as a scan result.
     */
    private void startCardScan() {
        BasePingback pingback = PingbackSender.withParam("t", "20");
        pingback.addParam("rpage", "input_cardno");
        pingback.addParam("rseat", "bankcard_scan");
        ((PayPingback) pingback).post();
        if (mWPromotionalInfoModel != null) {
            BankCardScan.startFromFragment(this, mWPromotionalInfoModel.userName, mWPromotionalInfoModel.accessToken);
        } else {
            ToastUtils2.showToast(getContext(), getString(StringIds.p_getdata_error));
        }
    }

    @Override
    public String getCardNumber() {
        return stripSpaces(mEdtBindBankCardNum.getText().toString());
    }

    /**
     * Loading is dismissed in both branches. Coming from "from_withdraw", card types "2" and "3"
     * stop at showCreditNotSupportDialog; every other case goes on through openNextStep.
     */
    @Override
    public void onVerifySuccess(WVerifyBankCardNumModel result) {
        dismissLoading();
        String cardType = result.card_type;
        if ("from_withdraw".equals(mFromPage) && ("2".equals(cardType) || "3".equals(cardType))) {
            mPresenter.showCreditNotSupportDialog();
        } else {
            openNextStep(result);
        }
    }

    @Override
    public String getOrderCode() {
        return getArguments().getString("order_code");
    }

    @Override
    public boolean interceptBackPress() {
        return mPresenter.isBackInterceptable();
    }

    @Override
    public void handleBackPress() {
        onExit();
    }

    /**
     * Reports result code 0 with no data to the router callback if one is registered, pops this
     * page, then logs the back click.
     */
    @Override
    public void onExit() {
        if (BankCardRouter.callback != null) {
            BankCardRouter.callback.onResult(0, null);
        }
        goBack();
        trackBackClick();
    }

    @Override
    public String getContract() {
        return getArguments().getString("contract");
    }

    /**
     * Sets up the title, the views and the input state after the base class runs. updateInputState
     * uses the current text length, so text already in the field keeps the button and icon in
     * step. mFromPage is read last and stays null before this runs.
     */
    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        bindRightAction(mPresenter, getString(StringIds.p_w_add_bank_card));
        initViews();
        updateInputState(mEdtBindBankCardNum.getText().length());
        this.mFromPage = getArguments().getString("fromPage");
    }

    /**
     * Only request code 10000 is handled here, and a cancelled scan or null data is ignored. Other
     * codes go to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10000: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    onScanResult(data);
                }
            } break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.p_w_verify_bank_card_num, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logs a t=22 leave event with visibleDuration as rtime.
        BasePingback pingback = PingbackSender.withParam("t", "22");
        pingback.addParam("rpage", "input_cardno_out");
        pingback.addParam("rtime", String.valueOf(visibleDuration));
        ((PayPingback) pingback).post();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume logs a page view and requests promotion info again.
        BasePingback pingback = PingbackSender.withParam("t", "22");
        pingback.addParam("rpage", "input_cardno");
        ((PayPingback) pingback).post();
        mPresenter.queryPromotionalInfo();
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    /**
     * hasInput decides what the icon does: with text it logs a clear click and empties the field,
     * otherwise it starts a card scan.
     */
    @Override
    public void onScanClick() {
        // 判断点击事件
        if (hasInput) {
            BasePingback pingback = PingbackSender.withParam("t", "20");
            pingback.addParam("rpage", "input_cardno");
            pingback.addParam("rseat", "clear");
            ((PayPingback) pingback).post();
            if (mEdtBindBankCardNum != null) {
                mEdtBindBankCardNum.setText("");
            }
        } else {
            startCardScan();
        }
    }

    @Override
    public void setPresenter(BindCardNumPresenter presenter) {
        if (presenter != null) {
            mPresenter = presenter;
        } else {
            mPresenter = new BindBankCardPresenter(getActivity(), this);
        }
    }

    @Override
    public void showError(String msg) {
        dismissLoading();
        showErrorMessage(msg);
    }

    /**
     * Set only in openNextStep and read by trackBackClick for its user_name.
     */
    private WVerifyBankCardNumModel mVerifyModel;

    /**
     * Stores the model for trackBackClick, then pushes VerifyUserInfoFragment with the verified
     * fields as arguments. card_num comes from the field through getCardNumber, not from the
     * model. The UserInfoPresenter is created with the new fragment and not kept here.
     */
    @Override
    public void openNextStep(WVerifyBankCardNumModel verifyModel) {
        mVerifyModel = verifyModel;
        VerifyUserInfoFragment fragment = new VerifyUserInfoFragment();
        new UserInfoPresenter(getActivity(), fragment);
        Bundle mBundle = new Bundle();
        mBundle.putString("uid", verifyModel.uid);
        mBundle.putString("id_card", verifyModel.id_card);
        mBundle.putString("user_name", verifyModel.user_name);
        mBundle.putString("bank_code", verifyModel.bank_code);
        mBundle.putString("bank_name", verifyModel.bank_name);
        mBundle.putString("card_type", verifyModel.card_type);
        mBundle.putString("card_type_string", verifyModel.card_type_string);
        mBundle.putString("order_code", verifyModel.order_code);
        mBundle.putString("card_num", getCardNumber());
        mBundle.putString("card_num_last", verifyModel.card_num_last);
        mBundle.putString("fromPage", mFromPage);
        mBundle.putString("bank_protocol_url", verifyModel.bank_protocol_url);
        mBundle.putString("bank_protocol_name", verifyModel.bank_protocol_name);
        mBundle.putString("addition_protocol_url", verifyModel.addition_protocol_url);
        mBundle.putString("addition_protocol_name", verifyModel.addition_protocol_name);
        mBundle.putString("subject", verifyModel.subject);
        mBundle.putInt("fee", verifyModel.fee);
        mBundle.putBoolean("has_off", verifyModel.has_off);
        mBundle.putInt("off_price", verifyModel.off_price);
        mBundle.putBoolean("has_gift", verifyModel.has_gift);
        mBundle.putString("gift_msg", verifyModel.gift_msg);
        mBundle.putString("telphoneNum", verifyModel.telphoneNum);
        mBundle.putBoolean("needCvv", verifyModel.needCvv);
        mBundle.putBoolean("needExpireTime", verifyModel.needExpireTime);
        mBundle.putBoolean("isShowIdCardNum", verifyModel.isShowIdCardNum);
        fragment.setArguments(mBundle);
        pushFragmentAnimated(fragment, true, false);
    }

    /**
     * The bank row shows only for a non-null model whose bankIconUrl is not all digits and whose
     * bankName is non-empty. TextUtils.isDigitsOnly is true for an empty string, so an empty URL
     * also leaves the row as it was. When shown, the URL goes into the icon's tag before
     * FinanceImageLoader.loadImage runs, and any error notice is hidden.
     */
    @Override
    public void showCardInfo(WBankCardInfoModel wBankCardInfoModel) {
        if (wBankCardInfoModel != null) {
            mRlBankCardLayout = (RelativeLayout) findView(ViewIds.p_w_card_type_layout);
            ImageView ivBankCardIcon = (ImageView) findView(ViewIds.p_bank_card_icon);
            TextView tvBankCardName = (TextView) findView(ViewIds.p_bank_card_name_tv);
            boolean canShowBankCardCard = !TextUtils.isDigitsOnly(wBankCardInfoModel.bankIconUrl) && !TextUtils.isEmpty(wBankCardInfoModel.bankName);
            if (canShowBankCardCard) {
                mRlBankCardLayout.setVisibility(View.VISIBLE);
                ivBankCardIcon.setTag(wBankCardInfoModel.bankIconUrl);
                FinanceImageLoader.loadImage(ivBankCardIcon);
                tvBankCardName.setText(wBankCardInfoModel.bankName);
                if (mTvCardNumErrorNotice != null) {
                    mTvCardNumErrorNotice.setVisibility(View.GONE);
                }
                return;
            }
        }
    }

    /**
     * Shows the model's msg only when it is non-empty, and caches the notice view so it can be
     * hidden later.
     */
    @Override
    public void showCardNumError(WBankCardInfoModel wBankCardInfoModel) {
        if (wBankCardInfoModel != null && !TextUtils.isEmpty(wBankCardInfoModel.msg)) {
            mTvCardNumErrorNotice = (TextView) findView(ViewIds.p_card_num_error_notice);
            mTvCardNumErrorNotice.setText(wBankCardInfoModel.msg);
            mTvCardNumErrorNotice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the model for scans and later checks, then renders it at once.
     */
    @Override
    public void setPromotionInfo(WPromotionalInfoModel promotionInfo) {
        mWPromotionalInfoModel = promotionInfo;
        showPromotionInfo();
    }

    /**
     * Builds CardResultFragment arguments from the scan intent: the bitmap under extra.bitmap, and
     * the number from extra.number stored as extra.card.number. It adds this page's order_code,
     * contract, fromPage and fee, plus has_off and off_price from the promotion model, which must
     * be set.
     */
    private void onScanResult(Intent data) {
        CardResultFragment fragment = new CardResultFragment();
        Bitmap bitmap = data.getParcelableExtra("extra.bitmap");
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("extra.bitmap", bitmap);
        mBundle.putString("extra.card.number", data.getStringExtra("extra.number"));
        mBundle.putString("order_code", getOrderCode());
        mBundle.putString("contract", getContract());
        mBundle.putString("fromPage", getArguments().getString("fromPage"));
        mBundle.putString("fee", getArguments().getString("fee"));
        mBundle.putBoolean("has_off", mWPromotionalInfoModel.has_off);
        mBundle.putInt("off_price", mWPromotionalInfoModel.off_price);
        fragment.setArguments(mBundle);
        new BindBankCardPresenter(getActivity(), fragment);
        pushFragmentAnimated(fragment, true, false);
    }
}
