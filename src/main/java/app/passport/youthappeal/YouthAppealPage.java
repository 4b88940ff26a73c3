/*
 * Drives one step of an appeal flow, chosen by the "youth_page_type" integer in the activity's
 * extra data. Types 0 and 1 show the phone-and-picture form, type 2 shows the ID-tail form, and
 * any other value logs and goes back. The "youth_json_data" string supplies the real name and
 * process id, and for the tail form also the required tail length and an optional top message. On
 * the phone form, PersonalAvatarEditor reports the uploaded picture URL through showMessage;
 * submitting then calls PsdkYouthApi.checkRealName with the process id, phone and URL. The tail
 * form checks the typed suffix locally and then calls verifyIdentityTailNum.
 */
package app.passport.youthappeal;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.youth.PsdkYouthApi;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.ui.KeyboardUtils2;
import app.passport.editinfo.PersonalAvatarEditor;
import app.passport.editinfo.AvatarEditView;
import app.util.CommonUtils2;
import app.util.ExceptionLogger;
import app.util.PassportLog2;

import account.ui.page.UiPageFragment;

import app.passport.core.res.IdRes;
import app.passport.core.res.LayoutRes;
import app.passport.core.res.PsdkStringRes;

import psdk.view.PDV;
import psdk.view.PLL;

public class YouthAppealPage extends UiPageFragment implements View.OnClickListener, AvatarEditView {
    private TextView uploadTipView;
    private TextView submitCheckView;
    private TextView tailTipsView;
    private TextView tailTopTipsView;
    private TextView realNameView;
    private TextView tailRealNameView;
    private ImageView phoneClearIcon;
    private ImageView tailClearIcon;
    /**
     * Package-visible so PhoneFocusListener can read the typed text; tailIdentityInput is
     * package-visible for the same reason with TailIdentityFocusListener.
     */
    EditText phoneInput;
    TextView tailSubmitButton;
    EditText tailIdentityInput;
    private PDV identityPicView;
    private PDV fullPicView;
    /**
     * Created in bindViews. onActivityResult, onDestroyView, onKeyDown and the upload click all
     * use it, so none of them may run before bindViews.
     */
    private PersonalAvatarEditor uploadHelper;
    private PLL identityLayout;
    private PLL identityTailLayout;
    private PLL fullPicLayout;
    private String realName;
    /**
     * Server-issued id from the JSON arguments, sent with both the phone check and the tail check;
     * it stays null if the JSON is absent or unreadable.
     */
    private String processId;
    /**
     * Defaults to 0, so missing extra data or a Bundle without "youth_page_type" shows the phone
     * form.
     */
    private int pageType;
    /**
     * Required suffix length read from "id_no_suffix_len"; it stays 0 until applyTailData sets it.
     */
    int tailLength;
    private JSONObject youthJson;
    /**
     * Set together with picUploaded in showMessage. showFullPic and submitPhoneCheck rely on both
     * being set as a pair.
     */
    private String picUrl;
    private boolean picUploaded = false;
    /**
     * True while the full-size picture overlay is visible, so onKeyDown can let Back close the
     * overlay first.
     */
    private boolean fullPicShown = false;

    @Override
    protected int getLayoutId() {
        return LayoutRes.psdk_layout_youth_appeal;
    }

    @Override
    public void dismissLoading() {
        activity.dismissLoadingBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on unfiltered, so the upload helper must decide which request
        // codes belong to it.
        uploadHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.psdk_phone_clear) {
            phoneInput.setText(null);
        } else if (id == IdRes.psdk_click_upload_tv) {
            uploadHelper.showAvatarMenu();
        } else if (id == IdRes.psdk_tv_submit_check) {
            submitPhoneCheck();
        } else if (id == IdRes.psdk_tail_identity_clear) {
            tailIdentityInput.setText(null);
        } else if (id == IdRes.psdk_tv_tail_submit) {
            submitTailIdentity();
        } else if (id == IdRes.psdk_iv_identity_pic) {
            showFullPic();
        } else if (id == IdRes.psdk_iv_full_pic) {
            hideFullPic();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tied to the view's lifetime because the helper was built with this view's root in
        // bindViews.
        uploadHelper.clearTempImage();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read and views bound before the dispatch, because each apply method
        // reads pageType and youthJson and writes to views.
        readArguments();
        bindViews(view);
        dispatchPageType(pageType, youthJson);
    }

