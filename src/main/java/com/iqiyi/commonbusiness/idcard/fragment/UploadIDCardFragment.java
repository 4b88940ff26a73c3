/*
 * Base fragment for photographing or picking the front and back of an ID card and enabling a
 * confirm button once both are recognized. Tapping a card view records the side in currentSide and
 * opens a popup. Option 3 asks for camera permission and captures a photo; option 2 asks for
 * storage permission, opens the album, then crops the pick. Each finished image is previewed and
 * passed to the abstract uploadIDCardImage with a progress dialog open. The presenter answers
 * through idcardDistinguishStatus or serverError, which tag the current side's view 1 or 0.
 * updateNextButtonState enables confirm only when both tags are 1 and the protocol is accepted.
 */
package com.iqiyi.commonbusiness.idcard.fragment;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.api.bean.QYPayWebviewBean;
import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.ui.loading.LoadingProgressDialog;
import com.iqiyi.basefinance.ui.loading.ProgressLoadingDrawable;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.util.IDCardFileUtil;
import com.iqiyi.commonbusiness.idcard.contracts.UploadIDCardContract;
import com.iqiyi.commonbusiness.idcard.inter.PermissionCallBack;
import com.iqiyi.commonbusiness.idcard.model.CropImageBusinessModel;
import com.iqiyi.commonbusiness.idcard.model.UploadIDCardProtocolModel;
import com.iqiyi.commonbusiness.idcard.util.CommonBusinessJumpUtils;
import com.iqiyi.commonbusiness.idcard.util.PermissionUtils;
import com.iqiyi.commonbusiness.ui.CustomerAlphaButton;
import com.iqiyi.commonbusiness.ui.QYFProtocolSelectView;
import com.iqiyi.commonbusiness.ui.UploadIDCardPopWindow;
import com.iqiyi.commonbusiness.ui.UploadIdCardView;
import com.iqiyi.commonbusiness.util.TextViewUtil;
import com.iqiyi.finance.wrapper.ui.fragment.TitleBarFragment;
import com.iqiyi.pay.finance.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传证件照Fragment基类
 */
