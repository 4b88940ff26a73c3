/*
 * Drives avatar and nickname editing for an account page. It shows a popup of image sources,
 * starts camera, gallery and crop activities through the hosting fragment, and sends the results
 * on to an upload. Request codes tie the two halves together: pickImageFromSource and startCrop
 * launch with codes 0, 1, 2 and 5, and onActivityResult dispatches on the same codes. Because each
 * step rewrites avatarPath to a fresh temp file, it must still name the latest output when the
 * result arrives. The avatar can also be imported from WeChat or QQ: a login or info call yields
 * credentials or an icon URL, which static helpers and callbacks, holding only soft references to
 * the activity and views, pass on to reset the icon. saveState carries avatarPath across
 * recreation and stops clearTempImage from deleting the temp files.
 */
package app.passport.editinfo;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportLoginModuleHelper;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.video.module.icommunication.Callback;

import app.login.qr.ThirdLoginChecker;
import app.pendant.PendantHandleFragment;
import app.pendant.PendantUtil;
import app.util.CommonUtils2;
import app.util.ExceptionLogger;
import app.util.PassportLog2;
import app.util.PassportSpStore;
import app.util.PingbackSender;
import passport.res.DrawableRes;
import passport.res.IdRes;
import passport.res.LayoutRes;
import passport.res.PsdkStringRes;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import psdk.view.PDV;

public class PersonalAvatarEditor implements View.OnClickListener {
    public PDV avatarView;
    public EditText nicknameInput;
    public PopupWindow popupWindow;
    /**
     * Set by bindEditViews from its isWx argument. uploadAvatarFromPath passes its negation to the
     * uploader, and while it is true bindEditViews leaves the current avatar image in place.
     */
    boolean iconChanged;
    PBActivity activity;
    private Fragment fragment;
    AvatarEditView view;
    private View rootView;
    /**
     * Path of the current temp image. pickImageFromSource and startCrop rewrite it, the
     * constructor restores it from the "mAvatarPath" bundle key, and onActivityResult and
     * startAvatarUpload read it.
     */
    String avatarPath;
    /**
     * Created on the first WeChat import and reused afterwards; the receiver unregisters itself
     * when the first code broadcast arrives.
     */
    WxCodeReceiver wxReceiver;
    /**
     * Stays true until saveState runs, so temp images survive while the page's state is saved for
     * recreation.
     */
    private boolean needsTempCleanup = true;
    /**
     * Static, so it is shared by all editors; handleBackPress finishes the activity only when this
     * and finishOnBack are both true.
     */
    static boolean backFinishEnabled;
    private static boolean finishOnBack;
    // 0: default page, 1: personal info page, 2: pendant page
    int pageType = 0;
    /**
     * Bound to the main looper, so upload results sent to this handler are processed on the UI
     * thread.
     */
    private Handler handler = new UploadResultHandler(this, Looper.getMainLooper());
    public static String qqImageTempName = "qqImgTemp";

    /**
     * Chooses the gallery flow: before KitKat an inline-crop GET_CONTENT request, from KitKat on
     * an openable picker followed by a separate crop. startCrop also sets its output size only on
     * KitKat or later.
     */
    private static final boolean isKitKatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    /**
     * pageType comes from the fragment's class, and any other fragment keeps 0. The bundle is null
     * on first creation, which leaves avatarPath unset until an image is picked.
     */
    public PersonalAvatarEditor(PBActivity activity, Fragment fragment, AvatarEditView view, View rootView, Bundle bundle) {
        if (fragment instanceof PhoneEditPersonalInfoUI) {
            pageType = 1;
        } else if (fragment instanceof PendantHandleFragment) {
            pageType = 2;
        }
        this.activity = activity;
        this.fragment = fragment;
        this.view = view;
        this.rootView = rootView;
        if (bundle != null) {
            this.avatarPath = bundle.getString("mAvatarPath");
        }
        needsTempCleanup = true;
    }

    /**
     * Returns "0" when the need-icon flag is stored and "1" otherwise; the value is sent as the
     * last pingback field.
     */
    private String getNeedIconFlag() {
        return PassportSpStore.isNeedIcon() ? "0" : "1";
    }

