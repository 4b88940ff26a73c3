/*
 * Drives a two-sided identity card capture page. The user taps the front or back area, picks
 * camera or gallery in a popup and grants the needed permission. The resulting image is then shown
 * in that side's view and handed to the subclass as a string for recognition. Results come back
 * through onRecognized or onUploadFailed, which tag each side view 1 or 0; the confirm button is
 * then re-evaluated together with the protocol checkbox. The field currentSide, set on each side
 * tap, ties later camera, crop and recognition results to the right side. Subclasses supply the
 * recognition and next-step behaviour.
 */
package upload.idcard.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.commonbusiness.idcard.model.CropImageBusinessModel;
import com.iqiyi.commonbusiness.idcard.model.UploadIDCardProtocolModel;
import com.iqiyi.commonbusiness.ui.CustomerAlphaButton;
import com.iqiyi.commonbusiness.ui.PhotoSelectPopup;
import com.iqiyi.commonbusiness.ui.QYFProtocolSelectView;
import com.iqiyi.commonbusiness.ui.UploadIdCardView;
import com.iqiyi.finance.wrapper.ui.fragment.TitleBarFragment;

import app.camera.util.CameraCropIntents;
import app.camera.util.PermissionRequester;
import psdk.ui.dialog.LoadingDialog;
import app.resource.ids.ColorRes;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.toast.ToastUtils2;
import app.ui.text.SpanUtils;
import com.iqiyi.basefinance.util.IDCardFileUtil;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import upload.idcard.contract.IdCardUploadView;
import upload.idcard.contract.ProtocolCallback;

import java.util.ArrayList;

/**
 * 拍摄身份证页面
 */
public abstract class IdCardUploadFragment<T extends ProtocolCallback> extends TitleBarFragment implements IdCardUploadView<T>, View.OnClickListener {

    /**
     * Created lazily by getPickerDialog and reused for every later tap.
     */
    PhotoSelectPopup pickerDialog;

    /**
     * Set by requestPermission to the type being requested (3 camera, 2 storage), and reset to -1
     * once a granted permission has opened the camera or gallery.
     */
    int pendingAction = -1;
    private ProtocolCallback presenter;

    private UploadIdCardView frontView;       //正面控制类
    private UploadIdCardView backView;        //反面控制类
    private TextView backTipsView;
    private TextView frontTipsView;
    private TextView infoTextView;
    private CustomerAlphaButton confirmButton;
    /**
     * Any messages still queued on it are removed in onDestroy.
     */
    Handler handler;

    /**
     * Also decides which view receives a cropped gallery image, since that result carries no side
     * tag.
     */
    int currentSide = 1;          //1是正面，2是反面
    protected QYFProtocolSelectView protocolSelectView;
    protected TextView protocolTextView;
    protected String ocrDesc;
    protected String protocolsDesc;
    public String verifyCode;
    private LinearLayout protocolLayout;
    /**
     * Starts false. updateProtocol sets it from the first protocol, or to true when no agreement
     * is shown, and ProtocolSelectListener keeps it in step with the checkbox.
     */
    public boolean protocolChecked = false;
    /**
     * Read from the arguments in onCreate; ProtocolClickHandler indexes it by link position.
     */
    public ArrayList<UploadIDCardProtocolModel> protocols;
    /**
     * One loading dialog, created on the first showLoading and reused; it stays null until then.
     */
    LoadingDialog loadingDialog4 = null;

    /**
     * Called by showIdCardImage with side 1 or 2 and the image string after the loading dialog is
     * shown; the dialog stays up until onRecognized, onUploadFailed or hideProgress dismisses it.
     */
    protected abstract void onSideOcrResult(int side, String base64Url);

    /**
     * Hooks run on a side tap after currentSide is set and before the picker opens; they are empty
     * by default.
     */
    public void onFrontViewClick() {
    }

    public void onBackViewClick() {
    }

    /**
     * 单面识别结果
     */
    public abstract void onOcrFinished(boolean success);

    /**
     * 选择拍照或相册时回调
     */
    public abstract void onSideSelected(int requestCode);

    /**
     * 下一步
     */
    public abstract void onNextClick();

    /**
     * Request code 102 brings the result back to onActivityResult, and the IDCardFront or
     * IDCardBack label passed here is the one showIdCardImage matches against the result's
     * contentType.
     */
    final void openCamera() {
        if (currentSide == 1) {
            CameraCropIntents.startCamera(this, "IDCardFront", 102);
        } else {
            CameraCropIntents.startCamera(this, "IDCardBack", 102);
        }
    }

