/*
 * Drives the ID-card upload page for the plus flow on top of the shared UploadIDCardFragment. It
 * reads an entry type from its arguments; for most types it loads OCR and protocol text through
 * the presenter, and shows an error page that retries on failure. Before uploading, nextClick may
 * ask the user to accept linked protocols. confirmUpload then reports a pingback and calls the
 * presenter. The presenter's confirm callbacks open result dialogs built by
 * showCommonResultDialog. Their buttons either return home, step back, bind a bank card, or
 * replace this page with PlusSetPwdFragment.
 */
package com.iqiyi.finance.smallchange.plus.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.api.bean.QYPayWebviewBean;
import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.commonbusiness.idcard.fragment.UploadIDCardFragment;
import com.iqiyi.commonbusiness.idcard.model.UploadIDCardProtocolModel;
import com.iqiyi.commonbusiness.util.TextViewUtil;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.contracts.PUploadIDCardContract;
import com.iqiyi.finance.smallchange.plus.model.OcrDescInfoResponseModel;
import com.iqiyi.finance.smallchange.plus.model.PlusOpenAccountResponseModel;
import com.iqiyi.finance.smallchange.plus.pingback.PlusPingbackHelper;
import com.iqiyi.finance.smallchange.plus.presenter.WPlusSetPwdPresenter;
import com.iqiyi.finance.smallchange.plus.util.PlusJumpUtil;
import com.iqiyi.finance.wrapper.ui.dialogView.CustormerDialogView;

import java.util.List;

/**
 * desc:plus版扫描身份证页面
 */