    /**
     * Every branch shows loading before any work starts. Page 0 uploads the file directly. Page 1
     * uploads directly when pendants are disabled, otherwise after a background face check. Page 2
     * runs face detection in the background. Any other pageType does nothing and shows no loading.
     */
    final void startAvatarUpload() {
        switch (pageType) {
            case 0:
                view.showLoading();
                uploadAvatarFromPath(avatarPath);
                break;
            case 1:
                view.showLoading();
                if (PendantUtil.isPendantDisabled()) {
                    uploadAvatarFromPath(avatarPath);
                } else {
                    uploadAvatarFile(avatarPath);
                }
                break;
            case 2:
                view.showLoading();
                PendantUtil.runInBackground(new FaceDetectTask(this));
                break;
        }
    }

    /**
     * The callback holds only soft references to the activity, input and views, so it does not
     * keep them reachable while the QQ login is pending.
     */
    public void loginWithQQ() {
        activity.showLoginLoadingBar(activity.getString(PsdkStringRes.psdk_loading_wait));
        PassportApi2.client().sdkLogin().doQQSDKLogin(activity, new QqLoginCallback(activity, nicknameInput, avatarView, view));
    }

    /**
     * Without a network, this shows a toast and returns before registering anything. The receiver
     * is registered before the login starts, so the broadcast carrying the WeChat code can be
     * caught.
     */
    public void loginWithWechat() {
        if (PsdkUtils.getAvailableNetWorkInfo(activity) == null) {
            PToast.toast(activity, PsdkStringRes.psdk_toast_account_vip_net_failure);
            return;
        }
        LoginFlow.get().setWxLoginCall(LoginFlow.WXLoginCall.create(2));
        if (wxReceiver == null) {
            this.wxReceiver = new WxCodeReceiver(activity, nicknameInput, avatarView, view);
        }
        LocalBroadcastManager.getInstance(PassportApi2.app()).registerReceiver(this.wxReceiver, new IntentFilter("IPassportAction.BroadCast.GET_WX_CODE"));
        activity.showLoginLoadingBar(activity.getString(PsdkStringRes.psdk_loading_wait));
        PassportHelper.loginByWeixin(activity);
    }

    /**
     * Deletes the "EditPersonalTemp" images unless saveState has disabled cleanup for this
     * instance.
     */
    public void clearTempImage() {
        if (needsTempCleanup) {
            ImageUtils.clearTempFiles(activity, "EditPersonalTemp");
        }
    }

    /**
     * Each menu choice dismisses the popup and sets it to null before acting, so the next show
     * inflates a fresh menu. The root layout and cancel only dismiss it and keep the instance for
     * reuse. The camera choice asks for permission with request code 1 and the album choice with
     * code 3, each handing the result to its own callback.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != IdRes.avatar_root_layout && id != IdRes.avatar_popup_cancel) {
            if (id == IdRes.avatar_popup_menu_choice_one) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                if (LoginFlow.get().isFromFullEditPage()) {
                    PingbackSender.click("psprt_photo", "", "profile_edit", PassportSpStore.isNeedIcon() ? "0" : "1");
                }
                activity.checkPermission(Manifest.permission.CAMERA, 1, new CameraPermissionCallback(PersonalAvatarEditor.this));
            } else if (id == IdRes.avatar_popup_menu_choice_two) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                if (LoginFlow.get().isFromFullEditPage()) {
                    PingbackSender.click("psprt_album", "", "profile_edit", PassportSpStore.isNeedIcon() ? "0" : "1");
                }
                activity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3, new StoragePermissionCallback(PersonalAvatarEditor.this));
            } else if (id == IdRes.avatar_popup_menu_choice_wechat) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                fetchWxInfo(activity, view, avatarView);
                PingbackSender.click(" ins_icon_from_wechat", "Passport", "profile_edit", getNeedIconFlag());
            } else if (id == IdRes.avatar_popup_menu_choice_qq) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                fetchQqInfo(activity, view, avatarView);
                PingbackSender.click(" ins_icon_from_qq", "Passport", "profile_edit", getNeedIconFlag());
            }
        } else {
            if (null != popupWindow) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Runs a face check on imagePath in the background before the avatar is uploaded.
     */
    void uploadAvatarFile(String imagePath) {
        PendantUtil.runInBackground(new FaceCheckTask(this, imagePath));
    }