    @Override
    public void showLoading() {
        activity.showLoadingBar(null, false);
    }

    /**
     * With null JSON the fields keep their earlier values, but the phone form is still shown.
     */
    private void applyPhoneData(JSONObject obj) {
        if (null != obj) {
            realName = PsdkJsonUtils.readString(obj, "real_name");
            processId = PsdkJsonUtils.readString(obj, "process_id");
            fillRealName();
        }
        showPhoneLayout();
    }

    void setPhoneClearVisible(boolean visible) {
        phoneClearIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    void setTailClearVisible(boolean visible) {
        tailClearIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Example: type 2 with {"id_no_suffix_len": 8} shows the tail form, asks for 8 characters and
     * formats the tip with 8. Type 3 falls to default, which logs and leaves through
     * handleBackKey.
     */
    private void dispatchPageType(int type, JSONObject youthJson) {
        switch (type) {
            case 0:
                applyPhoneData(youthJson);
                break;
            case 1:
                applyAppealData(youthJson);
                break;
            case 2:
                applyTailData(youthJson);
                break;
            default:
                PassportLog2.printLog("PsdkYouthAppealPage--->", "none of useful pageType");
                activity.handleBackKey();
                break;
        }
    }

    /**
     * All three switchable layouts start hidden. The dispatch then reveals one of the two forms,
     * and the full-picture layout opens only through showFullPic.
     */
    private void bindViews(View mRootView) {
        identityLayout = mRootView.findViewById(IdRes.psdk_ll_identity_layout);
        identityLayout.setVisibility(View.GONE);
        identityTailLayout = mRootView.findViewById(IdRes.psdk_ll_identity_tail_layout);
        identityTailLayout.setVisibility(View.GONE);
        fullPicLayout = mRootView.findViewById(IdRes.psdk_ll_full_pic);
        fullPicLayout.setVisibility(View.GONE);
        realNameView = mRootView.findViewById(IdRes.psdk_tv_realname);
        phoneInput = mRootView.findViewById(IdRes.psdk_et_phone_num);
        phoneClearIcon = mRootView.findViewById(IdRes.psdk_phone_clear);
        phoneClearIcon.setOnClickListener(this);
        uploadTipView = mRootView.findViewById(IdRes.psdk_click_upload_tv);
        uploadTipView.setOnClickListener(this);
        identityPicView = mRootView.findViewById(IdRes.psdk_iv_identity_pic);
        identityPicView.setOnClickListener(this);
        fullPicView = mRootView.findViewById(IdRes.psdk_iv_full_pic);
        fullPicView.setOnClickListener(this);
        uploadHelper = new PersonalAvatarEditor(activity, this, this, mRootView, null);
        uploadHelper.avatarView = identityPicView;
        uploadHelper.bindEditViews(true);
        submitCheckView = mRootView.findViewById(IdRes.psdk_tv_submit_check);
        submitCheckView.setOnClickListener(this);
        // Text and focus changes go to separate listener objects that hold this page; the focus
        // listener toggles phoneClearIcon through setPhoneClearVisible.
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        phoneInput.setOnFocusChangeListener(new PhoneFocusListener(this));
        tailRealNameView = mRootView.findViewById(IdRes.psdk_tv_tail_real_name);
        tailIdentityInput = mRootView.findViewById(IdRes.psdk_et_tail_identity_card);
        tailClearIcon = mRootView.findViewById(IdRes.psdk_tail_identity_clear);
        tailClearIcon.setOnClickListener(this);
        tailTipsView = mRootView.findViewById(IdRes.psdk_tv_tail_identity_tips);
        tailTopTipsView = mRootView.findViewById(IdRes.psdk_tv_tail_top_tips);
        tailSubmitButton = mRootView.findViewById(IdRes.psdk_tv_tail_submit);
        tailSubmitButton.setOnClickListener(this);
        tailIdentityInput.addTextChangedListener(new TailTextWatcher(this));
        tailIdentityInput.setOnFocusChangeListener(new TailIdentityFocusListener(this));
    }

    /**
     * Writes the name to the labels of both forms, so whichever layout is shown has it. A null or
     * empty name leaves the previous text in place.
     */
    private void fillRealName() {
        if (!CommonUtils2.isEmpty(realName)) {
            realNameView.setText(realName);
            tailRealNameView.setText(realName);
        }
    }

    /**
     * When the extra data is not a Bundle, pageType stays 0 and youthJson stays null. Malformed
     * JSON is logged and also leaves youthJson null, so the apply methods skip their field
     * updates.
     */
    private void readArguments() {
        Object arguments = activity.getExtraData();
        if (arguments instanceof Bundle) {
            Bundle bundle = (Bundle) arguments;
            pageType = bundle.getInt("youth_page_type");
            String jsonStr =  bundle.getString("youth_json_data");
            if (!CommonUtils2.isEmpty(jsonStr)) {
                try {
                    youthJson = new JSONObject(jsonStr);
                } catch (JSONException e) {
                    ExceptionLogger.logException(e);
                }
            }
        }
    }

    /**
     * Does nothing until a picture has been uploaded, since picUrl is only set at that point.
     */
    private void showFullPic() {
        if (!picUploaded) {
            return;
        }
        fullPicShown = true;
        fullPicLayout.setVisibility(View.VISIBLE);
        fullPicView.setImageURI(picUrl);
    }

    private void hideFullPic() {
        fullPicShown = false;
        fullPicLayout.setVisibility(View.GONE);
    }

    private void showPhoneLayout() {
        identityTailLayout.setVisibility(View.GONE);
        identityLayout.setVisibility(View.VISIBLE);
    }

    private void showTailLayout() {
        identityTailLayout.setVisibility(View.VISIBLE);
        identityLayout.setVisibility(View.GONE);
    }

    /**
     * Same as applyPhoneData, except the upload link is relabelled with the upload-again text.
     */
    private void applyAppealData(JSONObject obj) {
        if (null != obj) {
            realName = PsdkJsonUtils.readString(obj, "real_name");
            processId = PsdkJsonUtils.readString(obj, "process_id");
            fillRealName();
            uploadTipView.setText(PsdkStringRes.psdk_upload_again);
        }
        showPhoneLayout();
    }

    private void applyTailData(JSONObject obj) {
        if (null != obj) {
            realName = PsdkJsonUtils.readString(obj, "real_name");
            processId = PsdkJsonUtils.readString(obj, "process_id");
            String msg = PsdkJsonUtils.readString(obj, "msg");
            // The same value sets both the tip text and the exact length submitTailIdentity
            // demands; for example, 8 means exactly 8 characters must be typed.
            tailLength = PsdkJsonUtils.readInt(obj, "id_no_suffix_len");
            tailTipsView.setText(getString(PsdkStringRes.psdk_youth_identity_card_id_tail8, tailLength));
            // The top tip keeps its layout text when "msg" is empty or missing.
            if (!CommonUtils2.isEmpty(msg)) {
                tailTopTipsView.setText(msg);
            }
            fillRealName();
        }
        showTailLayout();
    }

    /**
     * Checks run in order: the phone length against the fixed code string "86", then the uploaded
     * picture. The first failure shows a toast and returns without sending a request.
     */
    private void submitPhoneCheck() {
        String phoneStr = phoneInput.getText().toString();
        if (!PsdkUtils.isPhoneLengthValid("86", phoneStr)) {
            PToast.toast(activity.getApplicationContext(), PsdkStringRes.psdk_please_enter_corrent_phone_num);
            return;
        }
        if (!picUploaded) {
            PToast.toast(activity.getApplicationContext(), PsdkStringRes.psdk_please_upload_pic);
            return;
        }

        KeyboardUtils2.hideSoftKeyboard(phoneInput);
        // Every PhoneCheckCallback method dismisses the loading bar opened here.
        activity.showLoginLoadingBar(null);
        PsdkYouthApi.checkRealName(processId, phoneStr, "86", picUrl, new PhoneCheckCallback(this));
    }

    private void submitTailIdentity() {
        String identityStr = tailIdentityInput.getText().toString();
        // The input must be exactly tailLength characters long. With tailLength 8, characters 0 to
        // 6 must be digits, and character 7 is checked below.
        if (CommonUtils2.isEmpty(identityStr) || identityStr.length() != tailLength) {
            PToast.toast(activity.getApplicationContext(), PsdkStringRes.psdk_please_enter_corrent_tail_identity);
            return;
        }

        // The tailLength > 1 guard skips the prefix check for one-character tails, where
        // substring(0, 0) would be empty. Example with 8: "123456X7" fails here because its prefix
        // "123456X" is not numeric.
        if (tailLength > 1 && !CommonUtils2.isNumeric(identityStr.substring(0, tailLength - 1))) {
            PToast.toast(activity.getApplicationContext(), PsdkStringRes.psdk_please_enter_corrent_tail_identity);
            return;
        }

        // the last character may be a digit or an "x"
        String lastIdentity = identityStr.substring(tailLength - 1, tailLength);
        // With tailLength 8 this is index 7. An "x" is accepted in either case.
        if (CommonUtils2.isNumeric(lastIdentity) || "x".equalsIgnoreCase(lastIdentity)) {
            // Only a fully valid tail such as "1234567x" reaches this point, and the keyboard is
            // hidden before submitTailNum shows the loading bar.
            KeyboardUtils2.hideSoftKeyboard(tailIdentityInput);
            submitTailNum(identityStr);
        } else {
            PToast.toast(activity.getApplicationContext(), PsdkStringRes.psdk_please_enter_corrent_tail_identity);
        }
    }

    @Override
    public void onNameError(String error) {
    }

    /**
     * Every TailVerifyCallback method dismisses the loading bar shown here.
     */
    private void submitTailNum(String tailNum) {
        activity.showLoginLoadingBar(null);
        PsdkYouthApi.verifyIdentityTailNum(processId, tailNum, new TailVerifyCallback(this));
    }

    @Override
    public void onCropCancelled() {
    }

    @Override
    public void onPickCancelled() {

    }

    /**
     * Serves as the upload result. A non-empty message is taken as the picture URL: it marks the
     * upload done, shows the picture, updates the submit state and relabels the upload link. An
     * empty message is ignored.
     */
    @Override
    public void showMessage(String message) {
        if (!CommonUtils2.isEmpty(message)) {
            picUrl = message;
            picUploaded = true;
            identityPicView.setImageURI(message);
            updateSubmitState();
            uploadTipView.setText(PsdkStringRes.psdk_upload_again);
        }
    }

    @Override
    public void onNicknameChanged(String newName) {

    }

    /**
     * Without an uploaded picture the check button is disabled. With a picture, it is enabled when
     * PsdkUtils.isNotPhoneNum returns false for the typed text; otherwise its enabled state is
     * left unchanged.
     */
    final void updateSubmitState() {
        if (!picUploaded) {
            submitCheckView.setEnabled(false);
            return;
        }

        String phoneStr = phoneInput.getText().toString();
        if (!PsdkUtils.isNotPhoneNum(phoneStr)) {
            submitCheckView.setEnabled(true);
        }
    }

    /**
     * Back first closes the full-picture overlay. Otherwise the upload helper's handleBackPress
     * decides the result, and other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fullPicShown && keyCode == KeyEvent.KEYCODE_BACK) {
            hideFullPic();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return uploadHelper.handleBackPress();
        }
        return super.onKeyDown(keyCode, event);
    }
}
