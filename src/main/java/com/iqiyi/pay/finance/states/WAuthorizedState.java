/*
 * Loan authorization screen: it shows a product's title image, a styled confirm button, and an
 * agreement checkbox and link, and it passes the user's choice to an IWAuthorizedContracts
 * presenter. setPresenter must run before onViewCreated, which reads the entryPoint and product
 * arguments and asks the presenter for page data. The presenter answers through the IView
 * callbacks, mainly updatePageInfo, which stores the WLoanModel and styles the page from it.
 * Confirming requires the checkbox state to be true and hands the product id and entry point to
 * the presenter. The presenter's navigation callbacks go through WLoanJumpUtil.
 */
package com.iqiyi.pay.finance.states;

import android.graphics.Color;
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

import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.user.UserLoginTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.webview.PayWebConfiguration;
import com.iqiyi.basefinance.webview.PayWebLauncher;
import com.iqiyi.finance.wrapper.ui.fragment.WalletBaseFragment;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.finance.contracts.IWAuthorizedContracts;
import com.iqiyi.pay.finance.models.WLoanModel;
import com.iqiyi.pay.finance.models.WLoanProductModel;
import com.iqiyi.pay.finance.presenters.WAuthorizedPresenter;
import com.iqiyi.pay.finance.utils.WLoanJumpUtil;

/** 借钱状态页面 */
public class WAuthorizedState extends WalletBaseFragment implements View.OnClickListener, IWAuthorizedContracts.IView {

    private static final String logTag = WAuthorizedState.class.getSimpleName();
    private IWAuthorizedContracts.IPresenter presenter;

    private ImageView titleImage;
    private CheckBox protocolCheckBox;
    private TextView loanButton;
    private TextView protocolText;

    private WLoanProductModel product;
    private String entryPoint;
    private WLoanModel loanModel;
    /**
     * Follows the checkbox through its change listener. It starts true, so confirming works before
     * the box is ever touched.
     */
    private boolean protocolChecked = true;


