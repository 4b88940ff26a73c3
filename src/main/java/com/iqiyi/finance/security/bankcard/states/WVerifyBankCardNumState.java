/*
 * Fragment screen where the user types or scans a bank card number before going on to user-info
 * verification. initView wires the text watcher, the scan/clear image and the next button to the
 * presenter. onResume asks the presenter for promotional data, which returns through
 * updatePromotionalInfo and sets up the notice carousel, the masked name row, the bind-phone
 * dialog and the scan button visibility. As the text changes, a length of 12 or more makes the
 * presenter check the number; it answers through updateBankCardInfo or updateCardErrorInfo. The
 * submit result reaches toNextPage, while scan results arrive in onActivityResult and open a
 * scan-result fragment.
 */
package com.iqiyi.finance.security.bankcard.states;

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

import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.bankcard.contracts.IVerifyBankCardNumContract;
import com.iqiyi.finance.security.bankcard.models.WBankCardInfoModel;
import com.iqiyi.finance.security.bankcard.models.WPromotionalInfoModel;
import com.iqiyi.finance.security.bankcard.models.WVerifyBankCardNumModel;
import com.iqiyi.finance.security.bankcard.presenters.WVerifyBankCardNumPresenter;
import com.iqiyi.finance.security.bankcard.presenters.WVerifyUserInfoPresenter;
import com.iqiyi.finance.security.bankcard.scan.BankCardScan;
import com.iqiyi.finance.security.bankcard.scan.ui.BankCardScanResultState;
import com.iqiyi.finance.security.bankcard.utils.WBankCardJumpUtil;
import com.iqiyi.finance.security.pay.dialog.WDialogUtils;
import com.iqiyi.finance.security.pay.utils.WDesensitizeUtils;
import com.iqiyi.finance.wrapper.ui.fragment.WalletBaseFragment;
import com.iqiyi.finance.wrapper.utils.IWEdtWatcherCallback;
import com.iqiyi.finance.wrapper.utils.WTextWatcherUtils;
import com.iqiyi.finance.wrapper.utils.WUtitls;

/**
 * 输入银行卡卡号界面
 */
public class WVerifyBankCardNumState extends WalletBaseFragment implements IVerifyBankCardNumContract.IView {
    /**
     * model中获取到的实体类
     */
    private WVerifyBankCardNumModel verifyModel;
    /**
     * 展示银行卡卡号的输入框
     */
    private EditText cardNumEdit;
    /**
     * 代表删除或者扫描图片的按钮
     */
    private ImageView scanImage;
    /**
     * 下一步按钮
     */
    private Button nextButton;
    /**
     * P 层实现类对象
     */
    private IVerifyBankCardNumContract.IPresenter mPresenter;

    /**
     * Read from the "fromPage" argument in initView. It is passed on to the next pages, and in
     * toNextPage the value "from_withdraw" blocks card types "2" and "3".
     */
    private String fromPage;
    /**
     * 是否开始进行用户输入操作
     */
    private boolean hasInput;
    /**
     * 存储推广信息
     */
    private WPromotionalInfoModel promotionalInfo;
    /**
     * 输入银行卡卡号的错误文字提示
     */
    private TextView cardNumErrorView;
    /**
     * 自动匹配的银行卡的布局
     */
    private RelativeLayout cardTypeLayout;

    /**
     * Passing null makes this fragment build its own WVerifyBankCardNumPresenter. initView,
     * onResume and isSupportKeyBack call mPresenter directly, so this must run before them.
     */
    @Override
    public void setPresenter(IVerifyBankCardNumContract.IPresenter presenter) {
        if (presenter != null) {
            mPresenter = presenter;
        } else {
            mPresenter = new WVerifyBankCardNumPresenter(getActivity(), this);
        }
    }

