/*
 * Base for recharge and withdraw screens, generic over its presenter type T. onAttach stores the
 * activity, onCreate reads the arguments and hides the soft keyboard, onCreateView inflates a
 * shared layout and hands it to the subclass, and onViewCreated binds the common views, hides the
 * content behind a loading state, wires the keyboard listener and finally calls the subclass hook.
 * updatePageView either fills the page through the subclass show hooks in a fixed order or shows a
 * retry view. Text typed into EditTexts registered with handlerEditText is debounced on a
 * main-looper Handler before handlerQuickInputAfter runs. It also provides a progress dialog, a
 * result dialog and a two-button tip dialog.
 */
package com.iqiyi.finance.smallchange.plus.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iqiyi.basefinance.base.PayBaseFragment;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.ui.loading.LoadingProgressDialog;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.commonbusiness.ui.dialogView.PwdDialog;
import com.iqiyi.commonbusiness.ui.dialogView.SmsDialog;
import com.iqiyi.commonbusiness.util.ScrollViewByKeyboardUtil;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.constant.RechargeAndWithdrawAccountEnum;
import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawHomeModel;
import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawProductModel;
import com.iqiyi.finance.smallchange.plus.view.RechargeAndWithdrawCommonView;
import com.iqiyi.finance.smallchange.plus.view.pop.ScreenUtils;
import com.iqiyi.finance.wrapper.ui.dialogView.CustormerDialogView;

import java.util.List;

public abstract class BaseRechargeAndWithdrawFragment<T> extends PayBaseFragment implements TextWatcher {

    /**
     * Defaults to 1 but is overwritten in onCreate whenever arguments exist; a missing
     * "RechargeType" key then yields 0, Bundle's default for getInt.
     */
    public int mType = 1;
    public static final String WITHDRAW_PROFIT_TYPE = "10000";
    public static final String WITHDRAW_INTEREST_TYPE = "10001";

    public PayDialog dialogNew;

    /**
     * While true, handlerQuickInput returns at once, so text changes schedule nothing.
     */
    public boolean isInterceptOntextChange;
    /**
     * Debounce delay in milliseconds handed to postDelayed.
     */
    public static final long INPUTDELAY = 1000;
    // 定时器
    public Handler handler;
    public RechargeAndWithdrawCommonView commonView;
    public RelativeLayout rechargeBottom;
    public ScrollView scrollView;
    public LinearLayout protocolLin;
    public TextView protocolContent;
    public CheckBox protocolCheck;
    /**
     * Presenter, created on demand by getPresenter when it has not been set.
     */
    public T t;
    public String v_fc;

    public String prod;
    @RechargeAndWithdrawAccountEnum.accountType
    public int accountType;
    public RechargeAndWithdrawHomeModel pageModel;
    public PwdDialog mPwdDialog;
    // 短信验证码
    public SmsDialog mSmsDialog;
    public Activity activity;

    /**
     * Created on the first showProgressLoading call and reused afterwards.
     */
    LoadingProgressDialog progressDialog = null;

    public View securityView;
    /**
     * 事件归属页
     */
    public String statisticsPageSource;

    /**
     * Static, so shared by every instance; initKeyboardListener overwrites it with 10dp in pixels,
     * e.g. 30 on a 3x density screen.
     */
    public static int DISTANCEY = 30;
    /**
     * Static flag set by the keyboard callbacks and shared across all instances.
     */
    public static boolean SOFTKEYWORDSHOW = false;

    public T getPresenter() {
        // Lazy fallback: if no presenter was injected the subclass builds one; the result is cast
        // unchecked to T.
        if (null == t) {
            t = (T) initAgainByPresenterIsNull();
        }
        return t;
    }

