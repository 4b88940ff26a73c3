/*
 * Drives a loan authorization screen through a presenter: once the view exists it reads the entry
 * point and product from the arguments and asks the presenter for the loan, and the presenter
 * answers through the ProductPageView methods here. showLoanModel fills the title image, the
 * agreement text and a styled agreement button, while the other answers hand off to web pages, a
 * plugin or the host activity. The protocol checkbox feeds the agreed flag through
 * ProtocolCheckListener, and the agreement button sends a confirm request only while that flag is
 * set.
 */
package app.loan.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basefinance.webview.PayWebConfiguration;
import com.iqiyi.basefinance.webview.PayWebLauncher;
import com.iqiyi.finance.wrapper.ui.fragment.SaveStateFragment;
import com.iqiyi.pay.finance.models.WLoanModel;
import com.iqiyi.pay.finance.models.WLoanProductModel;

import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import app.log.Logger2;
import com.iqiyi.basefinance.user.UserLoginTools;
import app.pingback.BasePingback;
import app.pingback.PayPingback;
import app.pingback.PingbackSender;
import app.resource.ids.ColorRes;
import app.resource.ids.DimenRes;
import app.resource.ids.DrawableIds;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.toast.ToastUtils2;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import finance.loan.presenter.ConfirmPresenter;
import finance.loan.view.ConfirmView;
import finance.loan.view.ProductPageView;
import com.iqiyi.pay.finance.utils.WLoanJumpUtil;

public class LoanProductFragment extends SaveStateFragment implements ProductPageView, View.OnClickListener {
    private final static String TAG = "e";
    private TextView agreementButton, protocolText;
    /**
     * Supplied by setPresenter, which falls back to a new ConfirmPresenter; it must be set before
     * onViewCreated calls requestLoan.
     */
    private ConfirmView presenter;
    private WLoanProductModel product;
    private String entryPoint;
    private CheckBox protocolCheckBox;
    private ImageView titleImage;
    private WLoanModel loanModel;
    /**
     * True by default, so the confirm request can go out before the checkbox is ever touched.
     */
    boolean agreed = true;

    /**
     * applyLoanModel needs these fields, so hideKeyboard, which calls this, must have run before
     * showLoanModel.
     */
    private void bindViews() {
        titleImage = (ImageView) findView(ViewIds.p_w_loan_title_img);
        agreementButton = (TextView) findView(ViewIds.p_w_loan_tv);
        agreementButton.setOnClickListener(this);
        protocolCheckBox = (CheckBox) findView(ViewIds.p_w_loan_protocol_cb);
        protocolCheckBox.setOnCheckedChangeListener(new ProtocolCheckListener(this));
        protocolText = (TextView) findView(ViewIds.p_w_loan_protocol_tv);
        protocolText.setOnClickListener(this);
    }