    /**
     * A null argument falls back to a new WAuthorizedPresenter on the current activity, so the
     * field is non-null once this has been called.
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
        return inflater.inflate(R.layout.p_w_loan_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read first because getPageData needs entryPoint. A missing presenter or
        // missing arguments makes this throw NullPointerException.
        readArguments();
        presenter.getPageData(entryPoint);
    }

    private void readArguments() {
        // Missing keys give null. product is dereferenced later in updatePageInfo and confirmLoan,
        // so it must be supplied.
        entryPoint = getArguments().getString("entryPoint");
        product = (WLoanProductModel) getArguments().getSerializable("product");
    }

    @Override
    protected void initView() {
        super.initView();
        setTopTitle(getString(R.string.p_w_loan_money));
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
                protocolChecked = isChecked;
            }
        });

        protocolText = (TextView) findViewById(R.id.p_w_loan_protocol_tv);
        protocolText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The top back button finishes the whole activity rather than popping only this fragment.
        if (id == R.id.phoneTopBack) {
            getActivity().finish();
        } else if (id == R.id.p_w_loan_tv) {
            confirmLoan();
        } else if (id == R.id.p_w_loan_protocol_tv) {
            openAgreement();
        }
    }

    @Override
    public void updatePageInfo(@NonNull WLoanModel paramsModel) {
        // Sends the pingback with t "22", rpage loan_authorize and the entry point, then hides the
        // loading indicator before the page is styled.
        PayPingbackHelper.add("t", "22")
                .add("rpage", "loan_authorize")
                .add("mcnt", entryPoint)
                .send();
        dismissLoading();

        loanModel = paramsModel;
        // The model is kept for openAgreement and stamped with this screen's entry point before
        // restoreViewState reads it.
        loanModel.entryPoint = entryPoint;

        restoreViewState();

        boolean isBaiDuChannel = "baidu".equals(product.channelLabel);
        // Only on the baidu channel, a server answer of hasPhone false sends the user to bind a
        // phone. Other channels continue without a phone.
        if (!paramsModel.hasPhone && isBaiDuChannel) {
            UserLoginTools.toBindPhone(getActivity());
        }

    }

    @Override
    public void toPlugin(WLoanProductModel product) {
        // Uses the product handed in by the presenter, which shadows the field; the other two
        // navigations use the field.
        WLoanJumpUtil.toPlugin(getActivity(), product, entryPoint);
    }

    @Override
    public void toProxyWebView() {
        WLoanJumpUtil.toProxyWebView(getActivity(), entryPoint, product);
    }

    @Override
    public void toH5LoanPage() {
        WLoanJumpUtil.toLoanWebView(getActivity(), product, entryPoint);
    }

    @Override
    public void showDataError(String message) {
        // The loading indicator is dismissed before the message, so an error never leaves the
        // spinner showing.
        dismissLoading();
        showErrorMsg(message);
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void dismissLoad() {
        dismissLoading();
    }

    @Override
    public void closeView() {
        // The back press happens only when the base class's isUISafe check passes.
        if (isUISafe()) {
            mActivity.onBackPressed();
        }
    }

    /**
     * Must run after loanModel is set and after buildViewState has found the views it styles.
     */
    private void restoreViewState() {
        String protocolStr = "";

        if (!TextUtils.isEmpty(loanModel.imageUrl)) {
            // The URL is stored as the view's tag because loadImage receives only the view.
            titleImage.setTag(loanModel.imageUrl);
            FinanceImageLoader.loadImage(titleImage);
        }

        if (!TextUtils.isEmpty(loanModel.agreementName)) {
            // The agreement name is wrapped in 《 and 》: a name X shows as 《X》. An empty name falls
            // back to the default protocol string.
            protocolStr = "《" + loanModel.agreementName + "》";
        } else {
            protocolStr = "《" + getString(R.string.p_w_loan_protocol) + "》";
        }

        int pixelSize = getResources().getDimensionPixelSize(R.dimen.p_dimen_45);
        GradientDrawable selectedGd = null;
        // Server colours are used only as a pair; if either is missing, the resource colours
        // apply. Color.parseColor throws IllegalArgumentException for text that is neither a
        // #RRGGBB or #AARRGGBB value nor a supported colour name.
        if (BaseCoreUtil.isEmpty(loanModel.argeementBtnTextColor) || BaseCoreUtil.isEmpty(loanModel.agreementBtnColor)) {
            int selectedColor = ContextCompat.getColor(getContext(), R.color.f_c_loan_text_bg_color);
            selectedGd = new GradientDrawable();
            // 设置用的还是int型的数值
            selectedGd.setColor(selectedColor);
            selectedGd.setCornerRadius(pixelSize);
            // A zero-width stroke, so no border is drawn.
            selectedGd.setStroke(0, selectedColor);
            loanButton.setTextColor(ContextCompat.getColor(getContext(), R.color.p_color_ffffff));
        } else {
            DbLog.d(logTag, "change Style： argeement BtnTextColor" + loanModel.argeementBtnTextColor + "wLoanModel.agreementBtnColor: " + loanModel.agreementBtnColor);
            int selectedColor = Color.parseColor(loanModel.agreementBtnColor);
            selectedGd = new GradientDrawable();
            // 设置用的还是int型的数值
            selectedGd.setColor(selectedColor);
            selectedGd.setCornerRadius(pixelSize);
            selectedGd.setStroke(0, selectedColor);

            //设置文案颜色
            loanButton.setTextColor(Color.parseColor(loanModel.argeementBtnTextColor));
        }

        protocolText.setText(protocolStr);
        loanButton.setText(loanModel.agreementBtnText);
        // Every state maps to the same drawable, so the button looks the same when pressed,
        // focused or idle. The empty state set matches anything and is added last, because
        // StateListDrawable uses the first matching entry.
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, selectedGd);// 设置按下且enable
        sld.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, selectedGd);// 设置获得焦点且enable
        sld.addState(new int[]{android.R.attr.state_enabled}, selectedGd);// 设置enable
        sld.addState(new int[]{android.R.attr.state_focused}, selectedGd);// 设置获得焦点
        sld.addState(new int[]{android.R.attr.state_window_focused}, selectedGd);// 设置窗口获得焦点
        sld.addState(new int[]{}, selectedGd);// 设置默认，所有设置之外default（之前设置的失效）
        // setBackground exists from API 16; older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // 设置背景
            loanButton.setBackground(sld);
        } else {// 设置背景
            loanButton.setBackgroundDrawable(sld);
        }

        // The checkbox and agreement-text styling is fixed here, unlike the button colours, which
        // may come from the server.
        protocolCheckBox.setButtonDrawable(R.drawable.p_w_protocol_new_style_check_bg);
        protocolCheckBox.setTextColor(ContextCompat.getColor(getContext(), R.color.p_color_999999));
        protocolText.setTextColor(ContextCompat.getColor(getContext(), R.color.p_color_333333));
    }

    private void openAgreement() {
        // Does nothing until page data has arrived with an agreement URL. The click pingback is
        // sent only when the page actually opens, and its title is the fixed protocol string
        // rather than agreementName.
        if (loanModel != null && !TextUtils.isEmpty(loanModel.agreementUrl)) {
            reportAgreementClick();
            PayWebConfiguration cfg = new PayWebConfiguration.Builder()
                    .setUrl(loanModel.agreementUrl)
                    .setTitle(getString(R.string.p_w_loan_protocol))
                    .setUseDefaultTitle(false)
                    .build();
            PayWebLauncher.startWebViewActivity(getContext(), cfg);
        }
    }

    private void confirmLoan() {
        // When the agreement is unchecked, only a toast appears, with no pingback and no presenter
        // call.
        if (protocolChecked) {
            PayPingbackHelper.add("t", "20")
                    .add("rpage", "loan_authorize")
                    .add("rseat", "agree")
                    .add("mcnt", entryPoint)
                    .send();
            // product must be non-null here, because its id is read for the presenter.
            presenter.toConfirm(product.id, entryPoint);
        } else {
            PayToast.showCustomToast(getActivity(), getString(R.string.p_w_select_protocol));
        }
    }

    /**
     * Same pingback shape as the confirm click, told apart by rseat "agreement" instead of
     * "agree".
     */
    private void reportAgreementClick() {
        PayPingbackHelper.add("t", "20")
                .add("rpage", "loan_authorize")
                .add("rseat", "agreement")
                .add("mcnt", entryPoint)
                .send();
    }
}