    /**
     * An empty path skips the upload entirely, so no result is posted to the handler. The second
     * argument is the negation of iconChanged.
     */
    final void uploadAvatarFromPath(String imagePath) {
        AvatarUploader uploader = new AvatarUploader();
        uploader.setHandler(handler);
        if (!CommonUtils2.isEmpty(imagePath)) {
            String authCookie = PassportUtils.getAuthcookie();
            uploader.uploadAvatarAndNotify(imagePath, !iconChanged, authCookie);
        }
    }

    public static boolean isBackFinishEnabled() {
        return backFinishEnabled;
    }

    public static void setFinishOnBack(boolean b) {
        finishOnBack = b;
    }

    /**
     * Returns without showing anything while the activity is finishing. The menu is inflated once
     * at full width and height and reused; only the two choices and the root layout get this
     * listener.
     */
    public void showAvatarMenu() {
        if (activity.isFinishing()) return;
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(activity).inflate(LayoutRes.psdk_avatar_modify_popup_menu_layout, null);
            popupWindow = new PopupWindow(contentView, -1, -1);
            contentView.findViewById(IdRes.avatar_popup_menu_choice_one).setOnClickListener(this);
            contentView.findViewById(IdRes.avatar_popup_menu_choice_two).setOnClickListener(this);
            contentView.findViewById(IdRes.avatar_root_layout).setOnClickListener(this);
        }
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Runs ErrorMessageTask with url on the UI thread, so this may be called from a worker thread.
     */
    private void setAvatarUrlOnUi(final String url) {
        activity.runOnUiThread(new ErrorMessageTask(this, url));
    }

    /**
     * When isWx is false, the default head icon replaces the current avatar. The nickname field
     * gets a length-checking watcher and plain text input, and its cursor is moved to the end of
     * the existing text.
     */
    public void bindEditViews(final boolean isWx) {
        iconChanged = isWx;
        if (null != avatarView && !isWx) {
            avatarView.setImageResource(DrawableRes.psdk_edit_head_icon);
        }
        if (null != nicknameInput) {
            nicknameInput.addTextChangedListener(new NicknameWatcher());
            nicknameInput.setInputType(InputType.TYPE_CLASS_TEXT);
            nicknameInput.setSelection(nicknameInput.getText().length());
        }
    }

    /**
     * Returns true when the back press was consumed: first by dismissing a visible popup,
     * otherwise by finishing the activity when both static flags are set. False lets the caller
     * handle it.
     */
    public boolean handleBackPress() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        if (finishOnBack && backFinishEnabled) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * The popup is focusable and does not treat outside touches specially. The WeChat and QQ rows
     * are made visible and wired only when ThirdLoginChecker allows the import; otherwise they
     * keep their inflated visibility and have no listener from this method.
     */
    public void showBottomAvatarMenu() {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(activity).inflate(LayoutRes.psdk_avatar_modify_popup_menu_bottom_layout, null);
            popupWindow = new PopupWindow(contentView, -1, -1);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            ((TextView) contentView.findViewById(IdRes.avatar_popup_menu_choice_one)).setOnClickListener(this);
            ((TextView) contentView.findViewById(IdRes.avatar_popup_menu_choice_two)).setOnClickListener(this);
            if (ThirdLoginChecker.canImportWxInfo(activity)) {
                contentView.findViewById(IdRes.rl_wx_import).setVisibility(View.VISIBLE);
                contentView.findViewById(IdRes.avatar_popup_menu_choice_wechat).setOnClickListener(this);
            }
            if (ThirdLoginChecker.canImportQqInfo(activity)) {
                contentView.findViewById(IdRes.rl_qq_import).setVisibility(View.VISIBLE);
                contentView.findViewById(IdRes.avatar_popup_menu_choice_qq).setOnClickListener(this);
            }
            contentView.findViewById(IdRes.avatar_popup_cancel).setOnClickListener(this);
        }
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public void resetEditViews() {
        bindEditViews(false);
    }