    /**
     * 获取数据错误或提交数据错误的弹窗
     *
     * @param tip
     */
    @Override
    public void showDataError(String tip) {
        // Loading is closed before the error message is shown, so the message is not left under
        // the loading view.
        dismissLoading();
        showErrorMsg(tip);
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    /**
     * 获取订单订单号
     *
     * @return
     */
    @Override
    public String getOrderCode() {
        // Reads the "order_code" argument, so the fragment must be created with an arguments
        // Bundle, as toVerifyBankCardNumPage in this package does.
        return getArguments().getString("order_code");
    }

    /**
     * 获取输入的卡号,去除空格获取bankCardNum
     *
     * @return
     */
    @Override
    public String getBankCardNum() {
        // Returns the typed number with every plain space removed, e.g. "6222 0000 1111" gives
        // "622200001111". An empty field gives "".
        return removeSpaces(cardNumEdit.getText().toString());
    }

    /**
     * 获取路由跳转过来传的参数
     *
     * @return
     */
    @Override
    public String getContract() {
        return getArguments().getString("contract");
    }

    /**
     * 返回，并发送返回 pingback
     */
    @Override
    public void onDoBack() {
        // Any shared result listener is told result 0 with no data before the page goes back. The
        // back pingback then records whether a verify result with a user name was kept.
        if (WBankCardJumpUtil.iPayResultListener != null) {
            WBankCardJumpUtil.iPayResultListener.onResult(0, null);
        }

        doback();
        sendBackPingback();
    }

    @Override
    public boolean isSupportKeyBack() {
        // The presenter decides whether this page handles the hardware back key itself. When it
        // does, onSupportKeyBack runs the same onDoBack path.
        return mPresenter.isSupportKeyBack();
    }

    @Override
    public void onSupportKeyBack() {
        onDoBack();
    }

    /**
     * 扫描结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10000 is treated as a scan result. A non-OK result or a null Intent is
        // dropped, and every other code goes to the base class.
        if (requestCode == 10000) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                handleScanResult(data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /***
     * 进行清除操作，删除已输入的卡号；
     * 进行开始扫描的操作
     */
    @Override
    public void clearNum() {
        // The same image does two jobs, chosen by hasInput from updateButtonsByLength. With text
        // present it sends a clear pingback and empties the field. With an empty field it starts a
        // card scan.
        if (hasInput) {
            PayPingbackHelper.add("t", "20").add("rpage", "input_cardno").add("rseat", "clear").send();
            if (null != cardNumEdit) {
                cardNumEdit.setText("");
            }
        } else {
            //开启银行卡扫描
            startCardScan();
        }

    }

    /**
     * 在提交按钮被点击之后，获取到相应的 id_card,user_name,card_num_last 等参数后，
     * 跳转。
     *
     * @param verifyModel
     */
    @Override
    public void toNextPage(WVerifyBankCardNumModel verifyModel) {
        // Coming from withdrawal, card_type "2" or "3" makes the presenter show its not-supported
        // dialog and the page stays. Any other case goes on, e.g. "from_withdraw" with card_type
        // "1" opens user-info verification.
        dismissLoading();
        String cardTypeString = verifyModel.card_type;
        if ("from_withdraw".equals(fromPage) && ("2".equals(cardTypeString) || "3".equals(cardTypeString))) {
            mPresenter.showNotSupportCreditDialog();
        } else {
            toVerifyUserInfoPage(verifyModel);
        }
    }

    /**
     * 跳转至验证用户信息界面
     *
     * @param verifyModel
     */
    @Override
    public void toVerifyUserInfoPage(WVerifyBankCardNumModel verifyModel) {
        // The model is kept so that sendBackPingback can later tell whether a user name came back.
        this.verifyModel = verifyModel;
        WVerifyUserInfoState fragment = new WVerifyUserInfoState();
        // The presenter is built with the new fragment, and no reference to it is kept here.
        new WVerifyUserInfoPresenter(getActivity(), fragment);
        Bundle bundle = new Bundle();
        bundle.putString("uid", verifyModel.uid);
        bundle.putString("id_card", verifyModel.id_card);
        bundle.putString("user_name", verifyModel.user_name);
        bundle.putString("bank_code", verifyModel.bank_code);
        bundle.putString("bank_name", verifyModel.bank_name);
        bundle.putString("card_type", verifyModel.card_type);
        bundle.putString("card_type_string", verifyModel.card_type_string);
        bundle.putString("order_code", verifyModel.order_code);
        // card_num is taken from the edit box rather than the model, so the next page gets the
        // space-free number the user entered.
        bundle.putString("card_num", getBankCardNum());
        bundle.putString("card_num_last", verifyModel.card_num_last);
        bundle.putString("fromPage", fromPage);
        bundle.putString("bank_protocol_url", verifyModel.bank_protocol_url);
        bundle.putString("bank_protocol_name", verifyModel.bank_protocol_name);
        bundle.putString("addition_protocol_url", verifyModel.addition_protocol_url);
        bundle.putString("addition_protocol_name", verifyModel.addition_protocol_name);
        bundle.putString("subject", verifyModel.subject);
        bundle.putInt("fee", verifyModel.fee);
        bundle.putBoolean("has_off", verifyModel.has_off);
        bundle.putInt("off_price", verifyModel.off_price);
        bundle.putBoolean("has_gift", verifyModel.has_gift);
        bundle.putString("gift_msg", verifyModel.gift_msg);
        bundle.putString("telphoneNum", verifyModel.telphoneNum);
        bundle.putBoolean("needCvv", verifyModel.needCvv);
        bundle.putBoolean("needExpireTime", verifyModel.needExpireTime);
        bundle.putBoolean("isShowIdCardNum", verifyModel.isShowIdCardNum);
        fragment.setArguments(bundle);
        replaceContainerFragmemt(fragment, true, false);
    }

    /**
     * 卡号校验成功后，更新界面数据
     * 显示正确的提示(图标、文本)
     *
     * @param bankCardInfoModel
     */
    @Override
    public void updateBankCardInfo(WBankCardInfoModel bankCardInfoModel) {
        if (null != bankCardInfoModel) {
            // cardTypeLayout is kept in a field so checkBankCardNum can hide the match row once
            // the input drops below 12 characters.
            cardTypeLayout = (RelativeLayout) findViewById(R.id.p_w_card_type_layout);
            ImageView bankCardIcon = (ImageView) findViewById(R.id.p_bank_card_icon);
            TextView bankCardNameTv = (TextView) findViewById(R.id.p_bank_card_name_tv);
            // The bank row is shown only when the icon URL is not made only of digits and a bank
            // name is present. For example, an icon URL of "123" leaves the row unchanged. On a
            // match, any earlier error line is hidden.
            boolean jsonBean = !TextUtils.isDigitsOnly(bankCardInfoModel.bankIconUrl) && !TextUtils.isEmpty(bankCardInfoModel.bankName);
            if (jsonBean) {
                cardTypeLayout.setVisibility(View.VISIBLE);
                bankCardIcon.setTag(bankCardInfoModel.bankIconUrl);
                FinanceImageLoader.loadImage(bankCardIcon);
                bankCardNameTv.setText(bankCardInfoModel.bankName);
                //隐藏输入错误的提示文案(错误)
                if (cardNumErrorView != null) {
                    cardNumErrorView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 卡号校验失败后，重现调整界面布局
     * 显示错误的提示(图标、文本)
     *
     * @param errorModel
     */
    @Override
    public void updateCardErrorInfo(WBankCardInfoModel errorModel) {
        // A model without a message leaves the screen as it is. The error view is stored so that a
        // later match or shorter input can hide it again.
        if (null != errorModel && !TextUtils.isEmpty(errorModel.msg)) {
            cardNumErrorView = (TextView) findViewById(R.id.p_card_num_error_notice);
            cardNumErrorView.setText(errorModel.msg);
            cardNumErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 保存推广信息，并更新输入布局
     *
     * @param promotionalInfoModel
     */
    @Override
    public void updatePromotionalInfo(WPromotionalInfoModel promotionalInfoModel) {
        // Stores the data that startCardScan, handleScanResult and applyRestoredState read later,
        // then lays out the notices, the name row and the scan button from it.
        promotionalInfo = promotionalInfoModel;
        // 更新布局(改变输入框的布局)
        hideSoftInput();
    }

    /**
     * 初始化视图
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_verify_bank_card_num, container, false);
    }

    /**
     * 进行 P 层方法 getProInfoData 的初始化
     */
    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the promotional data is fetched again and
        // updatePromotionalInfo can run more than once.
        PayPingbackHelper.add("t", "22").add("rpage", "input_cardno").send();
        mPresenter.getProInfoData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends the exit pingback together with the inherited rtime value.
        PayPingbackHelper.add("t", "22").add("rpage", "input_cardno_out").add("rtime", String.valueOf(rtime)).send();
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleView(mPresenter, getString(R.string.p_w_add_bank_card));
        // restoreViewState must come first, because updateButtonsByLength uses the cardNumEdit,
        // nextButton and scanImage it assigns. At this point promotionalInfo is still unset, so
        // scan visibility depends only on BankCardScan.isEnabled.
        restoreViewState();
        // 根据输入内容来更新右上角区域是 扫描 还是 清除
        updateButtonsByLength(cardNumEdit.getText().length());
        fromPage = getArguments().getString("fromPage");
    }

    /**
     * 处理提示信息，以及视图绘制
     */
    private void hideSoftInput() {
        //判断推广信息是否展示
        boolean showProInfo = promotionalInfo.display;
        // The carousel is filled only when display is true and noticeList has at least one entry.
        // Otherwise the notice layout and the title divider keep their layout defaults.
        boolean hasInfo = showProInfo && null != promotionalInfo.noticeList && promotionalInfo.noticeList.size() > 0;
        if (hasInfo) {
            //插入messageFlipper消息
            RelativeLayout noticeLayout = (RelativeLayout) findViewById(R.id.p_w_notice_layout);
            ViewFlipper messageFlipper = (ViewFlipper) findViewById(R.id.p_w_viewflipper);
            //设置动画
            messageFlipper.setInAnimation(getActivity(), R.anim.p_w_promotion_info_in);
            messageFlipper.setOutAnimation(getActivity(), R.anim.p_w_promotion_info_out);
            // Each notice stays 3000 ms before the next flips in. removeAllViews stops a repeated
            // call from onResume stacking old notices.
            messageFlipper.setFlipInterval(3000);//设置3秒后更改不同提示
            messageFlipper.removeAllViews();
            //加载数据
            for (String string : promotionalInfo.noticeList) {
                TextView textView = new TextView(getActivity());
                textView.setLines(1);
                // Each notice is one line, and the length filter cuts its text to 18 characters.
                textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});  //过滤字符长度
                textView.setText(string);
                textView.setTextSize(13);
                textView.setTextColor(getResources().getColor(R.color.p_color_FF7E00));
                messageFlipper.addView(textView);
            }
            //轮播
            messageFlipper.startFlipping();
            // 插入信息时，隐藏顶部分隔线
            View titleDividingLine = findViewById(R.id.p_w_title_dividing_line);
            titleDividingLine.setVisibility(View.GONE);
            //设置notice可见
            noticeLayout.setVisibility(View.VISIBLE);
        }
        // After the carousel, the name row is built, then the bind-phone dialog is requested when
        // hasBindTel is false. Last, the scan button is re-evaluated now that accessToken is
        // known.
        buildViewState();
        //未手机号需要弹出手机号绑定弹窗
        if (null != promotionalInfo && !promotionalInfo.hasBindTel) {
            mPresenter.showBindTelDialog();
        }
        // 更新扫描按钮的显示状态
        applyRestoredState();
    }

    /**
     * 在输入的时候构建不同的输入框显示文本(姓名/手机号)
     */
    private void buildViewState() {
        //用户名 和 手机号
        RelativeLayout bindCardNameLayout = (RelativeLayout) findViewById(R.id.p_w_bind_bank_card_name_layout);
        TextView bindBankCardNameTv = bindCardNameLayout.findViewById(R.id.p_w_bind_bank_card_real_name_tv);
        ImageView noticeImage = bindCardNameLayout.findViewById(R.id.p_w_notice_iv);
        TextView bindCardNoticeTv = (TextView) findViewById(R.id.p_bind_your_card_notice);

        // A non-empty stored name is shown masked by desensitizeName and replaces the generic bind
        // notice. With no name, only the notice is shown.
        String userName = promotionalInfo.userName;//存储的 用户名
        if (!TextUtils.isEmpty(userName)) {
            bindBankCardNameTv.setText(WDesensitizeUtils.desensitizeName(userName));
            bindCardNameLayout.setVisibility(View.VISIBLE);
            bindCardNoticeTv.setVisibility(View.GONE);
        } else {
            bindCardNameLayout.setVisibility(View.GONE);
            bindCardNoticeTv.setVisibility(View.VISIBLE);
        }
        // The info icon opens the security notice dialog and sends a click pingback.
        noticeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WDialogUtils.showSecurityNoticeDialog(getActivity(), getString(R.string.p_name_instructions), getString(R.string.p_ensure_account_safe), getString(R.string.p_bind_card_of_yourself));
                PayPingbackHelper.add("t", "20").add("rpage", "input_cardno").add("rseat", "info_name").send();
            }
        });
    }

    /**
     * 对输入框的数据监控设置，根据输入框中的内容重新渲染布局
     */
    private void restoreViewState() {
        cardNumEdit = (EditText) findViewById(R.id.p_w_bind_bank_card_num);
        if (null != cardNumEdit) {
            //监测输入字符长度，判断其改变文本内容和布局
            WTextWatcherUtils.textChangedListener(getContext(), cardNumEdit, new IWEdtWatcherCallback() {
                @Override
                public void getTextCount(int textCount) {
                    checkBankCardNum(textCount);
                    updateButtonsByLength(textCount);
                }
            });
            // Focus is requested here, and the soft keyboard is shown at the end of this method.
            cardNumEdit.requestFocus();//获取焦点
        }
        scanImage = (ImageView) findViewById(R.id.p_w_close_or_scan_img);
        // The scan/clear image and the next button share the presenter's click listener. Next
        // starts disabled until updateButtonsByLength sees text.
        if (null != scanImage && null != mPresenter) {
            scanImage.setOnClickListener(mPresenter.getClickListen());
        }
        nextButton = (Button) findViewById(R.id.p_w_bind_bank_card_next);
        if (null != nextButton && null != mPresenter) {
            nextButton.setEnabled(false);
            nextButton.setOnClickListener(mPresenter.getClickListen());
        }
        //显示键盘
        WUtitls.showSoftKeyboard(getActivity());
    }

    /**
     * 输入完毕时，对输入的银行卡号进行再次检查
     */
    protected void checkBankCardNum(int textCount) {
        //如果银行卡号输入完毕，判断银行卡号是否可用
        if (textCount >= 12) {
            // The presenter check fires whenever the count is 12 or more, so a number pasted past
            // 12 in one step is checked as well.
            final String cardNum = getBankCardNum();
            mPresenter.checkBankCardNum(cardNum);
        } else if (textCount < 12) {
            //隐藏输入正确的提示
            if (cardTypeLayout != null) {
                // Below 12 characters, both the match row and the error line are hidden; for
                // example, deleting from 12 to 11 hides a shown match. These views stay null until
                // the first match or error response, hence the null checks.
                cardTypeLayout.setVisibility(View.INVISIBLE);
            }
            //隐藏输入错误的提示
            if (cardNumErrorView != null) {
                cardNumErrorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据输入的情况(长度)更新按钮,改变 clearOrScanImg 相关信息
     *
     * @param length
     */
    private void updateButtonsByLength(int length) {
        // With any text, next is enabled and the image becomes a visible clear icon. With none,
        // scan visibility is re-evaluated, next is disabled and the scan icon returns.
        if (length > 0) {
            hasInput = true;
            nextButton.setEnabled(true);
            scanImage.setVisibility(View.VISIBLE);
            scanImage.setBackgroundResource(R.drawable.p_close_1);
        } else {
            hasInput = false;
            applyRestoredState();
            nextButton.setEnabled(false);
            scanImage.setBackgroundResource(R.drawable.p_w_bankcardscan_icon);
        }
    }

    /**
     * 去除卡号空格，只获取输入的内容
     *
     * @param text
     * @return 返回卡号 || ""
     */
    private String removeSpaces(String text) {
        // Null or empty input returns an empty string. Only the space character is removed, not
        // other whitespace.
        if (!TextUtils.isEmpty(text)) {
            text = text.replace(" ", "");
            return text;
        } else {
            return "";
        }
    }

    /**
     * 判断是否隐藏扫描按钮
     */
    private void applyRestoredState() {
        // Hidden when scanning is disabled, or when promotional data arrived with an empty
        // accessToken. Before any data arrives, only the enabled flag counts, e.g. enabled with
        // promotionalInfo null gives a visible image.
        if (!BankCardScan.isEnabled()) {
            scanImage.setVisibility(View.GONE);
        } else if (promotionalInfo != null && BaseCoreUtil.isEmpty(promotionalInfo.accessToken)) {
            scanImage.setVisibility(View.GONE);
        } else {
            scanImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开启银行卡扫描
     */
    private void startCardScan() {
        PayPingbackHelper.add("t", "20").add("rpage", "input_cardno").add("rseat", "bankcard_scan").send();
        // Scanning needs the user name and accessToken from the promotional data. Without that
        // data, a data-error toast is shown instead.
        if (promotionalInfo != null) {
            BankCardScan.startFromFragment(
                    WVerifyBankCardNumState.this,
                    promotionalInfo.userName,
                    promotionalInfo.accessToken
            );
        } else {
            PayToast.showCustomToast(getContext(), getString(R.string.p_getdata_error));
        }
    }

    /**
     * 扫描 result 处理
     *
     * @param data
     */
    private void handleScanResult(Intent data) {
        // The scan-result fragment gets the returned bitmap and number, this page's order,
        // contract, fromPage and fee arguments, and the discount fields of promotionalInfo. It is
        // given its own WVerifyBankCardNumPresenter.
        BankCardScanResultState fragment = new BankCardScanResultState();

        //获取内容
        Bitmap bitmap = (Bitmap) data.getParcelableExtra("extra.bitmap");
        //构建 Bundle 传数据
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra.bitmap", bitmap);
        bundle.putString("extra.card.number", data.getStringExtra("extra.number"));
        bundle.putString("order_code", getOrderCode());
        bundle.putString("contract", getContract());
        bundle.putString("fromPage", getArguments().getString("fromPage"));
        bundle.putString("fee", getArguments().getString("fee"));
        bundle.putBoolean("has_off", promotionalInfo.has_off);
        bundle.putInt("off_price", promotionalInfo.off_price);
        fragment.setArguments(bundle);
        new WVerifyBankCardNumPresenter(getActivity(), fragment);
        replaceContainerFragmemt(fragment, true, false);
    }

    /**
     * 发送返回 pingback
     */
    private void sendBackPingback() {
        // mcnt is "authN" when no verify result was kept or its user name is empty, and "authY"
        // otherwise.
        boolean noAuth = (verifyModel == null) || TextUtils.isEmpty(verifyModel.user_name);
        String mcnt = noAuth ? "authN" : "authY";
        PayPingbackHelper.add("t", "20").add("rpage", "input_cardno").add("rseat", "back").add("mcnt", mcnt).send();
    }
}
