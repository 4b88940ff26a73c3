/*
 * Shows the nickname-and-avatar step of the half-info flow. createView builds the layout and hands
 * the name field to NicknameViewHolder and the avatar to PersonalAvatarEditor, both of which
 * report back through the AvatarEditView methods here. Save is enabled only once an avatar is
 * marked saved and the name is non-empty. NicknameOkClickListener then validates and sends the
 * nickname, and NicknameSaveCallback2 calls proceedAfterSave, which moves on to gender, birthday
 * or finish. iconUrl and iconSaved survive recreation through the saved-instance bundle.
 */
package app.account.halfinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.pui.lite.LiteLoginBaseFragment;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import app.account.ui.AccountFlowHelper;
import app.passport.core.R;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.util.CommonUtils2;
import app.util.PassportSpStore;
import app.util.PingbackSender;
import app.login.qr.ThirdLoginChecker;
import passport.ui.dialog2.ActivityTracker;
import app.passport.editinfo.AvatarEditView;
import app.passport.editinfo.ImageUtils;
import app.passport.editinfo.PersonalAvatarEditor;
import app.account.edit.NicknameViewHolder;
import psdk.view.PDV;

public class NicknameEditFragment2 extends LiteLoginBaseFragment implements AvatarEditView {

    protected View saveView;
    protected View contentView;
    private TextView titleView;
    private ImageView closeView;
    private PDV avatarView;

    /**
     * Built during field initialisation with this fragment; createView attaches it to saveView.
     */
    private View.OnClickListener saveClickListener = new NicknameOkClickListener(this);

    private PersonalAvatarEditor avatarController;
    /**
     * Package-visible because the click listeners and NicknameSaveCallback2 reach its nameEdit,
     * clearIcon, countText and tipText.
     */
    NicknameViewHolder nicknameController;
    /**
     * Avatar address, taken from the lite_key_url argument or from saved state. onCropCancelled
     * resets it to PassportUtils.getUserIcon(), and handleClose passes it on to
     * LiteInfoDefaultFragment.
     */
    private String iconUrl;
    /**
     * Set to true in createView when iconUrl is non-empty, in showMessage, or by restoring saved
     * state; onCropCancelled uses it to gate the save button.
     */
    private boolean iconSaved;

    /**
     * Runs after a successful nickname save. The need-nickname flag is cleared before the flag
     * checks below. When LoginFlow.isSelfInfoGuideFromPaopao() is true it completes the guide;
     * otherwise it moves to gender, then birthday, and finishes if neither is needed.
     */
    final void proceedAfterSave() {
        PassportSpStore.setNeedNickname(false);
        if (LoginFlow.get().isSelfInfoGuideFromPaopao()) {
            completeSelfInfoGuide();
        } else if (PassportSpStore.isNeedGender()) {
            dismiss();
            GenderSelectFragment.show(activity);
        } else if (PassportSpStore.isNeedBirth()) {
            dismiss();
            BirthInfoFragment.show(activity);
        } else {
            finishActivity();
        }
    }

    /**
     * NicknameSaveCallback2 marks the controller as editing after a successful save, so closing
     * then finishes the activity. Before that, closing switches to LiteInfoDefaultFragment with
     * 200 and the current iconUrl.
     */
    final void handleClose() {
        AccountFlowHelper.hideKeyboard(activity);
        if (nicknameController.isEditing()) {
            finishActivity();
        } else {
            dismiss();
            LiteInfoDefaultFragment.show(activity, 200, iconUrl);
        }
    }

    /**
     * Save is disabled before the import starts; startWxLogin does not disable it.
     */
    final void startQqLogin() {
        saveView.setEnabled(false);
        avatarController.loginWithQQ();
    }