public abstract class UploadIDCardFragment<T extends UploadIDCardContract.IUploadIDCardPresenter> extends TitleBarFragment
        implements View.OnClickListener, UploadIDCardContract.IUploadIDCardView<T> {

    /**
     * Popup option waiting on a permission (3 camera, 2 album); reset to -1 only once the matching
     * action actually starts, so a denial leaves it set.
     */
    int pendingPermissionType = -1;

    private CustomerAlphaButton confirmButton;

    /**
     * Created on demand by getHandler and cleared in onDestroy.
     */
    Handler handler;

    private UploadIdCardView frontView, backView;

    /**
     * Built once by hideSoftInput and reused for every tap on either card view.
     */
    UploadIDCardPopWindow popWindow;

    private TextView frontTipsTv, backTipsTv, idcardInfoTv;

    /**
     * 此时当前上传的是有正面还是反面：1 ->正面；2反面
     */
    int currentSide = 1;

    private UploadIDCardContract.IUploadIDCardPresenter presenter;

    /**
     * Null until the first showProgressLoading call; showProgressLoadingSuccess dereferences it,
     * so that call must come first.
     */
    LoadingProgressDialog progressDialog = null;

    protected String v_fc;

    protected String ocrDesc;

    protected String protocolDesc;

    protected ArrayList<UploadIDCardProtocolModel> ocrProtocol;

    private LinearLayout protocolLin;

    protected QYFProtocolSelectView protocolSelectView;

    protected TextView protocolText;

    /**
     * True when the protocol row is hidden or ticked; one of the three conditions
     * updateNextButtonState needs.
     */
    public boolean protocolIsSelect = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments these fields stay null, which makes initOcrDesc hide its text and
        // initProtocol hide the row and treat the protocol as accepted.
        if (bundle != null) {
            v_fc = bundle.getString("v_fc");
            ocrDesc = bundle.getString("UPLOAD_IDCARD_OCR_DESC");
            protocolDesc = bundle.getString("UPLOAD_IDCARD_PROTOCOLS_DESC");
            ocrProtocol = bundle.getParcelableArrayList("UPLOAD_IDCARD_OCR_PROTOCOL");
        }
    }

    @Override
    protected View createContentLayout(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_upload_idcard_fragment, container, false);
        // The root starts hidden, and no method of this class makes it visible.
        view.setVisibility(View.GONE);
        confirmButton = (CustomerAlphaButton) view.findViewById(R.id.confirm_button);
        idcardInfoTv = (TextView) view.findViewById(R.id.idcard_info_tv);
        frontView = (UploadIdCardView) view.findViewById(R.id.front_view);
        backView = (UploadIdCardView) view.findViewById(R.id.back_view);
        frontTipsTv = (TextView) view.findViewById(R.id.front_tips_tv);
        backTipsTv = (TextView) view.findViewById(R.id.back_tips_tv);
        protocolSelectView = (QYFProtocolSelectView) view.findViewById(R.id.agreement_img);
        protocolText = (TextView) view.findViewById(R.id.protocol_text);
        protocolLin = (LinearLayout) view.findViewById(R.id.protocol_lin);

        confirmButton.setButtonOnclickListener(this);
        frontView.setOnClickListener(this);
        backView.setOnClickListener(this);

        // 默认无按钮效果
        confirmButton.setText(getString(R.string.f_c_idcard_confirm));
        // Stays disabled until updateNextButtonState sees both sides recognized and the protocol
        // accepted.
        confirmButton.setButtonClickable(false);
        confirmButton.setReactBg();
        // Empty hook here, so subclasses can restyle the button before it is shown.
        setNextBtnColor(confirmButton);
        //初始化OCR文案
        initOcrDesc();
        // Both init steps run after the findViewById calls above because they write into those
        // views.
        initProtocol();
        return view;
    }

    /**
     * 初始化OCR文案
     */
    protected void initOcrDesc() {
        // A null or empty description removes the text view from layout rather than showing it
        // blank.
        if (BaseCoreUtil.isEmpty(ocrDesc)) {
            idcardInfoTv.setVisibility(View.GONE);
        } else {
            idcardInfoTv.setText(TextViewUtil.getHandleStringBold(ocrDesc, ContextCompat.getColor(getContext(), R.color.f_c_upload_ocrdesc_black)));
            idcardInfoTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化协议
     */
    protected void initProtocol() {
        // If the list or the description is missing, the row is hidden and the protocol counts as
        // accepted, so confirm is not blocked by an agreement the user never saw.
        if (ocrProtocol == null || ocrProtocol.size() <= 0 || TextUtils.isEmpty(protocolDesc)) {
            protocolLin.setVisibility(View.GONE);
            protocolIsSelect = true;
            protocolSelectView.setSelect(true);
        } else {
            protocolLin.setVisibility(View.VISIBLE);
            // Only the first protocol's checked flag decides the initial tick; the flags of later
            // entries are not read.
            protocolIsSelect = "1".equals(ocrProtocol.get(0).checked);
            protocolSelectView.setSelect(protocolIsSelect);
            // The description is converted with ToDBC and then spanned. Each link's tag is used as
            // an index into ocrProtocol, so tags must lie within 0..size-1.
            protocolText.setText(TextViewUtil.getHandleString2(TextViewUtil.ToDBC(protocolDesc), ContextCompat.getColor(getContext(), R.color.f_c_upload_ocrdesc_black), new TextViewUtil.ClickableSpanListener() {
                @Override
                public void onClick(TextViewUtil.Node node) {
                    String url = ocrProtocol.get(node.getTag()).protocolUrl;
                    // Links whose protocol has no URL do nothing when tapped.
                    if (!TextUtils.isEmpty(url)) {
                        QYPayWebviewBean content = new QYPayWebviewBean.Builder().setUrl(url).build();
                        PayBaseInfoUtils.toWebview(getContext(), content);
                    }
                }

                // The multi-URL callback is left empty; only single-node clicks open a page.
                @Override
                public void onClick(TextViewUtil.Node node, List<String> urls) {
                }
            }));
        }
        // LinkMovementMethod is needed for the clickable spans to receive taps. It is set even
        // when the row is hidden.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        // Every tick or untick re-evaluates the confirm button.
        protocolSelectView.setSelectListener(new QYFProtocolSelectView.SelectListener() {
            @Override
            public void onSelect(boolean isSelect) {
                protocolIsSelect = isSelect;
                updateNextButtonState();
            }
        });
    }

    @Override
    public void setPresenter(T presenter) {
        this.presenter = presenter;
    }

    /**
     * Empty hook, called only once, when the dialog is first created.
     */
    protected void setProgressLoadingColor(LoadingProgressDialog dialog) {
    }

    /**
     * 显示进度条信息
     *
     * @param message 提示信息
     */
    public void showProgressLoading(String message) {
        // A single dialog is reused; only its text changes between calls.
        if (progressDialog == null) {
            progressDialog = new LoadingProgressDialog(getContext());
            setProgressLoadingColor(progressDialog);
        }
        progressDialog.setDisplayedText(message);
        progressDialog.show();
    }

    public void showProgressLoadingSuccess() {
        // Closes with a fixed success text; the progress listener ignores its callbacks.
        progressDialog.dismiss(true, "图片识别成功", new ProgressLoadingDrawable.LoadListener() {
            @Override
            public void onLoad(int load, int max, boolean result) {

            }
        });
    }

    /**
     * 关闭进度条
     */
    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Empty hook that receives the tapped option's tag before any permission request.
     */
    public void setPopWindowClick(int pageFrom) {
    }

    /**
     * Lazily builds the popup once. Its listener reads the clicked option's tag, which must be an
     * Integer: 3 leads to the camera, 2 to the album, and any other value only closes the popup.
     */
    private UploadIDCardPopWindow hideSoftInput() {
        if (popWindow == null) {
            popWindow = new UploadIDCardPopWindow.Builder(getActivity()).setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setPopWindowClick((Integer) view.getTag());
                    if ((Integer) view.getTag() == 3) {
                        requestPermissionByType(3);
                    } else if ((Integer) view.getTag() == 2) {
                        requestPermissionByType(2);
                    }
                    // The popup closes whatever was chosen, including while a permission prompt is
                    // pending.
                    dismissPopWindow();
                }
            }).build();
        }
        return popWindow;
    }

    private void requestPermissionByType(int type) {
        // Stored before the request so the pending option is known while the permission prompt is
        // open.
        pendingPermissionType = type;
        if (type == 3) {
            // 1002：相机权限请求码
            PermissionUtils.cameraPermission(this, 1002, new PermissionCallBack() {
                @Override
                public void onresult(boolean hasPermission) {
                    if (hasPermission) {
                        takePhoto();
                        pendingPermissionType = -1;
                    }
                }
            });
        } else if (type == 2) {
            // 1001：存储权限请求码
            PermissionUtils.writeExternalStorage(this, 1001, new PermissionCallBack() {
                @Override
                public void onresult(boolean hasPermission) {
                    if (hasPermission) {
                        openAlbum();
                        pendingPermissionType = -1;
                    }
                }
            });
        }
    }

    /**
     * PopWindow显示
     */
    public void showPopwindow() {
        // hideSoftInput creates the popup if needed; it is anchored to the confirm button.
        if (hideSoftInput() != null) {
            hideSoftInput().show(confirmButton);
        }
    }

    /**
     * PopWindow关闭销毁
     */
    private void dismissPopWindow() {
        if (hideSoftInput() != null) {
            hideSoftInput().dismiss();
        }
    }

    private void takePhoto() {
        // Request 102 carries the side as "IDCardFront" or "IDCardBack", the same strings
        // handleImageResult compares contentType against.
        CommonBusinessJumpUtils.toToTakePhoto(UploadIDCardFragment.this, currentSide == 1 ? "IDCardFront" : "IDCardBack", 102);
    }

    private void openAlbum() {
        // The album result comes back under 103 and is forwarded to cropping.
        CommonBusinessJumpUtils.toAlbum(UploadIDCardFragment.this, 103);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Capture starts only if exactly one CAMERA entry was granted. For example, a single
        // granted CAMERA result gives sum 1 and opens the camera.
        if (requestCode == 1002) {
            // 对于用户权限ALLOW操作
            int sum = 0;
            for (int i = 0; i < permissions.length; i++) {
                // 权限请求成功
                if (permissions[i].equals(Manifest.permission.CAMERA) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    sum++;
                }
            }
            if (sum == 1) {
                //开启下一级页面
                takePhoto();
                pendingPermissionType = -1;
            }
        } else if (requestCode == 1001) {
            for (int i = 0; i < permissions.length; i++) {
                // The first granted storage entry opens the album, and the break keeps it from
                // opening twice.
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    openAlbum();
                    pendingPermissionType = -1;
                    break;
                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A capture result is ignored unless it is RESULT_OK, has an intent and has a non-empty
        // contentType; in that case no progress dialog opens.
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                //拍照返回
                if (data != null) {
                    String contentType = data.getStringExtra("contentType");
                    String imgFilePath = data.getStringExtra("outputFilePath");
                    if (!TextUtils.isEmpty(contentType)) {
                        handleImageResult(contentType, imgFilePath);
                    }
                }
            }
        } else if (requestCode == 103) {
            //打开相册返回
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The picked Uri goes to the crop screen under 104, themed by
                    // getCropImageBusinessModel.
                    Uri data1 = data.getData();
                    // 跳转至裁剪页面
                    CommonBusinessJumpUtils.toImageCrop(UploadIDCardFragment.this, data1, 104, getCropImageBusinessModel());
                }
            }
        } else if (requestCode == 104) {
            //跳转图片裁剪返回码
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The crop result arrives as a Uri extra and is turned into a file path. A
                    // null contentType is passed, so currentSide picks the side.
                    Uri cropUri = data.getParcelableExtra("crop_image");
                    if (cropUri != null) {
                        String imgFilePath = IDCardFileUtil.getRealPathFromURI(getContext(), cropUri);
                        handleImageResult(null, imgFilePath);
                    }
                }
            }
        }
    }

    /**
     * 处理上传返回
     *
     * @param contentType 照片类型
     * @param imgFilePath 图片的filePath路径
     */
    private void handleImageResult(String contentType, String imgFilePath) {
        // The dialog opened here is closed by idcardDistinguishStatus, serverError or
        // dissmissProgressLoading.
        showProgressLoading(getString(R.string.f_c_authenticate_idcard_distinguish));
        if (!TextUtils.isEmpty(contentType)) {
            // For camera results, contentType rather than currentSide decides which view is
            // previewed and which type (1 front, 2 back) is uploaded.
            if ("IDCardFront".equals(contentType)) {
                //身份证正面 需要调用证件验证接口
                Bitmap frontBitmap = IDCardFileUtil.getBitmapFromFile(imgFilePath);
                frontView.setIdcardImageDefault(frontTipsTv, frontBitmap);
                // 足以进行上传接口使用
                uploadIDCardImage(1, IDCardFileUtil.getImgStr(imgFilePath));
            } else if ("IDCardBack".equals(contentType)) {
                //身份证反面 需要调用证件验证接口
                Bitmap backBitmap = IDCardFileUtil.getBitmapFromFile(imgFilePath);
                backView.setIdcardImageDefault(backTipsTv, backBitmap);
                // 足以进行上传接口使用
                uploadIDCardImage(2, IDCardFileUtil.getImgStr(imgFilePath));
            }
        } else {
            // Cropped album images rely on currentSide, which the last tap on a card view set.
            if (currentSide == 1) {
                //身份证正面 需要调用证件验证接口
                Bitmap frontBitmap = IDCardFileUtil.getBitmapFromFile(imgFilePath);
                frontView.setIdcardImageDefault(frontTipsTv, frontBitmap);
                // 足以进行上传接口使用
                uploadIDCardImage(1, IDCardFileUtil.getImgStr(imgFilePath));
            } else if (currentSide == 2) {
                //身份证反面 需要调用证件验证接口
                Bitmap frontBitmap = IDCardFileUtil.getBitmapFromFile(imgFilePath);
                backView.setIdcardImageDefault(backTipsTv, frontBitmap);
                // 足以进行上传接口使用
                uploadIDCardImage(2, IDCardFileUtil.getImgStr(imgFilePath));

            }
        }
    }

    /**
     * Runs the idcardDistinguishResult hook first, then closes the dialog and tags the current
     * side 1 on success or 0 on failure. For example, a recognized front followed by a failed back
     * gives tags 1 and 0, so confirm stays disabled.
     */
    @Override
    public void idcardDistinguishStatus(boolean status) {
        idcardDistinguishResult(status);
        dismissDialog();
        if (status) {
            if (currentSide == 1) {
                frontView.setTag(1);
            } else if (currentSide == 2) {
                backView.setTag(1);
            }
        } else {
            if (currentSide == 1) {
                frontView.setIDCardError(frontTipsTv);
                frontView.setTag(0);
            } else if (currentSide == 2) {
                backView.setIDCardError(backTipsTv);
                backView.setTag(0);
            }
            // The failure toast is shown only while the UI is usable and a context exists.
            if (isUISafe() && getContext() != null) {
                PayToast.showCustomToast(getContext(), getString(R.string.f_c_idcard_undistinguish_tips));
            }
        }
        updateNextButtonState();
    }

    /**
     * A view's tag stays null until its side has a result. Front 1 with back null disables
     * confirm, and so does front 1, back 1 with protocolIsSelect false.
     */
    private void updateNextButtonState() {
        if (frontView.getTag() == null || backView.getTag() == null) {
            confirmButton.setButtonClickable(false);
        } else {
            if (frontView != null && (int) frontView.getTag() == 1 && backView != null && (int) backView.getTag() == 1 && protocolIsSelect) {
                confirmButton.setButtonClickable(true);
            } else {
                confirmButton.setButtonClickable(false);
            }
        }
    }

    @Override
    public void serverError(String errorMsg) {
        // A server error marks the current side failed exactly as an unrecognized image would, so
        // confirm is disabled again.
        dismissDialog();
        if (currentSide == 1) {
            frontView.setIDCardError(frontTipsTv);
            frontView.setTag(0);
        } else if (currentSide == 2) {
            backView.setIDCardError(backTipsTv);
            backView.setTag(0);
        }
        updateNextButtonState();
        if (isUISafe() && getContext() != null) {
            PayToast.showCustomToast(getContext(), getString(R.string.f_c_idcard_server_error));
        }
    }

    @Override
    public void showToast(int message) {
        // The toast is skipped when the UI is not in a usable state.
        if (isUISafe()) {
            PayToast.showCustomToast(getActivity(), message);
        }
    }

    /**
     * 关闭进度对话框
     */
    @Override
    public void dissmissProgressLoading() {
        dismissDialog();
    }

    /**
     * Lazily creates a Handler on the calling thread's Looper; onDestroy clears it.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    @Override
    public void onDestroy() {
        // Removing all pending callbacks and messages keeps posted work from running after the
        // fragment is destroyed.
        if (handler != null) {
            // 回收handler里面的消息资源
            handler.removeCallbacksAndMessages(null);
            // 回收handler
            handler = null;
        }
        super.onDestroy();
    }

    public void onFrontViewClicked() {
    }

    public void onBackViewClicked() {
    }

    @Override
    public void onClick(View view) {
        // currentSide is set before the popup opens, so the later crop result and presenter
        // callbacks apply to the tapped side.
        if (view.getId() == R.id.front_view) {
            currentSide = 1;
            onFrontViewClicked();
            showPopwindow();
        } else if (view.getId() == R.id.back_view) {
            currentSide = 2;
            onBackViewClicked();
            showPopwindow();
        } else if (view.getId() == R.id.next_btn) {
            nextClick();
        }
    }

    /**
     * 下一步操作，需要对图片的信息进行校验
     * 1. 底层方法
     */
    public void nextClick() {
        // The progress dialog opens before the abstract confirmUpload so the subclass's request
        // runs behind it.
        showProgressLoading(getString(R.string.f_c_authenticate_idcard_solving));
        confirmUpload();
    }

    /**
     * 图像检测结果
     * 1. 底层方法
     *
     * @param result 结果
     */
    public void idcardDistinguishResult(boolean result) {
    }

    /**
     * 修改确认按钮颜色
     * 1. 底层方法
     */
    public void setNextBtnColor(CustomerAlphaButton confirmButton) {
    }

    /**
     * 获取请求裁剪配置信息，用于设置对裁剪Activity的主题颜色等配置
     * 1. 底层方法
     */
    public CropImageBusinessModel getCropImageBusinessModel() {
        // Default crop theme with one colour; subclasses can override this method to change the
        // crop screen.
        CropImageBusinessModel model = new CropImageBusinessModel();
        model.color = R.color.f_plus_item_blue;
        return model;
    }

    /**
     * 上传方法
     * 1. 底层方法
     *
     * @param type         正面-1；反面-2
     * @param imgBASE64str 图片字符串
     */
    protected abstract void uploadIDCardImage(int type, String imgBASE64str);

    /**
     * 确认接口
     * 1. 底层方法
     */
    protected abstract void confirmUpload();

}
