/*
 * Drives the ID card upload page on top of a generic upload base fragment and talks to a
 * FaceAuthPresenter. onCreate reads the entry type. For types outside the skip set, onViewCreated
 * and retries call verifyFace, and showOcrDesc either fills the description and protocol fields or
 * shows the exception state. The next button either asks for protocol consent in a dialog or goes
 * straight to openGallery, which hands off to the presenter. Presenter callbacks end in
 * showResultDialog, whose buttons run the caller's listener and then dismissLoading. Pingbacks
 * tagged IDcard_scan record entry, side choice and proceed actions.
 */
package app.pay.withdraw.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.smallchange.plus.model.OcrDescInfoResponseModel;
import com.iqiyi.finance.smallchange.plus.model.PlusOpenAccountResponseModel;
import com.iqiyi.finance.wrapper.ui.dialog.CartoonDialog;

import app.auth.name.SetPwdPresenter;
import app.colors.ColorRes;
import app.colors.ResourceIds;
import app.colors.ResourceIds2;
import app.colors.WalletStringIds;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import app.pingback.PayPingback;
import app.pingback.PingbackSender;
import app.plus.detail.motion.PlusNavigator;
import app.toast.ToastUtils2;
import app.ui.text.SpanUtils;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import recharge.contract.FaceAuthPresenter;
import recharge.contract.FaceAuthView;

public class IdCardUploadFragment extends upload.idcard.ui.IdCardUploadFragment<FaceAuthPresenter> implements FaceAuthView {
    /**
     * Same object passed to super.setPresenter, kept here with its FaceAuthPresenter type. It
     * stays null until setPresenter runs, and every presenter call in this class dereferences it.
     */
    FaceAuthPresenter presenter2;
    /**
     * Starts empty. onCreate replaces it with the argument value, which is null when the key is
     * absent.
     */
    private String uploadType = "";
    /**
     * Checkbox of the latest result dialog; each showResultDialog call rebinds it to the newly
     * inflated view.
     */
    CheckBox contentCheckBox;

    // Entry types 1, 3, 4, 6 and 7 skip loading the OCR description.
    private boolean shouldUpload() {
        // A null uploadType fails every equals test, so it counts as a loading type; for example a
        // bundle without the key still triggers verifyFace.
        return !"1".equals(this.uploadType) && !"3".equals(this.uploadType) && !"4".equals(this.uploadType) && !"6".equals(this.uploadType) && !"7".equals(this.uploadType);
    }

    /**
     * Constructs a SetPwdPresenter with the host activity and the new PwdSetFragment; the
     * presenter is not kept by this class. The fragment is then pushed with animation.
     */
    final void showUploadStepDialog() {
        PwdSetFragment recharge = new PwdSetFragment();
        recharge.setTextColorRes(ColorRes.f_plus_update_step_blue);
        new SetPwdPresenter(this.getActivity(), recharge);
        this.pushFragmentAnimated(recharge, true, false);
    }

    /**
     * Static entry point that lets other classes send the ensure pingback for a given outcome.
     */
    static void access$3000(IdCardUploadFragment fragment, boolean success) {
        fragment.sendEnsurePingback(success);
    }

    private void sendEnsurePingback(boolean success) {
        // Both branches send the same event fields and differ only in rseat: ensure_success or
        // ensure_failure.
        if (success) {
            ((PayPingback)((PayPingback)((PayPingback)PingbackSender.withParam("t", "20").addParam("rpage", "IDcard_scan")).addParam("v_fc", this.verifyCode)).addParam("rseat", "ensure_success")).post();
        } else {
            ((PayPingback)((PayPingback)((PayPingback)PingbackSender.withParam("t", "20").addParam("rpage", "IDcard_scan")).addParam("v_fc", this.verifyCode)).addParam("rseat", "ensure_failure")).post();
        }

    }

    final void handleStepResult(int step) {
        // Step 0 keeps the page open. Step 1 calls PlusNavigator.openHomeCleared before going
        // back. Every other value, including negative ones, only goes back.
        switch(step) {
            case 0:
                break;
            case 1:
                PlusNavigator.openHomeCleared(this.getContext());
                this.goBack();
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                this.goBack();
                break;
            default:
                this.goBack();
        }

    }

