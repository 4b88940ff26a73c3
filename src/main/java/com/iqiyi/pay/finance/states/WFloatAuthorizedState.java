/*
 * Shows a floating loan authorization popup. The arguments supply the entry point and product, the
 * presenter fetches a WLoanModel, and updatePageInfo styles the popup from that model before
 * revealing it. Agreeing through the checkbox and tapping the button passes the product id and
 * entry point to the presenter's toConfirm, and the presenter calls back toPlugin, toProxyWebView
 * or toH5LoanPage. The popup's display and each tapped control send a pingback tagged with the
 * entry point.
 */
package com.iqiyi.pay.finance.states;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basefinance.imageloader.AbstractImageLoader;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.webview.PayWebConfiguration;
import com.iqiyi.basefinance.webview.PayWebLauncher;
import com.iqiyi.finance.wrapper.ui.fragment.WalletBaseFragment;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.finance.activities.WFinanceActivity;
import com.iqiyi.pay.finance.contracts.IWAuthorizedContracts;
import com.iqiyi.pay.finance.models.WLoanModel;
import com.iqiyi.pay.finance.models.WLoanProductModel;
import com.iqiyi.pay.finance.presenters.WAuthorizedPresenter;
import com.iqiyi.pay.finance.utils.WLoanJumpUtil;

public class WFloatAuthorizedState extends WalletBaseFragment implements View.OnClickListener, IWAuthorizedContracts.IView {

    private static final String logTag = WFloatAuthorizedState.class.getSimpleName();

    private ImageView titleImage, closeImage;

    private TextView noticeText;

    private TextView protocolText;

    private TextView loanButton;

    private CheckBox protocolCheckBox;

    /**
     * Mirrors the protocol checkbox. It starts true and changes only in the checkbox listener, and
     * onLoanClick refuses to confirm while it is false.
     */
    private boolean agreed = true;

    private IWAuthorizedContracts.IPresenter presenter;

    private WLoanModel loanModel;

    private WLoanProductModel product;


    private String entryPoint;

    private View rootView;


    /**
     * A null presenter falls back to a WAuthorizedPresenter bound to the current activity and this
     * view.
     */
    @Override
    public void setPresenter(IWAuthorizedContracts.IPresenter presenter) {

        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new WAuthorizedPresenter(getActivity(), this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.p_w_loan_float_layout, container, false);

        // Being clickable lets the popup root consume touches so they do not reach views
        // underneath it.
        rootView.setClickable(true);

        // Stays invisible until restoreViewState reaches one of its three paths that set the root
        // to VISIBLE.
        rootView.setVisibility(View.INVISIBLE);

        return rootView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reads entryPoint and product from the arguments. It must run before getPageData because
        // the entry point is passed along, and a null getArguments() would throw here.
        hideSoftInput();

        presenter.getPageData(entryPoint);

    }

    private void hideSoftInput() {
        Bundle bundle = getArguments();
        entryPoint = bundle.getString("entryPoint");
        product = (WLoanProductModel) bundle.getSerializable("product");
    }

    @Override
    protected void initView() {
        super.initView();
        // restoreViewState dereferences noticeText, protocolText, loanButton and protocolCheckBox,
        // so this binding must happen before updatePageInfo arrives.
        buildViewState();
    }