    final void startWxLogin() {
        avatarController.loginWithWechat();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start reads only the url argument and leaves iconSaved at its default; a
        // recreation restores both values written by onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                iconUrl = bundle.getString("lite_key_url");
            }
        } else {
            iconUrl = savedInstanceState.getString("lite_key_url");
            iconSaved = savedInstanceState.getBoolean("icon_saved");
        }
    }

    @Override
    public void onCropCancelled() {
        // Stores the typed name in LoginFlow, where createView reads it back, and enables save
        // only when both an avatar is saved and the name is non-empty. With iconSaved false, save
        // stays off whatever is typed.
        String nickname = nicknameController.nameEdit.getText().toString();
        LoginFlow.get().setCurrentEnterNickName(nickname);
        iconUrl = PassportUtils.getUserIcon();
        saveView.setEnabled(iconSaved && !TextUtils.isEmpty(nickname));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ImageUtils.clearTempFiles(activity, PersonalAvatarEditor.qqImageTempName);
    }

    @Override
    public void onNameError(String errorMessage) {
    }

    @Override
    public void onNicknameChanged(String nickname) {
        // Reuses the same save-button check that a cancelled crop runs.
        onCropCancelled();
    }

    @Override
    public void onPickCancelled() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads.
        outState.putString("lite_key_url", iconUrl);
        outState.putBoolean("icon_saved", iconSaved);
    }

    @Override
    public void showLoading() {
        saveView.setEnabled(false);
        activity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    @Override
    public void dismissLoading() {
        // Turns save back on without repeating the iconSaved and name check from onCropCancelled.
        saveView.setEnabled(true);
        activity.dismissLoadingBar();
    }

    @Override
    public void showMessage(String message) {
        // Any message from the avatar editor is taken as a finished avatar save. It sets iconSaved
        // and clears the need-icon flag, and the text itself is not shown.
        iconSaved = true;
        PassportSpStore.setNeedIcon(false);
    }

    @Override
    protected void handleBack() {
        handleClose();
    }

    protected View inflateContentView() {
        return View.inflate(activity, R.layout.psdk_half_info_name_and_avater, null);
    }

    /**
     * Every pingback of this screen is logged under this key, including those sent by its click
     * listeners.
     */
    protected String getPingbackKey() {
        return "psprt_embed_nkic";
    }

    protected void sendShowPingback() {
        PingbackSender.showL(getPingbackKey());
    }

    public static void show(LiteAccountActivity act, String uri) {
        newInstance(uri).showInActivity(act, "LiteEditInfoUINew");
    }

    public static NicknameEditFragment2 newInstance(String uri) {
        Bundle bundle = new Bundle();
        bundle.putString("lite_key_url", uri);
        NicknameEditFragment2 fragment = new NicknameEditFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView(Bundle savedInstanceState) {
        contentView = inflateContentView();
        titleView = contentView.findViewById(R.id.psdk_half_info_title);
        // The intent's title extra replaces the layout's title only when it is non-empty.
        String title = CommonUtils2.getStringExtra(activity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        closeView = contentView.findViewById(R.id.psdk_half_info_close);
        avatarView = contentView.findViewById(R.id.psdk_half_info_avatar);
        saveView = contentView.findViewById(R.id.psdk_half_info_save);
        EditText nameEdit = contentView.findViewById(R.id.psdk_half_info_edit_name);
        contentView.findViewById(R.id.psdk_half_info_nickanme).setVisibility(View.INVISIBLE);

        saveView.setOnClickListener(saveClickListener);
        // Stays off until onCropCancelled or dismissLoading turns it on.
        saveView.setEnabled(false);

        nicknameController = new NicknameViewHolder(activity, this);
        avatarController = new PersonalAvatarEditor(activity, this, this, contentView, savedInstanceState);
        avatarController.avatarView = avatarView;
        avatarController.nicknameInput = nameEdit;
        // A known url counts as an avatar that is already saved; otherwise the upload placeholder
        // is shown.
        if (!TextUtils.isEmpty(iconUrl)) {
            iconSaved = true;
            avatarView.setImageURI(Uri.parse(iconUrl));
        } else {
            avatarView.setImageResource(R.drawable.psdk_half_info_upload_img);
        }
        avatarView.setOnClickListener(new AvatarPickClickListener(this));

        // All of the holder's views are assigned before setupEditText runs.
        nicknameController.countText = (TextView) contentView.findViewById(R.id.psdk_half_info_edit_count);
        nicknameController.clearIcon = (ImageView) contentView.findViewById(R.id.psdk_half_info_edit_delete);
        nicknameController.tipText = (TextView) contentView.findViewById(R.id.psdk_half_info_nickname_already_used);
        nicknameController.nameEdit = nameEdit;

        // Restores a name typed earlier in the flow and places the cursor after it.
        if (!CommonUtils2.isEmpty(LoginFlow.get().getCurrentEnterNickName())) {
            nicknameController.nameEdit.setText(LoginFlow.get().getCurrentEnterNickName());
            nicknameController.nameEdit.setSelection(nicknameController.nameEdit.length());
        }
        nicknameController.setupEditText();

        nicknameController.nameEdit.setOnClickListener(new NicknameClickListener(this));
        nicknameController.clearIcon.setOnClickListener(new ClearNicknameClickListener(this));
        closeView.setOnClickListener(new CloseClickListener(this));

        // This import button is shown only when ThirdLoginChecker allows it; otherwise it is set
        // to GONE and takes no space.
        if (ThirdLoginChecker.canImportQqInfo(activity)) {
            contentView.findViewById(R.id.psdk_half_qq).setOnClickListener(new QqLoginClickListener(this));
        } else {
            contentView.findViewById(R.id.psdk_half_qq).setVisibility(View.GONE);
        }

        // The second import button needs both the client's login switch and ThirdLoginChecker; if
        // either is false, the button is hidden.
        boolean shouldHideWx = !(PassportApi2.client().sdkLogin().isWxLoginEnable() && ThirdLoginChecker.canImportWxInfo(activity));
        if (shouldHideWx) {
            contentView.findViewById(R.id.psdk_half_wx).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.psdk_half_wx).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.psdk_half_wx).setOnClickListener(new WxLoginClickListener(this));
        }

        ActivityTracker.adjustView(contentView);
        sendShowPingback();
        applyLayout(contentView);
        return contentView;
    }
}