public class PlusUploadIDCardFragment extends UploadIDCardFragment<PUploadIDCardContract.PUploadIDCardPresenter> implements
        PUploadIDCardContract.PUploadIDCardView {

    /**
     * Holds the same presenter that is passed to the superclass.
     */
    PUploadIDCardContract.PUploadIDCardPresenter presenter;
    private CheckBox agreeCheckBox;
    /**
     * Stays "" without arguments. If the arguments lack the key, Bundle.getString gives null,
     * which the equality checks in hideSoftInput treat like any type outside their list.
     */
    private String enterType = "";

    @Override
    public void setPresenter(PUploadIDCardContract.PUploadIDCardPresenter presenter) {
        super.setPresenter(presenter);
        this.presenter = presenter;
    }

    public static PlusUploadIDCardFragment newInstance(Bundle arg) {
        PlusUploadIDCardFragment fragment = new PlusUploadIDCardFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            enterType = getArguments().getString("UPLOAD_IDCARD_ENTER_type");
        }
        // Page-show pingback (t 22) that carries the entry type.
        PayPingbackHelper.add("t", "22")
                .add("rpage", "IDcard_scan")
                .add("mcnt", enterType)
                .add("v_fc", v_fc)
                .send();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For the excluded entry types, no loading indicator is shown and no OCR request is made
        // here.
        if (hideSoftInput()) {
            showDefaultLoading();
            presenter.getOcrDescInfo(v_fc, enterType);
        }
    }

    @Override
    protected void uploadIDCardImage(int type, String imgPath) {
        presenter.uploadIDCardImage(v_fc, type, imgPath);
    }

    @Override
    protected void confirmUpload() {
        PayPingbackHelper.add("t", "20")
                .add("rpage", "IDcard_scan")
                .add("v_fc", v_fc)
                .add("rseat", "IDcard_upload_ensure")
                .send();
        presenter.confirmUpload(v_fc, enterType);
    }

    @Override
    public void confirmSuccess(FinanceBaseResponse<PlusOpenAccountResponseModel> model) {
        if (model != null) {
            final PlusOpenAccountResponseModel openModel = model.data;
            if (openModel != null) {
                if (openModel.operateType == 0) {
                    // Each of the three dialogs shows only a single "确定" button, because the left
                    // button text is empty.
                    showCommonResultDialog(openModel.icon, openModel.title, openModel.description, "", "确定", openModel.checkbox, openModel.checked, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recordEnsureResult(true);
                            // agreeCheckBox is the field last assigned by showCommonResultDialog,
                            // which is the checkbox of the most recently built result dialog.
                            if (agreeCheckBox.isChecked()) {
                                presenter.bindBankCard();
                                PlusPingbackHelper.clickVerifySmsSuccess("1", v_fc);
                            } else {
                                PlusPingbackHelper.clickVerifySmsSuccess("0", v_fc);
                            }
                            // When isSetPwd is "1" and the UI is usable, the page returns home and
                            // the activity finishes. Otherwise dismissPopWindow swaps in the
                            // password-setting page.
                            if ("1".equals((openModel.isSetPwd))) {
                                if (isUISafe()) {
                                    PlusJumpUtil.returnHomePage(getContext());
                                    getActivity().finish();
                                }
                            } else {
                                dismissPopWindow();
                            }
                            dismissLoading();
                        }
                    });
                } else {
                    // For any operateType other than 0, the dialog's button routes by
                    // returnTarget.
                    showCommonResultDialog(openModel.icon, openModel.title, openModel.description, "", "确定", openModel.checkbox, openModel.checked, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recordEnsureResult(true);
                            dismissLoading();
                            requestPermissionByType(openModel.returnTarget);
                        }
                    });
                }
            } else {
                // With no data, the server message is shown and the button returns to the home
                // page.
                showCommonResultDialog("", "", model.msg, "", "确定", "", 0, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recordEnsureResult(true);
                        if (isUISafe()) {
                            PlusJumpUtil.returnHomePage(getContext());
                            getActivity().finish();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void confirmUpdating(FinanceBaseResponse<PlusOpenAccountResponseModel> model) {
        // Needs both the response and its data. Unlike the other dialogs, this button records no
        // ensure pingback.
        if (model != null && model.data != null) {
            final PlusOpenAccountResponseModel openModel = model.data;
            showCommonResultDialog(openModel.icon, "", model.msg, "", "确定", "", 0, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isUISafe()) {
                        if (openModel != null)
                            requestPermissionByType(openModel.returnTarget);
                    }
                }
            });
        }
    }

    /**
     * Maps a return target to navigation. 0 does nothing beyond the dialog wrapper's
     * dismissLoading. 1 returns home and then calls doback. Every other value, including
     * negatives, only calls doback; for example, a target of 5 steps back.
     */
    private void requestPermissionByType(int type) {
        switch (type) {
            case 0:
                break;
            case 1:
                PlusJumpUtil.returnHomePage(getContext());
                doback();
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                doback();
                break;
            default:
                doback();
                break;
        }
    }

    /**
     * 入口类型为 1、3、4、6、7 时不请求 OCR 说明信息
     */
    private boolean hideSoftInput() {
        return !"1".equals(enterType) && !"3".equals(enterType) && !"4".equals(enterType)
                && !"6".equals(enterType) && !"7".equals(enterType);
    }

    @Override
    public void confirmError(FinanceBaseResponse<PlusOpenAccountResponseModel> model) {
        // With data, a dialog is shown and its button records a failure pingback. Without data,
        // only a toast with the message appears.
        if (model != null) {

            PlusOpenAccountResponseModel openModel = model.data;
            if (openModel != null) {
                String description = openModel.description;

                // An empty description falls back to the response message.
                if (BaseCoreUtil.isEmpty(description)) {
                    description = model.msg;
                }

                showCommonResultDialog(openModel.icon, "", description, "", "确定", "", 0, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recordEnsureResult(false);

                    }
                });
            } else {
                PayToast.showCustomToast(getContext(),model.msg);
            }
        }
    }

    /**
     * The text-only overload does nothing.
     */
    @Override
    public void confirmError(String text) {

    }

    @Override
    public void getOcrDescInfoResult(boolean isSuccess, OcrDescInfoResponseModel responseData) {
        // The loading indicator is dismissed whatever the outcome. On failure the error page is
        // shown, and tapping it retries through onErrorPageClick.
        dismissLoading();
        if (isSuccess) {
            showContentView();
            // responseData is read only on success; the three superclass fields are filled before
            // initOcrDesc and initProtocol are called.
            ocrDesc = responseData.ocrDesc;
            protocolDesc = responseData.protocolDesc;
            ocrProtocol = responseData.ocrProtocol;
            initOcrDesc();
            initProtocol();
        } else {//请求接口失败，展示异常页面
            showErrorViewPage();
        }
    }

    @Override
    protected void onErrorPageClick() {
        // The retry uses the same entry-type gate as the first load.
        if (hideSoftInput()) {
            showDefaultLoading();
            presenter.getOcrDescInfo(v_fc, enterType);
        }
    }

    @Override
    public void idcardDistinguishResult(boolean isSuccess) {

    }

    /**
     * Builds and shows a non-cancelable result dialog. Empty strings hide the icon, title,
     * content, checkbox panel or a button.
     */
    public void showCommonResultDialog(String cartoonUrl, String dialogTitle, String dialogContent, String leftButtonText, String rightButtonText, String checkboxContent, int contentCheckbox, final View.OnClickListener leftButtonListener, final View.OnClickListener rightButtonListener) {
        final View dialogView = View.inflate(getActivity(), R.layout.f_plus_result_dialog,
                null);
        if (dialogView != null) {
            ImageView cartoonImageView = (ImageView) dialogView.findViewById(R.id.cartoon_icon);
            if (!BaseCoreUtil.isEmpty(cartoonUrl)) {
                cartoonImageView.setTag(cartoonUrl);
                FinanceImageLoader.loadImage(cartoonImageView);
                cartoonImageView.setVisibility(View.VISIBLE);
            } else {
                cartoonImageView.setVisibility(View.GONE);
            }

            View noTitleView = dialogView.findViewById(R.id.no_title_view);
            View splitesLine = dialogView.findViewById(R.id.splite_line);

            TextView dialogContentTextView = (TextView) dialogView.findViewById(R.id.dialog_content);
            TextView dialogTitleTextView = (TextView) dialogView.findViewById(R.id.dialog_title);
            TextView leftButton = (TextView) dialogView.findViewById(R.id.left_button);
            TextView rightButton = (TextView) dialogView.findViewById(R.id.right_button);
            // Replaced on every call; confirmSuccess reads it later when the user taps the button.
            agreeCheckBox = (CheckBox) dialogView.findViewById(R.id.content_checkbox);

            RelativeLayout checkboxPanel = (RelativeLayout) dialogView.findViewById(R.id.content_check_pannel);
            TextView checboxtitle = (TextView) dialogView.findViewById(R.id.content_checkbox_title);

            // An empty button text hides that button.
            if (TextUtils.isEmpty(leftButtonText)) {
                leftButton.setVisibility(View.GONE);
                splitesLine.setVisibility(View.GONE);
            } else {
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(leftButtonText);
                splitesLine.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(rightButtonText)) {
                rightButton.setVisibility(View.GONE);
                splitesLine.setVisibility(View.GONE);
            } else {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(rightButtonText);
                splitesLine.setVisibility(View.GONE);
            }

            // 处理内容
            if (TextUtils.isEmpty(dialogContent)) {
                dialogContentTextView.setVisibility(View.GONE);
                noTitleView.setVisibility(View.VISIBLE);
            } else {
                dialogContentTextView.setVisibility(View.VISIBLE);
                dialogContentTextView.setText(dialogContent);
                noTitleView.setVisibility(View.GONE);
            }

            // 处理标题
            if (TextUtils.isEmpty(dialogTitle)) {
                noTitleView.setVisibility(View.VISIBLE);
                dialogTitleTextView.setVisibility(View.GONE);
            } else {
                noTitleView.setVisibility(View.GONE);
                dialogTitleTextView.setVisibility(View.VISIBLE);
                dialogTitleTextView.setText(dialogTitle);
            }

            // The panel shows only when checkboxContent is non-empty. A contentCheckbox of 1
            // checks the box and any other value unchecks it; with no content, the box keeps its
            // inflated state.
            if (!BaseCoreUtil.isEmpty(checkboxContent)) {
                checboxtitle.setText(checkboxContent);
                checkboxPanel.setVisibility(View.VISIBLE);
                if (contentCheckbox == 1) {
                    agreeCheckBox.setChecked(true);
                } else {
                    agreeCheckBox.setChecked(false);
                }
            } else {
                checkboxPanel.setVisibility(View.GONE);
            }

            // Both buttons call the caller's listener, if any, first and then dismissLoading.
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftButtonListener != null) {
                        leftButtonListener.onClick(v);
                    }
                    dismissLoading();
                }
            });

            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightButtonListener != null) {
                        rightButtonListener.onClick(v);
                    }
                    dismissLoading();
                }
            });
            mPayDialog = PayDialog.newInstance(getActivity(),
                    dialogView);
            mPayDialog.setCancelable(false);
            mPayDialog.show();
        }
    }

    private void dismissPopWindow() {
        // The color is stored before the new fragment has a view and is applied in its
        // onViewCreated. The page is then replaced through replaceContainerFragmemt.
        PlusSetPwdFragment fragment = new PlusSetPwdFragment();
        fragment.setColor(R.color.f_plus_update_step_blue);
        new WPlusSetPwdPresenter(getActivity(), fragment);
        replaceContainerFragmemt(fragment, true, false);
    }

    @Override
    public void setPopWindowClick(int recordType) {
        // Record type 2 sends seat IDcard_upload_2, 3 sends IDcard_upload_1, and any other value
        // sends the cancel seat.
        switch (recordType) {
            case 2:
                PayPingbackHelper.add("t", "20")
                        .add("rpage", "IDcard_scan")
                        .add("v_fc", v_fc)
                        .add("rseat", "IDcard_upload_2")
                        .send();
                break;
            case 3:
                PayPingbackHelper.add("t", "20")
                        .add("rpage", "IDcard_scan")
                        .add("v_fc", v_fc)
                        .add("rseat", "IDcard_upload_1")
                        .send();
                break;
            default:
                PayPingbackHelper.add("t", "20")
                        .add("rpage", "IDcard_scan")
                        .add("v_fc", v_fc)
                        .add("rseat", "IDcard_upload_cancel")
                        .send();
                break;
        }

    }

    /**
     * 点击确认按钮埋点
     */
    private void recordEnsureResult(boolean isSucceed) {
        // Sends the same click pingback as confirmUpload, with only the seat differing by outcome.
        if (isSucceed) {
            PayPingbackHelper.add("t", "20")
                    .add("rpage", "IDcard_scan")
                    .add("v_fc", v_fc)
                    .add("rseat", "ensure_success")
                    .send();
        } else {
            PayPingbackHelper.add("t", "20")
                    .add("rpage", "IDcard_scan")
                    .add("v_fc", v_fc)
                    .add("rseat", "ensure_failure")
                    .send();
        }
    }


    /**
     * 点击确定上传，提示协议
     */
    @Override
    public void nextClick() {
        // The protocol prompt appears only when protocol links exist, their description is
        // non-empty and the user has not already selected the protocol. In any other case the
        // upload starts at once, with a progress indicator.
        if (ocrProtocol != null && !BaseCoreUtil.isEmpty(protocolDesc) && !protocolIsSelect) {
            if (mPayDialog != null) {
                // Any dialog still open is dismissed and cleared before the prompt replaces it.
                mPayDialog.dismiss();
                mPayDialog = null;
            }
            CustormerDialogView custormerDialogView = new CustormerDialogView(getContext());
            custormerDialogView.setTitle(getString(R.string.f_p_upload_tips_title))
                    .setDesc(TextViewUtil.getHandleString2(TextViewUtil.ToDBC(protocolDesc), ContextCompat.getColor(getContext(), R.color.f_plus_update_step_blue), new TextViewUtil.ClickableSpanListener() {
                        @Override
                        public void onClick(TextViewUtil.Node node, List<String> dataSource) {
                        }

                        @Override
                        public void onClick(TextViewUtil.Node node) {
                            // The tapped span's tag is the key into ocrProtocol. Its URL opens in
                            // a webview, and an empty URL is ignored.
                            String url = ((UploadIDCardProtocolModel) ocrProtocol.get(node.getTag())).protocolUrl;
                            if (!TextUtils.isEmpty(url)) {
                                QYPayWebviewBean webviewBean = new QYPayWebviewBean.Builder().setUrl(url).build();
                                PayBaseInfoUtils.toWebview(getContext(), webviewBean);
                            }
                        }
                    }))
                    .setRightBtn(R.string.f_p_upload_tips_dialog_confirm)
                    .setRightBtnTextColor(ContextCompat.getColor(getContext(), R.color.f_plus_update_step_blue))
                    .setRightBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming runs the same sequence as the direct path below: show
                            // progress, then upload.
                            dismissLoading();
                            showProgressLoading(getString(R.string.f_c_authenticate_idcard_solving));
                            confirmUpload();
                        }
                    }).setLeftBtn(getString(R.string.f_p_upload_tips_dialog_cancel))
                    .setLeftBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissLoading();
                        }
                    });
            mPayDialog = PayDialog.newInstance(getActivity(), custormerDialogView);
            mPayDialog.setCancelable(false);
            mPayDialog.show();
        } else {
            showProgressLoading(getString(R.string.f_c_authenticate_idcard_solving));
            confirmUpload();
        }
    }

    @Override
    protected String setDefaultTitle() {
        return getString(R.string.f_p_uploadidcard_title);
    }
}