    private void buildViewState() {



        titleImage = (ImageView) findViewById(R.id.p_w_loan_title_img);

        loanButton = (TextView) findViewById(R.id.p_w_loan_tv);

        loanButton.setOnClickListener(this);

        protocolCheckBox = (CheckBox) findViewById(R.id.p_w_loan_protocol_cb);

        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the button's enabled state in step with the checkbox; for example,
                // unchecking sets agreed to false and disables the loan button.
                agreed = isChecked;
                if (agreed) {
                    loanButton.setEnabled(true);
                } else {
                    loanButton.setEnabled(false);
                }
            }
        });



        protocolText = (TextView) findViewById(R.id.p_w_loan_protocol_tv);

        protocolText.setOnClickListener(this);

        noticeText = (TextView) findViewById(R.id.p_w_notice_info);

        closeImage = (ImageView) findViewById(R.id.p_w_close_img);

        closeImage.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id: the loan button confirms, the protocol text opens the agreement
        // page, and the close icon reports the close and goes back.
        int ivId = v.getId();

        if (ivId == R.id.p_w_loan_tv) { //授权按钮
            onLoanClick();
        } else if (ivId == R.id.p_w_loan_protocol_tv) { //协议按钮
            applyRestoredState();
        } else if (ivId == R.id.p_w_close_img) {
            sendClosePingback();
            doback();
        }
    }

    @Override
    public void updatePageInfo(@NonNull WLoanModel loanModel) {
        // Copies the argument entry point into the model, then renders the popup from it.
        this.loanModel = loanModel;
        this.loanModel.entryPoint = entryPoint;

        restoreViewState();
    }

    @Override
    public void toPlugin(WLoanProductModel product) {
        hideSubView2();
        DbLog.d(logTag, "toPlugin entryPoint: " + entryPoint);
        // Uses the product passed in by the presenter, whereas toProxyWebView and toH5LoanPage use
        // the product read from the arguments.
        WLoanJumpUtil.toPlugin(getActivity(), product, entryPoint);
    }

    @Override
    public void toProxyWebView() {
        hideSubView2();
        WLoanJumpUtil.toProxyWebView(getActivity(), entryPoint, product);
    }

    @Override
    public void toH5LoanPage() {
        hideSubView2();
        WLoanJumpUtil.toLoanWebView(getActivity(), product, entryPoint);
    }

    @Override
    public void showDataError(String error) {

        dismissLoading();

        showErrorMsg(error);
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    private void restoreViewState() {

        // The show pingback is sent once per updatePageInfo call, before any image work.
        sendShowPingback();

        // Every branch ends by dismissing loading and making the root visible. The image success
        // and error callbacks do it, and the else branch does it at once when there is no popup
        // image URL.
        if (!TextUtils.isEmpty(loanModel.popupImage)) {
            FinanceImageLoader.loadImage(getActivity(), loanModel.popupImage, new AbstractImageLoader.ImageListener() {
                @Override
                public void onSuccessResponse(Bitmap bitmap, String url) {
                    // titleImage is null-checked before the bitmap is applied as its background
                    // rather than as its image source.
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);

                    if (titleImage != null) {
                        // setBackground exists from API 16 (JELLY_BEAN); older releases use the
                        // equivalent setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            titleImage.setBackground(bitmapDrawable);
                        } else {
                            titleImage.setBackgroundDrawable(bitmapDrawable);
                        }

                    }

                    dismissLoading();
                    rootView.setVisibility(View.VISIBLE);

                }

                @Override
                public void onErrorResponse(int errorCode) {
                    dismissLoading();
                    rootView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            dismissLoading();
            rootView.setVisibility(View.VISIBLE);
        }


        // An empty popupText removes the notice line from the layout with GONE instead of leaving
        // a blank gap.
        if (!TextUtils.isEmpty(loanModel.popupText)) {
            noticeText.setText(loanModel.popupText);
        } else {
            noticeText.setVisibility(View.GONE);
        }

        String agreementName;

        // The agreement name is wrapped in 《》 brackets, so "Service" becomes "《Service》". An empty
        // name falls back to the p_w_loan_protocol string resource.
        if (!TextUtils.isEmpty(loanModel.agreementName)) {
            agreementName = "《" + loanModel.agreementName + "》";
        } else {
            agreementName = "《" + getString(R.string.p_w_loan_protocol) + "》";
        }

        protocolText.setText(agreementName);

        loanButton.setText(loanModel.agreementBtnText);

        //按钮圆角半径
        int defaultBorderWidth = getResources().getDimensionPixelSize(R.dimen.p_dimen_45);



        // The p_dimen_45 size is used as the corner radius of the button background, not as a
        // border width.
        GradientDrawable normalBg;
        // Server colors apply only when both the text color and the button color strings are
        // non-empty. Color.parseColor accepts forms such as "#RRGGBB" and throws
        // IllegalArgumentException on anything it cannot parse.
        if (!BaseCoreUtil.isEmpty(loanModel.argeementBtnTextColor) && !BaseCoreUtil.isEmpty(loanModel.agreementBtnColor)) {

            DbLog.d(logTag, "change Style：" + " argeement BtnTextColor" + loanModel.argeementBtnTextColor + "wLoanModel.agreementBtnColor: " + loanModel.agreementBtnColor);

            //设置按钮背景色
            int normalColor = Color.parseColor(loanModel.agreementBtnColor);
            //设置按钮背景
            normalBg = new GradientDrawable();
            normalBg.setColor(Color.parseColor(loanModel.agreementBtnColor));//背景色
            normalBg.setCornerRadius(defaultBorderWidth);//圆角弧度
            normalBg.setStroke(0, normalColor);//边框的宽度，和边框颜色


            //设置按钮的字体颜色
            loanButton.setTextColor(Color.parseColor(loanModel.argeementBtnTextColor));

        } else {

            // Without server colors, the button uses the f_c_loan_text_bg_color resource for its
            // background and p_color_ffffff for its text.
            int normalColor = ContextCompat.getColor(getContext(), R.color.f_c_loan_text_bg_color);

            //设置按钮背景
            normalBg = new GradientDrawable();
            normalBg.setColor(normalColor);//背景色
            normalBg.setCornerRadius(defaultBorderWidth);//圆角弧度
            normalBg.setStroke(0, normalColor);//边框的宽度，和边框颜色

            //设置按钮的字体颜色
            loanButton.setTextColor(ContextCompat.getColor(getContext(), R.color.p_color_ffffff));
        }



        protocolText.setText(agreementName);
        loanButton.setText(loanModel.agreementBtnText);

        // StateListDrawable uses the first entry whose states all match, and every entry here
        // holds the same normalBg. The final empty set matches any state, so a disabled button
        // (checkbox unchecked) still draws normalBg.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, normalBg);
        drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, normalBg);
        drawable.addState(new int[]{android.R.attr.state_enabled}, normalBg);
        drawable.addState(new int[]{android.R.attr.state_focused}, normalBg);
        drawable.addState(new int[]{android.R.attr.state_window_focused}, normalBg);
        drawable.addState(new int[]{}, normalBg);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            loanButton.setBackground(drawable);
        } else {
            loanButton.setBackgroundDrawable(drawable);
        }

        // The checkbox drawable and the text colors are applied on every render, replacing
        // whatever the layout set.
        protocolCheckBox.setButtonDrawable(R.drawable.p_w_protocol_new_style_check_bg);

        //设置checkbox 字体颜色
        protocolCheckBox.setTextColor(ContextCompat.getColor(getContext(), R.color.p_color_999999));

        //设置 协议text字体颜色
        protocolText.setTextColor(ContextCompat.getColor(getContext(), R.color.p_color_333333));
    }

    private void applyRestoredState() {
        // With an empty agreementUrl, tapping the protocol text does nothing and sends no
        // pingback. The web page title is always the p_w_loan_protocol string, not the server's
        // agreementName.
        if (!TextUtils.isEmpty(loanModel.agreementUrl)) {
            //软授权弹窗》协议
            sendAgreementPingback();

            PayWebConfiguration config = new PayWebConfiguration.Builder()
                    .setUrl(loanModel.agreementUrl)
                    .setTitle(getString(R.string.p_w_loan_protocol))
                    .setUseDefaultTitle(false)
                    .build();

            PayWebLauncher.startWebViewActivity(getContext(), config);
        }
    }


    private void onLoanClick() {

        // When agreed is false, only the p_w_select_protocol toast is shown and nothing is
        // confirmed.
        if (agreed) {
            PayPingbackHelper.add("t", "20")
                    .add("rpage", "loan_authorize_pop")
                    .add("rseat", "agree")
                    .add("mcnt", entryPoint)
                    .send();

            // product comes from the "product" argument, so a missing argument makes product.id
            // throw NullPointerException. The agree pingback has already been sent by this point.
            presenter.toConfirm(product.id, entryPoint);
        } else {
            PayToast.showCustomToast(getActivity(), getString(R.string.p_w_select_protocol));
        }
    }

    @Override
    public void dismissLoad() {
        dismissLoading();
    }

    @Override
    public void closeView() {
        // Back is pressed only when isUISafe() returns true; otherwise closeView does nothing.
        if (isUISafe()) {
            mActivity.onBackPressed();
        }
    }


    /**
     * The three pingback senders share rpage loan_authorize_pop and use the entry point as mcnt.
     * The display sends t=22, and the taps send t=20 with rseat naming the control (close,
     * agreement, and agree in onLoanClick).
     */
    private void sendShowPingback() {

        PayPingbackHelper.add("t", "22")
                .add("rpage", "loan_authorize_pop")
                .add("mcnt", entryPoint)
                .send();
    }

    private void sendClosePingback() {

        PayPingbackHelper.add("t", "20")
                .add("rpage", "loan_authorize_pop")
                .add("rseat", "close")
                .add("mcnt", entryPoint)
                .send();
    }

    private void sendAgreementPingback() {

        PayPingbackHelper.add("t", "20")
                .add("rpage", "loan_authorize_pop")
                .add("rseat", "agreement")
                .add("mcnt", entryPoint)
                .send();
    }

    /**
     * Hides the host activity's container before each jump. The cast assumes the host is a
     * WFinanceActivity and throws ClassCastException otherwise.
     */
    private void hideSubView2() {
        ((WFinanceActivity) getActivity()).hideContainer();
    }
}
