/*
 * Shows the loan authorization popup and routes the user to the next loan page. onViewCreated
 * reads the entry point and product from the arguments and asks the presenter for the loan model.
 * The presenter answers through the ProductPageView callbacks: showLoanModel fills and styles the
 * popup, and showStepTwo, showProduct and showEmptyState each hide the container before jumping
 * elsewhere. The presenter must be assigned through setPresenter before onViewCreated runs. The
 * views must be bound by initViews, which runs from the hideKeyboard override, before the loan
 * model is bound.
 */
package app.loan.ui;

import app.pingback.PingbackSender;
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
import com.iqiyi.pay.finance.activities.WFinanceActivity;
import com.iqiyi.pay.finance.models.WLoanModel;
import com.iqiyi.pay.finance.models.WLoanProductModel;

import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import app.log.Logger2;
import app.pingback.BasePingback;
import app.toast.ToastUtils2;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.loan.R;
import finance.loan.view.ConfirmView;
import finance.loan.view.ProductPageView;
import com.iqiyi.pay.finance.utils.WLoanJumpUtil;
import finance.loan.presenter.ConfirmPresenter;

public class LoanAuthorizeFragment extends SaveStateFragment implements ProductPageView, View.OnClickListener {
    private static final String TAG = "h";
    private ImageView closeImage;
    /**
     * Starts true, so the agree button works before the checkbox is touched; submitAgreement reads
     * it to decide between confirming and showing a toast.
     */
    boolean agreed = true;
    private String entryPoint;
    private TextView protocolText;
    ImageView titleImage;
    TextView agreementButton;
    private CheckBox protocolCheckBox;
    private TextView noticeText;
    private WLoanModel loanModel;
    private WLoanProductModel product;
    View floatView;
    private ConfirmView presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root starts invisible and becomes visible only once loan data is bound. Being
        // clickable, it consumes touches on the popup area so they do not reach views underneath.
        floatView = inflater.inflate(R.layout.p_w_loan_float_layout, container, false);
        floatView.setClickable(true);
        floatView.setVisibility(View.INVISIBLE);
        return floatView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the request, because requestLoan and every later pingback use the
        // entryPoint read here.
        readArguments();
        presenter.requestLoan(entryPoint);
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        // Binds the views and their listeners; bindLoanData writes to these fields, so this must
        // have run before the loan model arrives.
        initViews();
    }

    private void closeFlow() {
        ((WFinanceActivity) getActivity()).hideContainer();
    }

    private void readArguments() {
        entryPoint = getArguments().getString("entryPoint");
        // submitAgreement later reads product.id, so the caller has to put a product under this
        // key.
        product = (WLoanProductModel) getArguments().getSerializable("product");

    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void showLoanModel(WLoanModel model) {
        this.loanModel = model;
        // Stamps this fragment's entry point onto the model the presenter returned, before it is
        // bound.
        loanModel.entryPoint = entryPoint;
        bindLoanData();
    }

    @Override
    public void showStepTwo() {
        closeFlow();
        WLoanJumpUtil.toProxyWebView(getActivity(), entryPoint, product);

    }

    @Override
    public void showError(String message) {
        // The loading indicator is dismissed first, so the error message is not left behind a
        // spinner.
        dismissLoading();
        showErrorMessage(message);
    }

    @Override
    public void showProduct(WLoanProductModel model) {
        closeFlow();
        Logger2.log(TAG, "toPlugin entryPoint: " + entryPoint );
        WLoanJumpUtil.toPlugin(getActivity(), model,entryPoint);
    }

    @Override
    public void showMultiProductHint() {
        // Only while the fragment is active; the host's back press then closes this popup.
        if (isActive()) {
            hostActivity.onBackPressed();
        }
    }

    @Override
    public void showEmptyState() {
        closeFlow();
        WLoanJumpUtil.toLoanWebView(getActivity(),product,entryPoint);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    private void openAgreement() {
        // With an empty agreement URL the tap does nothing, and no pingback is posted either.
        if (!TextUtils.isEmpty(loanModel.agreementUrl)) {
            trackAgreementClick();
            PayWebConfiguration.Builder builder = new PayWebConfiguration.Builder();
            builder.setUrl(loanModel.agreementUrl);
            builder.setTitle(getString(R.string.p_w_loan_protocol));
            builder.setUseDefaultTitle(false);
            PayWebConfiguration configuration = builder.build();
            PayWebLauncher.startWebViewByComponent(getContext(), configuration);
        }
    }

    private void submitAgreement() {
        // The confirm request goes out only while agreed is true; otherwise the user gets a toast
        // asking them to select the protocol.
        if (agreed) {
            PingbackSender.withParam("t", "20").addParam("rpage", "loan_authorize_pop").addParam("rseat", "agree").addParam("mcnt", entryPoint).post();
            presenter.requestConfirm(product.id, entryPoint);
        } else {
            ToastUtils2.showToast(getActivity(), getString(R.string.p_w_select_protocol));
        }
    }

    private void trackAgreementClick() {
        PingbackSender.withParam("t", "20").addParam("rpage", "loan_authorize_pop").addParam("rseat", "agreement").addParam("mcnt", entryPoint).post();
    }

    private void trackPopupShow() {
        PingbackSender.withParam("t", "22").addParam("rpage", "loan_authorize_pop")
                .addParam("mcnt", entryPoint).post();
    }

    private void trackCloseClick() {
        PingbackSender.withParam("t", "20").addParam("rpage", "loan_authorize_pop").addParam("rseat", "close").addParam("mcnt", entryPoint).post();
    }

    private void bindLoanData() {
        trackPopupShow();

        // With a popup image, the view is left invisible here and the image load hands this
        // fragment to ImageLoadCallback. Without one, loading is dismissed and the popup is shown
        // at once.
        if (!TextUtils.isEmpty(loanModel.popupImage)) {
            FinanceImageLoader.loadImage(getActivity(), loanModel.popupImage, new ImageLoadCallback(this));
        } else {
            dismissLoading();
            floatView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(loanModel.popupText)) {
            noticeText.setText(loanModel.popupText);
        } else {
            // An empty popup text removes the notice line from the layout instead of leaving an
            // empty gap.
            noticeText.setVisibility(View.GONE);
        }

        // The name is wrapped in 《 》 brackets, falling back to the protocol string. For example,
        // agreementName "Service" gives "《Service》".
        String protocolName = !TextUtils.isEmpty(loanModel.agreementName) ? "《" + loanModel.agreementName + "》" : "《" + getString(R.string.p_w_loan_protocol) + "》";
        protocolText.setText(protocolName);
        agreementButton.setText(loanModel.agreementBtnText);

        GradientDrawable defaultBtnDrawable;
        // One radius, read from the p_dimen_45 dimension, is shared by both button styles.
        int radius = getResources().getDimensionPixelSize(R.dimen.p_dimen_45);
        // The custom style is used only when both colors are given
        if (BaseCoreUtil.isEmpty(loanModel.argeementBtnTextColor)
                || BaseCoreUtil.isEmpty(loanModel.agreementBtnColor)) {
            int defaultBgColor = ContextCompat.getColor(getContext(), R.color.f_c_loan_text_bg_color);
            defaultBtnDrawable = new GradientDrawable();
            defaultBtnDrawable.setColor(defaultBgColor);
            defaultBtnDrawable.setCornerRadius(radius);
            // A stroke width of 0 draws no border, so the button shows only its fill color.
            defaultBtnDrawable.setStroke(0, defaultBgColor);
            agreementButton.setTextColor(ContextCompat.getColor(getContext(), R.color.p_color_ffffff));
        } else {
            Logger2.log(TAG, "change Style：" +
                    " argeement BtnTextColor" + loanModel.argeementBtnTextColor +
                    "wLoanModel.agreementBtnColor: " + loanModel.agreementBtnColor);
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on anything it cannot parse. That applies to both server
            // colors here.
            int mBgColor = Color.parseColor(loanModel.agreementBtnColor);
            defaultBtnDrawable = new GradientDrawable();
            defaultBtnDrawable.setColor(mBgColor);
            defaultBtnDrawable.setCornerRadius(radius);
            defaultBtnDrawable.setStroke(0, mBgColor);
            agreementButton.setTextColor(Color.parseColor(loanModel.argeementBtnTextColor));
        }

        protocolText.setText(protocolName);
        agreementButton.setText(loanModel.agreementBtnText);

        // Every state maps to the same drawable, so the button looks identical when pressed,
        // focused or idle. StateListDrawable picks the first matching set, and the empty set at
        // the end matches any state.
        final StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, defaultBtnDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, defaultBtnDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, defaultBtnDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, defaultBtnDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_window_focused}, defaultBtnDrawable);
        stateListDrawable.addState(new int[]{}, defaultBtnDrawable);
        // setBackground exists only from API 16 (Jelly Bean); older devices need
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            agreementButton.setBackground(stateListDrawable);
        } else {
            agreementButton.setBackgroundDrawable(stateListDrawable);
        }
        protocolCheckBox.setButtonDrawable(R.drawable.p_w_protocol_new_style_check_bg);
        protocolCheckBox.setTextColor(ContextCompat.getColor(getContext(), R.color.p_color_999999));
        protocolText.setTextColor(ContextCompat.getColor(getContext(), R.color.p_color_333333));
    }

    private void initViews() {
        titleImage = (ImageView) findView(R.id.p_w_loan_title_img);
        agreementButton = (TextView) findView(R.id.p_w_loan_tv);
        // The button, the protocol text and the close image all share this fragment as click
        // listener, and onClick tells them apart by view id.
        agreementButton.setOnClickListener(this);
        protocolCheckBox = (CheckBox) findView(R.id.p_w_loan_protocol_cb);
        protocolCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
        protocolText = (TextView) findView(R.id.p_w_loan_protocol_tv);
        protocolText.setOnClickListener(this);
        noticeText = (TextView) findView(R.id.p_w_notice_info);
        closeImage = (ImageView) findView(R.id.p_w_close_img);
        closeImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.p_w_loan_tv) {
            submitAgreement();
        } else if (id == R.id.p_w_loan_protocol_tv) {
            openAgreement();
        } else if (id == R.id.p_w_close_img) {
            // The close pingback is posted before the container is hidden, while the fragment is
            // still attached.
            trackCloseClick();
            closeFlow();
        }

    }

    @Override
    public void setPresenter(ConfirmView presenter) {
        // A null argument makes the fragment build its own ConfirmPresenter, bound to the current
        // activity and to this view.
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new ConfirmPresenter(getActivity(), this);
        }
    }
}