    private void readArguments() {
        // Requires arguments with "entryPoint" and a serializable "product"; without a product the
        // field stays null.
        entryPoint = getArguments().getString("entryPoint");
        product = (WLoanProductModel) getArguments().getSerializable("product");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.p_w_loan_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        // Arguments are read first so the entry point is available to the request.
        presenter.requestLoan(entryPoint);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.phoneTopBack) {
            getActivity().finish();
        } else if (id == ViewIds.p_w_loan_tv) {
            onLoanButtonClicked();
        } else if (id == ViewIds.p_w_loan_protocol_tv) {
            openAgreement();
        }
    }

    @Override
    public void showEmptyState() {
        // Hands off to the loan web view with the product and entry point taken from the
        // arguments.
        WLoanJumpUtil.toLoanWebView(getActivity(), product, entryPoint);
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showLoanModel(WLoanModel loanModel) {

        // Posts a pingback tagged with this page and the entry point before the model is applied.
        BasePingback pingbackSender = PingbackSender.withParam("t", "22");
        pingbackSender.addParam("rpage", "loan_authorize");
        pingbackSender.addParam("mcnt", entryPoint);
        ((PayPingback) pingbackSender).post();

        dismissLoading();
        this.loanModel = loanModel;
        // Stamps the model with this screen's entry point.
        loanModel.entryPoint = entryPoint;
        applyLoanModel();

        // Phone binding is prompted only when the model reports no phone and the product's channel
        // label equals one fixed value.
        boolean isShowProtocol = "baidu".equals(product.channelLabel);
        if (!loanModel.hasPhone && isShowProtocol) {
            UserLoginTools.toBindPhone(getActivity());
        }
    }


    @Override
    public void showProduct(WLoanProductModel productModel) {
        WLoanJumpUtil.toPlugin(getActivity(), productModel, entryPoint);
    }

    @Override
    public void showStepTwo() {
        WLoanJumpUtil.toProxyWebView(getActivity(), entryPoint, product);
    }

    @Override
    public void showMultiProductHint() {
        // Backs out through the host activity, but only while the fragment is active.
        if (isActive()) {
            hostActivity.onBackPressed();
        }
    }

    @Override
    public void showError(String errorMessage) {
        dismissLoading();
        showErrorMessage(errorMessage);
    }


    @Override
    protected void hideKeyboard() {
        // After the base behavior this sets the title and binds the views, so the widgets exist
        // only once it has run.
        super.hideKeyboard();
        setTitle(getString(StringIds.p_w_loan_money));
        bindViews();
    }

    @Override
    public void setPresenter(ConfirmView presenter) {
        // A null presenter is replaced by a ConfirmPresenter built on the activity and this view.
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new ConfirmPresenter(getActivity(), this);
        }
    }


    private void onLoanButtonClicked() {
        // When agreed, post the agree pingback and ask the presenter to confirm this product;
        // otherwise a toast asks the user to select the protocol.
        if (agreed) {
            BasePingback pingbackSender = PingbackSender.withParam("t", "20");
            pingbackSender.addParam("rpage", "loan_authorize");
            pingbackSender.addParam("rseat", "agree");
            pingbackSender.addParam("mcnt", entryPoint);
            ((PayPingback) pingbackSender).post();
            presenter.requestConfirm(product.id, entryPoint);
        } else {
            ToastUtils2.showResToast(getActivity(), StringIds.p_w_select_protocol);
        }
    }

    private void trackAgreementClick() {
        BasePingback pingbackSender = PingbackSender.withParam("t", "20");
        pingbackSender.addParam("rpage", "loan_authorize");
        pingbackSender.addParam("rseat", "agreement");
        pingbackSender.addParam("mcnt", entryPoint);
        ((PayPingback) pingbackSender).post();
    }

    private void openAgreement() {
        // Nothing happens before showLoanModel has set loanModel, or when the model has no
        // agreement URL.
        if (loanModel != null && !TextUtils.isEmpty(loanModel.agreementUrl)) {
            trackAgreementClick();  //点击协议统计
            final PayWebConfiguration.Builder builder = new PayWebConfiguration.Builder();
            builder.setUrl(loanModel.agreementUrl);
            builder.setTitle(getString(StringIds.p_w_loan_protocol));
            builder.setUseDefaultTitle(false);
            final PayWebConfiguration configuration = builder.build();
            PayWebLauncher.startWebViewByComponent(getContext(), configuration);
        }
    }

    private void applyLoanModel() {
        // An empty image URL skips loading and leaves titleImage as laid out.
        if (!TextUtils.isEmpty(loanModel.imageUrl)) {
            titleImage.setTag(loanModel.imageUrl);
            FinanceImageLoader.loadImage(titleImage);
        }

        String agreement = "";
        // The name is wrapped in 《》, so a name of X shows as 《X》, and an empty name falls back to
        // the default protocol string.
        if (!TextUtils.isEmpty(loanModel.agreementName)) {
            agreement = "《" + loanModel.agreementName + "》";
        } else {
            agreement = "《" + getString(StringIds.p_w_loan_protocol) + "》";
        }

        int cornerRadius = getResources().getDimensionPixelSize(DimenRes.p_dimen_45);
        GradientDrawable sd = null;
        // Custom styling needs both colors: if either string is empty the button gets the default
        // background and white text. Otherwise both strings go through Color.parseColor, which
        // throws IllegalArgumentException for an unrecognized color.
        if (BaseCoreUtil.isEmpty(loanModel.argeementBtnTextColor) || BaseCoreUtil.isEmpty(loanModel.agreementBtnColor)) {

            int defaultColor = ContextCompat.getColor(getContext(), ColorRes.f_c_loan_text_bg_color);

            sd = new GradientDrawable();
            sd.setColor(defaultColor);
            sd.setCornerRadius(cornerRadius);
            // Stroke width 0 draws no border.
            sd.setStroke(0, defaultColor);

            agreementButton.setTextColor(ContextCompat.getColor(getContext(), ColorRes.p_color_ffffff));

        } else {
            Logger2.log(TAG, "change Style： argeement BtnTextColor" + loanModel.argeementBtnTextColor + "wLoanModel.agreementBtnColor: " + loanModel.agreementBtnColor);
            int defaultColor = Color.parseColor(loanModel.agreementBtnColor);
            sd = new GradientDrawable();
            sd.setColor(defaultColor);
            sd.setCornerRadius(cornerRadius);
            sd.setStroke(0, defaultColor);
            agreementButton.setTextColor(Color.parseColor(loanModel.argeementBtnTextColor));
        }

        protocolText.setText(agreement);
        agreementButton.setText(loanModel.agreementBtnText);
        // Every state, including the empty set that matches anything, maps to the same rounded
        // drawable, so the button looks the same pressed, focused or idle.
        final StateListDrawable styleSelector = new StateListDrawable();
        styleSelector.addState(new int[]{    //pressed
                android.R.attr.state_pressed, android.R.attr.state_enabled}, sd);

        styleSelector.addState(new int[]{   //enabled, focused
                android.R.attr.state_enabled, android.R.attr.state_focused}, sd);

        styleSelector.addState(new int[]{ //enabled
                android.R.attr.state_enabled}, sd);

        styleSelector.addState(new int[]{  //focused
                android.R.attr.state_focused}, sd);


        styleSelector.addState(new int[]{  //window focused
                android.R.attr.state_window_focused}, sd);

        styleSelector.addState(new int[]{  //match all
        }, sd);
        // setBackground needs API 16; older releases use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            agreementButton.setBackground(styleSelector);
        } else {
            agreementButton.setBackgroundDrawable(styleSelector);
        }

        // The checkbox and protocol text colors are reset on every model, whichever button branch
        // ran.
        protocolCheckBox.setButtonDrawable(DrawableIds.p_w_protocol_new_style_check_bg);
        protocolCheckBox.setTextColor(ContextCompat.getColor(getContext(), ColorRes.p_color_999999));
        protocolText.setTextColor(ContextCompat.getColor(getContext(), ColorRes.p_color_333333));

    }

}