    /**
     * Builds the popup once, with UploadButtonClickListener handling its buttons; later calls
     * return the same instance.
     */
    private PhotoSelectPopup getPickerDialog() {
        if (pickerDialog == null) {
            PhotoSelectPopup.Builder builder = new PhotoSelectPopup.Builder(this.getActivity());
            builder.setClickListener(new UploadButtonClickListener(this));
            this.pickerDialog = builder.build();
        }
        return this.pickerDialog;
    }

    /**
     * Goes through getPickerDialog, so it creates the popup if it does not exist yet and then
     * dismisses it.
     */
    final void dismissPicker() {
        if (getPickerDialog() != null) {
            getPickerDialog().dismiss();
        }
    }

    /**
     * The button is clickable only when both side views carry tag 1, which a successful
     * recognition sets, and the protocol is accepted. A missing tag or tag 0 disables it.
     */
    final void updateConfirmButton() {
        // A side that was never processed has no tag yet; checking for null first keeps the
        // Integer casts below from failing.
        if (this.frontView.getTag() == null || this.backView.getTag() == null) {
            this.confirmButton.setButtonClickable(false);
            return;
        }
        RelativeLayout relativeLayout = this.frontView;
        if (relativeLayout == null || ((Integer) relativeLayout.getTag()).intValue() != 1) {
            this.confirmButton.setButtonClickable(false);
            return;
        }
        RelativeLayout relativeLayout2 = this.backView;
        // Example: front tag 1, back tag 1 and protocolChecked false leave the button disabled
        // until the checkbox is ticked.
        if (relativeLayout2 == null || ((Integer) relativeLayout2.getTag()).intValue() != 1 || !this.protocolChecked) {
            this.confirmButton.setButtonClickable(false);
        } else {
            this.confirmButton.setButtonClickable(true);
        }
    }

    /**
     * Shows the picture in a side view and forwards it for recognition. A non-empty tag from a
     * camera result chooses the side by IDCardFront or IDCardBack, while a null tag from a cropped
     * gallery image falls back to currentSide.
     */
    private void showIdCardImage(String tag, String originImagePath) {
        // The loading dialog opens first so it covers the recognition started by onSideOcrResult.
        showLoading(getString(StringIds.f_c_authenticate_idcard_distinguish));
        if (!TextUtils.isEmpty(tag)) {
            if ("IDCardFront".equals(tag)) {
                this.frontView.showIdCardBitmap(this.frontTipsView, IDCardFileUtil.getBitmapFromFile(originImagePath));
                onSideOcrResult(1, IDCardFileUtil.getImgStr(originImagePath));
            } else if ("IDCardBack".equals(tag)) {
                this.backView.showIdCardBitmap(this.backTipsView, IDCardFileUtil.getBitmapFromFile(originImagePath));
                onSideOcrResult(2, IDCardFileUtil.getImgStr(originImagePath));
            }
        } else if (this.currentSide == 1) {
            this.frontView.showIdCardBitmap(this.frontTipsView, IDCardFileUtil.getBitmapFromFile(originImagePath));
            onSideOcrResult(1, IDCardFileUtil.getImgStr(originImagePath));
        } else if (this.currentSide == 2) {
            this.backView.showIdCardBitmap(this.backTipsView, IDCardFileUtil.getBitmapFromFile(originImagePath));
            onSideOcrResult(2, IDCardFileUtil.getImgStr(originImagePath));
        }
    }

    /**
     * Request code 103 returns the picked image to onActivityResult, which sends it on to
     * cropping.
     */
    void openGallery() {
        CameraCropIntents.pickImage(this, 103);
    }

    @Override
    public void hideProgress() {
        dismissDialog();
    }

    /**
     * Does nothing before showLoading has created the dialog.
     */
    public void dismissDialog() {
        if (loadingDialog4 != null) {
            loadingDialog4.dismiss();
        }
    }

    /**
     * Sets the message on every call, so one dialog serves repeated recognitions.
     */
    public void showLoading(String message) {
        if (loadingDialog4 == null) {
            loadingDialog4 = new LoadingDialog(getContext());
            attachLoadingDialog(loadingDialog4);
        }
        loadingDialog4.setMessage(message);
        loadingDialog4.show();
    }