    @Override
    public void onOcrFinished(boolean success) {
    }

    @Override
    public void onSideSelected(int side) {
        // Side 2 is logged as IDcard_upload_2 and side 3 as IDcard_upload_1; any other value is
        // logged as a cancel.
        switch(side) {
            case 2:
                ((PayPingback)((PayPingback)((PayPingback)PingbackSender.withParam("t", "20").addParam("rpage", "IDcard_scan")).addParam("v_fc", this.verifyCode)).addParam("rseat", "IDcard_upload_2")).post();
                break;
            case 3:
                ((PayPingback)((PayPingback)((PayPingback)PingbackSender.withParam("t", "20").addParam("rpage", "IDcard_scan")).addParam("v_fc", this.verifyCode)).addParam("rseat", "IDcard_upload_1")).post();
                break;
            default:
                ((PayPingback)((PayPingback)((PayPingback)PingbackSender.withParam("t", "20").addParam("rpage", "IDcard_scan")).addParam("v_fc", this.verifyCode)).addParam("rseat", "IDcard_upload_cancel")).post();
        }

    }

    @Override
    protected void onRetryClick() {
        // For skip types a retry click does nothing. Otherwise loading is shown before verifyFace,
        // and showOcrDesc dismisses it on either outcome.
        if (this.shouldUpload()) {
            this.showLoading2();
            this.presenter2.verifyFace(this.verifyCode, this.uploadType);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // Without arguments uploadType stays empty, so the entry pingback below still goes out,
        // with an empty mcnt.
        if (bundle != null) {
            this.uploadType = bundle.getString("UPLOAD_IDCARD_ENTER_type");
        }

        ((PayPingback)((PayPingback)((PayPingback)PingbackSender.withParam("t", "22").addParam("rpage", "IDcard_scan")).addParam("mcnt", this.uploadType)).addParam("v_fc", this.verifyCode)).post();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Same condition and request as onRetryClick.
        if (this.shouldUpload()) {
            this.showLoading2();
            this.presenter2.verifyFace(this.verifyCode, this.uploadType);
        }

    }

    @Override
    protected String getTitleText() {
        return this.getString(WalletStringIds.f_p_uploadidcard_title);
    }

    @Override
    protected void onSideOcrResult(int side, String path) {
        // Forwards the side and file path of each recognized image to presenter2 together with the
        // current verifyCode.
        this.presenter2.uploadFace(this.verifyCode, side, path);
    }

    @Override
    public void showOcrDesc(boolean success, OcrDescInfoResponseModel responseModel) {
        // Loading is dismissed on both paths. On success the three response fields are assigned
        // before updateInfoText and updateProtocol run.
        this.dismissLoading();
        if (success) {
            this.showContent();
            this.ocrDesc = responseModel.ocrDesc;
            this.protocolsDesc = responseModel.protocolDesc;
            this.protocols = responseModel.ocrProtocol;
            this.updateInfoText();
            this.updateProtocol();
        } else {
            this.showException();
        }

    }

    @Override
    public void onNextClick() {
        // The dialog appears only when protocols exist, the description is non-empty and the box
        // is unchecked. A checked box, for example, goes straight to the else path.
        if (this.protocols != null && !BaseCoreUtil.isEmpty(this.protocolsDesc) && !this.protocolChecked) {
            // Any open dialog is closed and cleared first, so loadingDialog holds only the new
            // one.
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
                this.loadingDialog = null;
            }

            CartoonDialog layout = new CartoonDialog(this.getContext());
            layout.setTitle(this.getString(WalletStringIds.f_p_upload_tips_title));
            // The description goes through toHalfWidth, then becomes a clickable span in the
            // step-blue color; taps go to IdCardProtocolListener.
            layout.setContentSpannable(SpanUtils.createClickableSpan(SpanUtils.toHalfWidth(this.protocolsDesc), ContextCompat.getColor(this.getContext(), ColorRes.f_plus_update_step_blue), new IdCardProtocolListener(this)));
            layout.setRightButtonTextRes(WalletStringIds.f_p_upload_tips_dialog_confirm);
            layout.setRightButtonTextColor(ContextCompat.getColor(this.getContext(), ColorRes.f_plus_update_step_blue));
            // Confirm repeats the else branch after dismissLoading; cancel only calls
            // dismissLoading.
            layout.setRightButtonClickListener(new IdCardConfirmClickListener(this));
            layout.setLeftButtonText(this.getString(WalletStringIds.f_p_upload_tips_dialog_cancel));
            layout.setLeftButtonClickListener(new IdCardCancelClickListener(this));
            this.loadingDialog = PayDialog.newInstance(this.getActivity(), layout);
            // Not cancelable, so a back press or an outside tap leaves it open until a button is
            // pressed.
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.show();
        } else {
            this.showLoading(this.getString(WalletStringIds.f_c_authenticate_idcard_solving));
            this.openGallery();
        }

    }