    public void setPresenter(T iPresenter) {
        this.t = iPresenter;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // Uses the activity stored by onAttach, which the fragment lifecycle calls before
        // onCreate.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (null != bundle) {
            mType = bundle.getInt("RechargeType");
            v_fc = bundle.getString("v_fc");
            prod = bundle.getString("prod");
            statisticsPageSource = bundle.getString("statisticsPageSource");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_plus_fragment_recharge_withdraw, container, false);
        onCreateView(v, (RelativeLayout) v.findViewById(R.id.bottom_view), true);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound here before setContentViewVisible and initKeyboardListener, which
        // dereference scrollView, rechargeBottom and securityView.
        commonView = (RechargeAndWithdrawCommonView) findViewById(R.id.cmmon_view);
        scrollView = (ScrollView) findViewById(R.id.content_scrollview);
        rechargeBottom = (RelativeLayout) findViewById(R.id.recharge_bottom);
        protocolLin = (LinearLayout) findViewById(R.id.protocol_lin);
        protocolCheck = (CheckBox) findViewById(R.id.protocol_check);
        protocolContent = (TextView) findViewById(R.id.protocol_content);
        securityView = findViewById(R.id.ecurity_notice_layout);
        setContentViewVisible(false);
        showDefaultLoading();
        initKeyboardListener();
        // The subclass hook runs last so it sees the bound views and the loading state.
        onViewCreated();
    }

    public void showProgressLoading(String desc) {
        if (progressDialog == null) {
            progressDialog = new LoadingProgressDialog(getContext());
        }
        progressDialog.setDisplayedText(desc);
        progressDialog.show();
    }

    public void dismissProgressLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public abstract void onViewCreated();

    public abstract View onCreateView(View view, ViewGroup bottomLayout, boolean isBottom);

    public abstract void initTitle();

    //显示不同的交易方式
    public abstract void showBank();

    // 显示默认银行卡和小额卡限提示信息
    public abstract void showAcount();

    // 填充数据展示到界面上
    public abstract void showInput();

    // 展示协议
    public abstract void showProtocol();

    // 刷新页面
    public abstract void errorLoadViewClick();

    // 展示底部提示
    public abstract void showBottom();

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        handlerQuickInput();
    }

    public abstract boolean weatherHandlerQuickInput();

    public abstract void handlerQuickInputAfter();

    //协议高度
    public abstract int getProtocolHeight();
    //隐藏键盘
    public abstract void hintKeySoftWord();

    public abstract T initAgainByPresenterIsNull();

    @ RechargeAndWithdrawAccountEnum.accountType
    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(@RechargeAndWithdrawAccountEnum.accountType int accountType) {
        this.accountType = accountType;
    }

    public void setContentViewVisible(boolean visible) {
        scrollView.setVisibility(visible ? View.VISIBLE : View.GONE);
        rechargeBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The model is stored even when null. On success the hooks run in this order: title, bank,
     * account, input, protocol, bottom; on null the content stays hidden and the retry view
     * appears.
     */
    public void updatePageView(RechargeAndWithdrawHomeModel response) {
        pageModel = response;
        this.dismissLoading();
        if (null != response) {
            dismissLoadDataExcepitonView();
            showContentView();
            initTitle();
            showBank();
            showAcount();
            showInput();
            showProtocol();
            showBottom();
        } else {
            showErrorView();
        }
    }

    private void showContentView() {
        setContentViewVisible(true);
        dismissLoadDataExcepitonView();
    }

    private void showErrorView() {
        setContentViewVisible(false);
        showLoadDataExceptionView(R.id.tk_empty_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only happens with a network connection; otherwise the tap does nothing and
                // the error view remains.
                if (BaseCoreUtil.isNetAvailable(getActivity())) {
                    showDefaultLoading();
                    errorLoadViewClick();
                }
            }
        });
    }

    private void initKeyboardListener() {
        DISTANCEY = (int) ScreenUtils.dp2Px(getContext(), 10);
        ScrollViewByKeyboardUtil.controlKeyboardLayout(scrollView, scrollView, rechargeBottom, DISTANCEY, new ScrollViewByKeyboardUtil.OnKeyBoardListener() {
            @Override
            public int onShow() {
                SOFTKEYWORDSHOW = true;
                securityView.setVisibility(View.VISIBLE);
                return securityView.getHeight();
            }

            @Override
            public void onHint() {
                SOFTKEYWORDSHOW = false;
                securityView.setVisibility(View.GONE);
                // Hiding the keyboard also hides the notice and lets the subclass react through
                // hintKeySoftWord.
                hintKeySoftWord();
            }

            @Override
            public int getScrollViewExpandHeight() {
                // The protocol area's height, from the subclass, is what the utility uses as the
                // scroll view's extra expand height.
                return getProtocolHeight();
            }
        });
    }

    public String getV_fc() {
        return v_fc;
    }

    public void setTitleInTitleBar(String title) {
        // No-op until the fragment is attached or when title is null.
        if (null == activity) {
            return;
        }
        if (null == title) {
            return;
        }
        TextView titleTv = (TextView) findViewById(com.iqiyi.basefinance.R.id.phoneTitle);
        titleTv.setText(title);

    }

    public abstract void pagePingBack();

    /**
     * Builds a result dialog: a non-empty icon is loaded through its tag, an empty negative title
     * hides the left button and the divider, and each button runs its caller's listener if given,
     * then dismissLoading.
     */
    public void showCommonResultDialog(String icon, String title, String content, String negativeButtonTitle, String positiveButtonTitle, final View.OnClickListener leftListener, final View.OnClickListener rightListener) {
        View view = View.inflate(getActivity(), R.layout.f_plus_result_dialog, null);
        if (null != view) {
            ImageView iconView = (ImageView) view.findViewById(R.id.cartoon_icon);
            if (!BaseCoreUtil.isEmpty(icon)) {
                iconView.setTag(icon);
                FinanceImageLoader.loadImage(iconView);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
            View noTitleView = (View) view.findViewById(R.id.no_title_view);
            TextView contentText = (TextView) view.findViewById(R.id.dialog_content);
            TextView titleText = (TextView) view.findViewById(R.id.dialog_title);
            TextView leftButton = (TextView) view.findViewById(R.id.left_button);
            TextView rightButton = (TextView) view.findViewById(R.id.right_button);
            View spliteView = view.findViewById(R.id.splite_line);
            if (BaseCoreUtil.isEmpty(negativeButtonTitle)) {
                leftButton.setVisibility(View.GONE);
                spliteView.setVisibility(View.GONE);
            } else {
                leftButton.setVisibility(View.VISIBLE);
            }
            leftButton.setText(negativeButtonTitle);
            rightButton.setText(positiveButtonTitle);
            // 没有标题显示的效果不同
            if (TextUtils.isEmpty(content)) {
                contentText.setVisibility(View.GONE);
                noTitleView.setVisibility(View.VISIBLE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(content);
                noTitleView.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(title)) {
                noTitleView.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);
            } else {
                noTitleView.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(title);
            }

            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != leftListener) {
                        leftListener.onClick(v);
                    }
                    dismissLoading();
                }
            });
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != rightListener) {
                        rightListener.onClick(v);
                    }
                    dismissLoading();
                }
            });

            mPayDialog = PayDialog.newInstance(getActivity(), view);
            mPayDialog.setCancelable(false);
            mPayDialog.show();
        }

    }


    //    提供了handler延时处理的方法,方便外部调用
    public void handlerQuickInput() {
        // Debounce: each change clears any pending callback and reschedules, so only the last edit
        // fires. Example: edits at 0, 300 and 800 ms run handlerQuickInputAfter once, at 1800 ms.
        if (isInterceptOntextChange) {
            return;
        }
        if (weatherHandlerQuickInput()) {
            if (null == handler) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handlerQuickInputAfter();
                }
            }, INPUTDELAY);
        }
    }

    public void removeAllHandlerCallBack() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void handlerEditText(EditText editText) {
        // Removing before adding keeps repeated calls on the same EditText from registering this
        // watcher twice.
        editText.removeTextChangedListener(this);
        editText.addTextChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending debounced callbacks are dropped so handlerQuickInputAfter cannot run after the
        // view is gone.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean isSupportKeyBack() {
        return false;
    }

    @Override
    public void onSupportKeyBack() {
    }


    public RechargeAndWithdrawProductModel getCheckedProduct(List<RechargeAndWithdrawProductModel> productModels) {
        // Returns the first product whose checked field is "1"; a null or empty list, or no match,
        // gives null.
        if (productModels == null || productModels.size() == 0) {
            return null;
        }

        for (RechargeAndWithdrawProductModel productModel : productModels) {
            if (productModel.checked.equals("1")) {
                return productModel;
            }
        }
        return null;
    }

    protected PayDialog showTipDialogByTwoButton(final String title, final String desc,
                                                 final String leftText, final String rightText,
                                                 final View.OnClickListener leftListener, final View.OnClickListener rightListener) {
        // An earlier tip dialog is dismissed first, so dialogNew always refers to the one just
        // shown.
        if (dialogNew != null) {
            dialogNew.dismiss();
            dialogNew = null;
        }
        CustormerDialogView customView = new CustormerDialogView(getContext());
        customView.setTitle(title)
                .setDesc(desc)
                .setRightBtn(rightText).setRightBtnClickListener(rightListener)
                .setLeftBtn(leftText).setLeftBtnClickListener(leftListener);
        dialogNew = PayDialog.newInstance(getActivity(), customView);
        dialogNew.setCancelable(false);
        dialogNew.show();
        return dialogNew;
    }

    /**
     * 隐藏充值Loading和Dialog
     */
    public void dismissWithdrawAndRechargeDialog() {
        // Closes the tip dialog only if it is showing, then clears the host activity's loading
        // indicator if there is one.
        if (dialogNew != null && dialogNew.isShowing()) {
            dialogNew.dismiss();
        }
        if (null != mBasePayActivity) {
            mBasePayActivity.dismissLoading();
        }
    }
}