    /**
     * Shows an empty loading bar. IconUploadCallback then expects a JSON reply with an "icon"
     * field and uses it to reset the avatar.
     */
    private void fetchQqInfo(PBActivity activity, AvatarEditView view, ImageView avatarView) {
        this.activity.showLoginLoadingBar("");
        PassportLoginModuleHelper.getInfoFromQQ(new IconUploadCallback(activity, view, avatarView));
    }

    /**
     * Static, and reaches the activity and views only through soft references. The loading bar is
     * shown only if the activity is still alive, but the API request is sent either way and its
     * reply goes to AvatarUploadCallback2.
     */
    private static void requestExtraApi(SoftReference<PBActivity> softReference, int loginType, String sn, String token, String expire, SoftReference<ImageView> avatarSoft, SoftReference<EditText> edit, SoftReference<AvatarEditView> viewSoft) {

        if (softReference.get() != null) {
            softReference.get().showLoginLoadingBar(softReference.get().getString(PsdkStringRes.psdk_loading_wait));
        }

        PassportExtraApi.getThirdExtInfo(loginType, sn, token, expire, new AvatarUploadCallback2(softReference, viewSoft, avatarSoft, edit));

    }

    /**
     * Every call first creates a new temp path. Option 0 deletes any file already at that path, so
     * the existence check in onActivityResult for code 0 reflects only a photo taken now. The
     * camera writes to that uri and replies with request code 0. Other option values only create
     * the path. If no activity can handle an intent, nothing is started and no result comes back.
     */
    void pickImageFromSource(int option) {
        avatarPath = ImageUtils.createImageSavePath(activity, "EditPersonalTemp");
        Uri uri = ImageUtils.getUriForFile(activity, avatarPath);

        switch (option) {
            case 0:
                if (uri != null && ImageUtils.isExistingFile(uri)) {
                    File file = new File(uri.getPath());
                    file.delete();
                }
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("output", uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (CommonUtils2.checkActivityExists(activity, intent)) {
                    fragment.startActivityForResult(intent, 0);
                }
                ImageUtils.grantUriPermissionToResolvers(activity, intent, uri);
                break;
            case 1:
                // Before KitKat the picker crops in place: a 1:1 JPEG of getOutputSize pixels per
                // side is written to uri, and the reply comes with code 1. From KitKat on, the
                // picked file returns with code 5 and is copied and cropped by handlePickedImage.
                if (!isKitKatOrLater) {
                    Intent intent1 = new Intent("android.intent.action.GET_CONTENT", null);
                    intent1.putExtra("output", uri);
                    intent1.setType("image/*");
                    intent1.putExtra("crop", "true");
                    intent1.putExtra("aspectX", 1);
                    intent1.putExtra("aspectY", 1);
                    int outputSize = getOutputSize();
                    intent1.putExtra("outputX", outputSize);
                    intent1.putExtra("outputY", outputSize);
                    intent1.putExtra("scale", true);
                    intent1.putExtra("scaleUpIfNeeded", true);
                    intent1.putExtra("return-data", false);
                    intent1.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intent1.putExtra("noFaceDetection", false);
                    intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent1.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    if (CommonUtils2.checkActivityExists(activity, intent1)) {
                        fragment.startActivityForResult(intent1, 1);
                    }
                } else {
                    Intent intent2 = new Intent("android.intent.action.GET_CONTENT");
                    intent2.setType("image/*");
                    intent2.addCategory("android.intent.category.OPENABLE");
                    if (CommonUtils2.checkActivityExists(activity, intent2)) {
                        fragment.startActivityForResult(intent2, 5);
                    }
                }
                break;
        }
    }

    /**
     * Sends url to PassportExtraApi.resetIcon. AvatarSetCallback receives the same url together
     * with the view references and the nickname so it can apply the result.
     */
    static void fetchUserAvatar(SoftReference<PBActivity> reference, SoftReference<AvatarEditView> viewReference, SoftReference<ImageView> imageSoft, String url, SoftReference<EditText> editoft, String nickname) {
        PassportExtraApi.resetIcon(url,new AvatarSetCallback(reference, url, imageSoft, viewReference, editoft, nickname));

    }

    /**
     * Does nothing for empty text or a null field; otherwise sets the text and moves the cursor to
     * its end.
     */
    static void fillEditText(EditText editText, String text) {
        if (!CommonUtils2.isEmpty(text) && editText != null) {
            editText.setText(text);
            editText.setSelection(editText.getText().length());
        }
    }


    /**
     * Because every reference is soft, each callback method first checks the activity. If it is
     * gone, the callback returns at once without touching the loading bar.
     */
    private static class QqLoginCallback implements ICallback<Bundle> {

        private SoftReference<PBActivity> activityRef;
        private SoftReference<EditText> inputRef;
        private SoftReference<ImageView> viewRef;
        private SoftReference<AvatarEditView> infoRef;

        private QqLoginCallback(PBActivity activity, EditText input, ImageView view, AvatarEditView avatarView) {
            activityRef = new SoftReference<>(activity);
            inputRef = new SoftReference<>(input);
            viewRef = new SoftReference<>(view);
            infoRef = new SoftReference<>(avatarView);
        }

        @Override
        public void onSuccess(Bundle bundle) {
            PBActivity pba = activityRef.get();
            if (pba == null) return;
            // A null bundle means no credentials came back; the loading bar is dismissed and an
            // auth error is shown.
            if (bundle == null) {
                pba.dismissLoadingBar();
                PToast.toast(pba, PsdkStringRes.psdk_auth_err);
                return;
            }
            String sn = bundle.getString("uid");
            String token = bundle.getString("access_token");
            String expire = bundle.getString("expires_in");
            // 4: QQ login type
            requestExtraApi(activityRef, 4, sn, token, "", viewRef, inputRef, infoRef);
        }

        /**
         * A failure only dismisses the loading bar, with no message.
         */
        @Override
        public void onFailed(Object error) {
            PBActivity pba = activityRef.get();
            if (pba == null) return;
            pba.dismissLoadingBar();
        }

    }

    /**
     * Shared by the QQ and WeChat info imports; it turns the reply's icon URL into an avatar
     * reset.
     */
    private static class IconUploadCallback extends Callback<String> {
        SoftReference<PBActivity> activityRef;
        SoftReference<AvatarEditView> infoRef;
        SoftReference<ImageView> viewRef;

        public IconUploadCallback(PBActivity activity, AvatarEditView avatarInfo, ImageView avatarView) {
            activityRef = new SoftReference<>(activity);
            infoRef = new SoftReference<>(avatarInfo);
            viewRef = new SoftReference<>(avatarView);
        }

        /**
         * A String error is shown as its own toast when the activity is alive. Any other error
         * shows the generic upload-failure toast. A String error with a dead activity also falls
         * to the else branch, where showUploadFailure ignores the null activity.
         */
        @Override
        public void onFail(Object response) {
            if (response instanceof String && activityRef.get() != null) {
                activityRef.get().dismissLoadingBar();
                PToast.toast(activityRef.get(), (String) response);
            } else {
                showUploadFailure(activityRef.get());
            }
        }

        @Override
        public void onSuccess(String response) {
            // A reply with an empty or missing "icon" logs, dismisses loading and shows the
            // failure toast. A valid URL goes to fetchUserAvatar with no nickname field and an
            // empty nickname. Malformed JSON is logged and shown as a failure.
            try {
                String url = PsdkJsonUtils.readString(new JSONObject(response), "icon");
                if (CommonUtils2.isEmpty(url)) {
                    PassportLog2.printLog("EditNameIconViewHolder", "get icon url is null");
                    if (activityRef.get() != null) {
                        activityRef.get().dismissLoadingBar();
                        PToast.toast(activityRef.get(), PsdkStringRes.psdk_tips_upload_avator_failure);
                    }
                    return;
                }
                fetchUserAvatar(activityRef, infoRef, viewRef, url, null, "");
            } catch (JSONException e) {
                ExceptionLogger.logException(e);
                PToast.toast(activityRef.get(), PsdkStringRes.psdk_tips_upload_avator_failure);
            }
        }
    }

    private static void requestWxAvatar(String wxCode, SoftReference<PBActivity> activityRef, SoftReference<ImageView> viewRef, SoftReference<EditText> inputRef, SoftReference<AvatarEditView> infoRef) {
        // 29: WeChat login type, the auth code is passed as the last argument
        requestExtraApi(activityRef, 29, "", "", wxCode, viewRef, inputRef, infoRef);
    }

    /**
     * Same flow as fetchQqInfo, but the info comes from WeChat; the reply is handled by the shared
     * IconUploadCallback.
     */
    private void fetchWxInfo(PBActivity activity, AvatarEditView view, ImageView avatarView) {
        this.activity.showLoginLoadingBar("");
        PassportLoginModuleHelper.getInfoFromWx(new IconUploadCallback(activity, view, avatarView));
    }

    /**
     * A null activity makes this a no-op, so callers may pass a reference that has already been
     * cleared.
     */
    private static void showUploadFailure(PBActivity act) {
        if (act != null) {
            act.dismissLoadingBar();
            PToast.toast(act, PsdkStringRes.psdk_tips_upload_avator_failure);
        }
    }

    /**
     * Unregisters itself before doing anything, so each registration handles exactly one
     * broadcast. The toast on a missing code uses the application context, so it can still be
     * shown after the activity is gone.
     */
    private static class WxCodeReceiver extends BroadcastReceiver {
        private SoftReference<EditText> inputRef;
        private SoftReference<ImageView> viewRef;
        private SoftReference<PBActivity> activityRef;
        private SoftReference<AvatarEditView> infoRef;

        private WxCodeReceiver(PBActivity activity, EditText input, ImageView view, AvatarEditView info) {
            activityRef = new SoftReference<>(activity);
            inputRef = new SoftReference<>(input);
            viewRef = new SoftReference<>(view);
            infoRef = new SoftReference<>(info);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(PassportApi2.app()).unregisterReceiver(this);
            String wxCode = null;
            if (intent != null) {
                wxCode = intent.getStringExtra("code");
            }
            if (wxCode != null) {
                requestWxAvatar(wxCode, activityRef, viewRef, inputRef, infoRef);
            } else {
                if (activityRef.get() != null)
                    activityRef.get().dismissLoadingBar();
                PassportLog.d("EditNameIconViewHolder", "intent is null or wxCode is null");
                PToast.toast(PassportApi2.app(), PsdkStringRes.psdk_auth_err);
            }
        }
    }

    /**
     * Inner class, so it reads the editor's current nicknameInput, activity and view each time the
     * text changes.
     */
    private class NicknameWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (PersonalAvatarEditor.this.nicknameInput == null)
                return;
            String tep = PersonalAvatarEditor.this.nicknameInput.getText().toString();
            // The length is measured by PsdkUtils.getTextLength rather than by character count.
            // Above 30 the toast is shown and the view is not notified. For example, at a measured
            // length of 31 the text stays in the field, but onNicknameChanged is not called with
            // it.
            int textLength = PsdkUtils.getTextLength(tep);
            if (textLength > 30) {
                PToast.toast(PersonalAvatarEditor.this.activity, PsdkStringRes.psdk_half_info_nickname_within_number);
                return;
            }
            PersonalAvatarEditor.this.view.onNicknameChanged(tep);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * A null uri does nothing. Otherwise AvatarCropTask runs on the serial executor, one task at a
     * time in submission order; it receives the editor, not the uri.
     */
    private void uploadCroppedImage(Uri uri) {
        if (uri != null) {
            AsyncTask.SERIAL_EXECUTOR.execute(new AvatarCropTask(this));
        }
    }

    /**
     * Posts the pendant upload for imagePath onto the UI thread.
     */
    void uploadAvatarOnUi(final String imagePath) {
        activity.runOnUiThread(new AvatarPendantTask(this, imagePath));
    }

    /**
     * Edge length in pixels of the square crop output.
     */
    private int getOutputSize() {
        return 750;
    }

    /**
     * A null intent or a path that cannot be resolved to an existing file returns silently, so the
     * page gets no callback. The document-provider path is tried first, and the generic
     * content-uri lookup is used only when it comes back empty.
     */
    private void handlePickedImage(Intent imageIntent) {
        if (imageIntent == null) {
            return;
        }
        Uri uri = imageIntent.getData();
        String path = CommonUtils2.isEmpty(path = ImageUtils.getDocumentImagePath(activity.getContentResolver(), uri)) ? ImageUtils.getFilePathFromUri(activity.getContentResolver(), imageIntent.getData()) : path;
        if (CommonUtils2.isEmpty(path) || !(new File(path).exists())) {
            return;
        }
        FileInputStream fis = null;
        try {
            File file = new File(path);
            try {
                fis = new FileInputStream(file);
                // copy the picked image into a private temp file before cropping
                String savePath = ImageUtils.createImageSavePath(activity, "EditPersonalTemp");
                ImageUtils.writeStreamToFile(savePath, fis);
                startCrop(ImageUtils.getUriForFile(activity, savePath));
            } catch (FileNotFoundException e) {
                PassportLog.d("EditNameIconViewHolder", "cropImageUri:%s", e.getMessage());
            }
        } finally {
            // The stream is closed whether or not the copy succeeded; a failed close is only
            // logged.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    PassportLog.d("EditNameIconViewHolder", "inputStream.close:%s", e.getMessage());
                }
            }
        }
    }

    /**
     * uri is built from avatarPath before dispatch, so it names the camera output for code 0 and
     * the crop output for codes 1 and 2. For example, if the camera returns RESULT_CANCELED but
     * wrote a file, the photo is still rotated upright and cropped. If it wrote nothing, the page
     * gets onPickCancelled.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = ImageUtils.getUriForFile(activity, avatarPath);
        // a taken photo is cropped even if the camera reported no success
        if (requestCode == 0 && ImageUtils.isExistingFile(uri)) {
            ImageUtils.fixImageOrientation(avatarPath);
            startCrop(uri);
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Reached only when no photo file exists at avatarPath; the crop is still started
                // with that uri.
                case 0:
                    ImageUtils.fixImageOrientation(avatarPath);
                    startCrop(uri);
                    break;
                case 1:
                case 2:
                    uploadCroppedImage(uri);
                    break;
                case 5:
                    handlePickedImage(data);
                    break;
            }
        } else {
            view.onPickCancelled();
        }
    }

    /**
     * Requests a square 1:1 crop; the output size is set only from KitKat on. avatarPath is
     * replaced before launch, so when the code 2 result comes back, onActivityResult uploads the
     * cropped file, not the source. If no output uri can be made, a toast is shown and the crop is
     * skipped, but avatarPath has already changed.
     */
    private void startCrop(Uri imageUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        if (isKitKatOrLater) {
            int outputSize = getOutputSize();
            intent.putExtra("outputX", outputSize);
            intent.putExtra("outputY", outputSize);
        }
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        avatarPath = ImageUtils.createImageSavePath(activity, "EditPersonalTemp");
        Uri outputUri = ImageUtils.getUriForFile(activity, avatarPath);
        if (outputUri == null) {
            PToast.toast(activity, "请插入内存卡后重试");
            return;
        }
        intent.putExtra("output", outputUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (CommonUtils2.checkActivityExists(activity, intent)) {
            fragment.startActivityForResult(intent, 2);
        }
        ImageUtils.grantUriPermissionToResolvers(activity, intent, outputUri);
    }

    /**
     * An empty url changes nothing. The stored user's icon is rewritten and saved only when a
     * login response exists and its icon differs. The avatar view is updated whenever it is
     * present, even when the stored icon already matched.
     */
    public void setAvatarUrl(String url) {
        if (CommonUtils2.isEmpty(url)) {
            return;
        }
        UserInfo userInfo = PassportApi2.cloneUserInfo();
        if (null != userInfo.getLoginResponse() && !url.equals(userInfo.getLoginResponse().icon)) {
            userInfo.getLoginResponse().icon = url;
            PassportApi2.setCurrentUser(userInfo);
        }
        if (null != avatarView) {
            avatarView.setImageURI(Uri.parse(url));
        }
    }

    /**
     * Uses the same key the constructor reads. Cleanup is turned off so clearTempImage on this
     * instance keeps the file the saved path points to.
     */
    public void saveState(Bundle outState) {
        outState.putString("mAvatarPath", avatarPath);
        needsTempCleanup = false;
    }
}