    /**
     * Hook, empty here, run once when the loading dialog is first created so subclasses can adjust
     * it.
     */
    protected void attachLoadingDialog(LoadingDialog dialog) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A camera result without a contentType is dropped.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String tag = intent.getStringExtra("contentType");
                String imagePath = intent.getStringExtra("outputFilePath");
                if (!TextUtils.isEmpty(tag)) {
                    showIdCardImage(tag, imagePath);
                }
            }
        } else if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            // A gallery pick is not shown directly: its URI goes to the cropper with request code
            // 104 and the crop parameters.
            if (intent != null) {
                CameraCropIntents.startCrop(this, intent.getData(), 104, createCropParams());
            }
        } else if (requestCode == 104 && resultCode == Activity.RESULT_OK && intent != null) {
            // The cropped image arrives as a URI under crop_image and is resolved to a file path.
            // It is shown with no tag, so currentSide decides the side.
            Uri fileUri = intent.getParcelableExtra("crop_image");
            if (fileUri != null) {
                showIdCardImage(null, IDCardFileUtil.getRealPathFromURI(getContext(), fileUri));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // currentSide is set before the picker opens, so any image returned later belongs to the
        // tapped side.
        if (view.getId() == ViewIds.front_view) {
            currentSide = 1;
            onFrontViewClick();
            this.showPicker();
        } else if (view.getId() == ViewIds.back_view) {
            currentSide = 2;
            onBackViewClick();
            this.showPicker();
        } else if (view.getId() == ViewIds.next_btn) {
            onNextClick();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments are optional; without them every copied field keeps its default of null.
        Bundle b = getArguments();
        if (b != null) {
            verifyCode = b.getString("v_fc");
            ocrDesc = b.getString("UPLOAD_IDCARD_OCR_DESC");
            protocolsDesc = b.getString("UPLOAD_IDCARD_PROTOCOLS_DESC");
            protocols = b.getParcelableArrayList("UPLOAD_IDCARD_OCR_PROTOCOL");
        }
    }

    @Override
    public void onDestroy() {
        Handler handler2 = handler;
        if (handler2 != null) {
            // Clearing all queued callbacks and messages stops posted work from reaching the views
            // after destruction.
            handler2.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Index shared by the storage scan and the camera loop, since both walk permissions and
        // grantResults in parallel.
        int count = 0;
        // 1001 is the storage request and 1002 the camera request from requestPermission; other
        // codes are ignored.
        if (requestCode != 1002) {
            if (requestCode == 1001) {
                // Stops at the first granted WRITE_EXTERNAL_STORAGE entry, opens the gallery and
                // clears the pending action; if no such entry is granted nothing happens.
                int len$ = permissions.length;
                while (count < len$) {
                    if (!permissions[count].equals("android.permission.WRITE_EXTERNAL_STORAGE") || grantResults[count] != PackageManager.PERMISSION_GRANTED) {
                        count++;
                    } else {
                        openGallery();
                        pendingAction = -1;
                        return;
                    }
                }
                return;
            }
            return;
        }
        // Counts granted CAMERA entries. Example: permissions [CAMERA] with grantResults
        // [PERMISSION_GRANTED] gives 1 and opens the camera, while a denial gives 0 and nothing
        // happens.
        int grantedCount = 0;
        for (String permission : permissions) {
            if (permission.equals("android.permission.CAMERA") && grantResults[count] == PackageManager.PERMISSION_GRANTED) {
                grantedCount++;
            }
            count++;
        }
        if (grantedCount == 1) {
            openCamera();
            pendingAction = -1;
        }
    }

    /**
     * Passed to the cropper for gallery images; only the state field is set, to a colour resource
     * id.
     */
    public CropImageBusinessModel createCropParams() {
        CropImageBusinessModel model = new CropImageBusinessModel();
        model.state = ColorRes.f_plus_item_blue;
        return model;
    }

    protected void updateInfoText() {
        // An empty or absent ocrDesc hides the info line; otherwise it is shown as bold coloured
        // text.
        if (BaseCoreUtil.isEmpty(ocrDesc)) {
            this.infoTextView.setVisibility(View.GONE);
            return;
        }
        infoTextView.setText(SpanUtils.createBoldColorSpan(ocrDesc, ContextCompat.getColor(getContext(), ColorRes.f_c_upload_ocrdesc_black)));
        this.infoTextView.setVisibility(View.VISIBLE);
    }

    protected void updateProtocol() {
        // The agreement row is shown only when there is at least one protocol and a non-empty
        // description.
        if (protocols != null && protocols.size() > 0 && !TextUtils.isEmpty(protocolsDesc)) {
            protocolLayout.setVisibility(View.VISIBLE);
            // Only the first protocol's checked value sets the initial state ("1" means ticked),
            // whatever the other protocols hold.
            protocolChecked = ("1".equals(protocols.get(0).checked));
            protocolSelectView.setSelect(protocolChecked);
            protocolTextView.setText(
                    SpanUtils.createClickableSpan(
                            SpanUtils.toHalfWidth(protocolsDesc),
                            ContextCompat.getColor(getContext(), ColorRes.f_c_upload_ocrdesc_black),
                            new ProtocolClickHandler(this)));
        } else {
            protocolLayout.setVisibility(View.GONE);
            // With no agreement shown, the protocol counts as accepted, so the confirm button
            // depends only on the two sides.
            protocolChecked = true;
            protocolSelectView.setSelect(true);
        }
        // Without LinkMovementMethod the clickable spans in the text would not receive taps.
        protocolTextView.setMovementMethod(LinkMovementMethod.getInstance());
        protocolSelectView.setSelectListener(new ProtocolSelectListener(this));
    }

    public void showPicker() {
        if (getPickerDialog() != null) {
            // The popup is anchored to the confirm button.
            getPickerDialog().show(confirmButton);
        }
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The root is inflated hidden. All view fields are assigned before updateInfoText and
        // updateProtocol run, because both of them use these views.
        View inflate = layoutInflater.inflate(LayoutIds.f_upload_idcard_fragment, viewGroup, false);
        inflate.setVisibility(View.GONE);
        this.confirmButton = inflate.findViewById(ViewIds.confirm_button);
        this.infoTextView = inflate.findViewById(ViewIds.idcard_info_tv);
        this.frontView = inflate.findViewById(ViewIds.front_view);
        this.backView = inflate.findViewById(ViewIds.back_view);
        this.frontTipsView = inflate.findViewById(ViewIds.front_tips_tv);
        this.backTipsView = inflate.findViewById(ViewIds.back_tips_tv);
        this.protocolSelectView = inflate.findViewById(ViewIds.agreement_img);
        this.protocolTextView = inflate.findViewById(ViewIds.protocol_text);
        this.protocolLayout = inflate.findViewById(ViewIds.protocol_lin);
        this.confirmButton.setButtonOnclickListener(this);
        this.frontView.setOnClickListener(this);
        this.backView.setOnClickListener(this);
        this.confirmButton.setText(getString(StringIds.f_c_idcard_confirm));
        // The button starts unclickable and becomes clickable only through updateConfirmButton.
        this.confirmButton.setButtonClickable(false);
        this.confirmButton.setEnabledBackground();
        onButtonAttached(this.confirmButton);
        this.updateInfoText();
        updateProtocol();

        return inflate;
    }

    void requestPermission(int type) {
        // Records the type before asking. Type 3 asks for camera with code 1002, type 2 asks for
        // storage with code 1001, and any other type is only recorded.
        this.pendingAction = type;
        if (type == 3) {
            PermissionRequester.requestCameraPermission(this, 1002, new CameraPermissionListener(this));
        } else if (type == 2) {
            PermissionRequester.requestStorageWritePermission(this, 1001, new StoragePermissionListener(this));
        }
    }

    @Override
    public void onRecognized(boolean success) {
        // The subclass hook runs before the dialog closes and before the side tags change.
        this.onOcrFinished(success);
        this.dismissDialog();
        // Tag 1 marks a recognised side and tag 0 a failed one; updateConfirmButton reads these
        // tags.
        if (success) {
            if (this.currentSide == 1) {
                this.frontView.setTag(1);
            } else if (this.currentSide == 2) {
                this.backView.setTag(1);
            }
        } else if (this.currentSide == 1) {
            this.frontView.setIDCardError(this.frontTipsView);
            this.frontView.setTag(0);
        } else if (this.currentSide == 2) {
            this.backView.setIDCardError(this.backTipsView);
            this.backView.setTag(0);
        }
        // The failure toast is skipped when the fragment is no longer active or has no context.
        if (!success && isActive() && getContext() != null) {
            ToastUtils2.showToast(getContext(), getString(StringIds.f_c_idcard_undistinguish_tips));
        }
        this.updateConfirmButton();
    }

    public void setPresenter(T presenter) {
        this.presenter = presenter;
    }

    /**
     * Hook, empty here, called once in createContentView after the confirm button is set up.
     */
    public void onButtonAttached(CustomerAlphaButton button) {
    }

    @Override
    public void showErrorCode(int errorCode) {
        // The code goes to showResToast only while the fragment is active; otherwise nothing is
        // shown.
        if (isActive()) {
            ToastUtils2.showResToast(getActivity(), errorCode);
        }
    }

    @Override
    public void onUploadFailed(String error) {
        this.dismissDialog();
        // Marks the current side failed, as a failed recognition does, and updates the confirm
        // button.
        if (this.currentSide == 1) {
            this.frontView.setIDCardError(this.frontTipsView);
            this.frontView.setTag(0);
        } else if (this.currentSide == 2) {
            this.backView.setIDCardError(this.backTipsView);
            this.backView.setTag(0);
        }
        this.updateConfirmButton();
        if (isActive() && getContext() != null) {
            ToastUtils2.showToast(getContext(), this.getString(StringIds.f_c_idcard_server_error));
        }
    }

}