    /**
     * Sends the IDcard_upload_ensure click pingback, then passes verifyCode and uploadType to
     * presenter2.onProtocolClick. Both onNextClick paths end here.
     */
    protected void openGallery() {
        ((PayPingback)((PayPingback)((PayPingback)PingbackSender.withParam("t", "20").addParam("rpage", "IDcard_scan")).addParam("v_fc", this.verifyCode)).addParam("rseat", "IDcard_upload_ensure")).post();
        this.presenter2.onProtocolClick(this.verifyCode, this.uploadType);
    }

    /**
     * The bundle is expected to carry UPLOAD_IDCARD_ENTER_type, which onCreate reads into
     * uploadType.
     */
    public static IdCardUploadFragment newInstance(Bundle args) {
        IdCardUploadFragment fragment = new IdCardUploadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showFailure(FinanceBaseResponse<PlusOpenAccountResponseModel> response) {
        // A null response shows nothing. With data a result dialog appears; without data only a
        // toast of response.msg appears.
        if (response != null) {
            PlusOpenAccountResponseModel returnModel = response.data;
            if (returnModel != null) {
                String content = returnModel.description;
                // An empty description falls back to response.msg; for example description "" and
                // msg "busy" shows "busy".
                boolean contentEmpty = BaseCoreUtil.isEmpty(content);
                if (contentEmpty) {
                    String returnMsg = response.msg;
                    content = returnMsg;
                }

                // Only a right button is shown, without title or checkbox, and its tap goes to
                // CancelClickListener2.
                this.showResultDialog(returnModel.icon, "", content, "", "确定", "", 0, null, new CancelClickListener2(this));
            } else {
                ToastUtils2.showToast(this.getContext(), response.msg);
            }
        }
    }

    public void setPresenter(FaceAuthPresenter receiver) {
        // Must run before onViewCreated, since that method and every other presenter call read
        // presenter2.
        super.setPresenter(receiver);
        this.presenter2 = receiver;
    }

    public void showResultDialog(String imageUrl, String title, String description, String leftButton, String rightButton, String checkboxText, int checked, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener) {
        View contentView = View.inflate(this.getActivity(), ResourceIds2.f_plus_result_dialog, null);
        // A null inflation result skips the dialog entirely.
        if (contentView != null) {
            ImageView imageView = contentView.findViewById(ResourceIds.cartoon_icon);
            boolean urlEmpty = BaseCoreUtil.isEmpty(imageUrl);
            if (!urlEmpty) {
                // The URL is stored as the view's tag before loadImage, which receives only the
                // view.
                imageView.setTag(imageUrl);
                FinanceImageLoader.loadImage(imageView);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }

            View contentPanel = contentView.findViewById(ResourceIds.no_title_view);
            View divider = contentView.findViewById(ResourceIds.splite_line);
            TextView descView = contentView.findViewById(ResourceIds.dialog_content);
            TextView titleView = contentView.findViewById(ResourceIds.dialog_title);
            TextView leftButtonView = contentView.findViewById(ResourceIds.left_button);
            TextView rightButtonView = contentView.findViewById(ResourceIds.right_button);
            this.contentCheckBox = contentView.findViewById(ResourceIds.content_checkbox);
            RelativeLayout checkboxPanel = contentView.findViewById(ResourceIds.content_check_pannel);
            TextView checkboxTextView = contentView.findViewById(ResourceIds.content_checkbox_title);
            boolean leftEmpty = TextUtils.isEmpty(leftButton);
            if (leftEmpty) {
                leftButtonView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                leftButtonView.setVisibility(View.VISIBLE);
                leftButtonView.setText(leftButton);
                divider.setVisibility(View.VISIBLE);
            }

            boolean rightEmpty = TextUtils.isEmpty(rightButton);
            if (rightEmpty) {
                rightButtonView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                rightButtonView.setVisibility(View.VISIBLE);
                rightButtonView.setText(rightButton);
                divider.setVisibility(View.GONE);
            }

            // The title check below runs after this one, so the title alone decides contentPanel's
            // final visibility. For example, a set description with an empty title leaves
            // contentPanel visible.
            boolean descEmpty = TextUtils.isEmpty(description);
            if (descEmpty) {
                descView.setVisibility(View.GONE);
                contentPanel.setVisibility(View.VISIBLE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(description);
                contentPanel.setVisibility(View.GONE);
            }

            boolean titleEmpty = TextUtils.isEmpty(title);
            if (titleEmpty) {
                contentPanel.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
            } else {
                contentPanel.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }

            boolean checkboxEmpty = BaseCoreUtil.isEmpty(checkboxText);
            if (!checkboxEmpty) {
                checkboxTextView.setText(checkboxText);
                checkboxPanel.setVisibility(View.VISIBLE);
                // Only 1 checks the box; 0 or any other value leaves it unchecked.
                if (checked == 1) {
                    this.contentCheckBox.setChecked(true);
                } else {
                    this.contentCheckBox.setChecked(false);
                }
            } else {
                checkboxPanel.setVisibility(View.GONE);
            }

            // Each wrapper runs the caller's listener first, if any, then dismissLoading, so null
            // listeners still lead to dismissLoading.
            leftButtonView.setOnClickListener(new IdCardDismissClickListener(this, leftClickListener));
            rightButtonView.setOnClickListener(new IdCardResultClickListener(this, rightClickListener));
            // Replaces loadingDialog with the new dialog. Setting it non-cancelable blocks closing
            // by a back press or an outside tap.
            this.loadingDialog = PayDialog.newInstance(this.getActivity(), contentView);
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.show();
        }

    }

    @Override
    public void showResult(FinanceBaseResponse<PlusOpenAccountResponseModel> response) {
        // A null response or null data shows nothing. The text comes from response.msg, not from
        // model.description as in showFailure.
        if (response != null) {
            PlusOpenAccountResponseModel model = response.data;
            if (model != null) {
                this.showResultDialog(model.icon, "", response.msg, "", "确定", "", 0, null, new ReturnClickListener(this, model));
            }
        }

    }

    @Override
    public void showOpenAccountResult(FinanceBaseResponse<PlusOpenAccountResponseModel> response) {
        if (response != null) {
            final PlusOpenAccountResponseModel data = response.data;
            if (data != null) {
                // operateType 0 leads to SetPasswordClickListener and any other value to
                // OpenAccountReturnListener. Both dialogs carry data's title, checkbox text and
                // checked flag.
                if (data.operateType == 0) {
                    this.showResultDialog(data.icon, data.title, data.description, "", "确定", data.checkbox, data.checked, null, new SetPasswordClickListener(this, data));
                } else {
                    this.showResultDialog(data.icon, data.title, data.description, "", "确定", data.checkbox, data.checked, null, new OpenAccountReturnListener(this, data));
                }
            } else {
                // Without data no icon or title is shown, and the single button goes to
                // ExitClickListener.
                this.showResultDialog("", "", response.msg, "", "确定", "", 0, null, new ExitClickListener(this));
            }
        }

    }

}
