/*
 * Single page that edits either the nickname or the self-introduction, chosen by a type in the
 * activity's extra Bundle. It fills the input with an imported or current value and attaches a
 * LimitTextWatcher. limitTextLength trims the text and updates the counter. It also loads a tip
 * text from the cache or the server, and can show nickname recommendations in a wrapping list. The
 * title-bar save button sends the value to the server behind a loading bar, and saveEdit writes
 * the new value into the current user. Back and exit go through confirmSaveOrExit, and
 * leaveConfirmed stops onKeyDown from catching the back key once leaving is settled.
 */
package app.passport.editinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.bean.NicknameRecInfo;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;

import app.account.ui.AccountFlowHelper;
import passport.core.PassportApi2;
import app.util.CommonUtils2;
import app.util.PassportSpStore;
import app.util.PingbackSender;
import app.passport.sdk.res.IdRes;
import app.passport.sdk.res.LayoutRes;
import app.passport.sdk.res.PsdkStringRes;
import account.ui.page.UiPageFragment;
import passport.ui.dialog.ConfirmDialog;
import psdk.view.PLL;

public class NicknameEditFragment extends UiPageFragment implements View.OnClickListener {

    /** Pingback 统计用的 rpage. */
    String pageTag;
    EditText inputEdit;
    ImageView clearIcon;
    TextView countTips;
    /**
     * 1 (EDIT_TYPE_NICKNAME) means nickname mode and any other value means self-introduction. The
     * field stays 0, which gives self-introduction mode, when the extra data is not a Bundle.
     */
    int editType;
    /**
     * Denominator of the counter: 30 for the nickname and 280 for the self-introduction.
     */
    int maxLength;
    /**
     * "0" while the matching need flag in PassportSpStore is still set, "1" otherwise; it is sent
     * with the show pingback and the save pingbacks.
     */
    String needFlag;

    private TextView tipsText;
    private RecyclerView recommendList;
    private PLL recommendLayout;

    /**
     * Initial text of the input; isTextChanged compares the current text against it.
     */
    private String importName;

    /**
     * Set by finishEdit. Once it is true, onKeyDown stops catching the back key and
     * confirmSaveOrExit finishes without asking.
     */
    boolean leaveConfirmed;

    @Override
    protected int getLayoutId() {
        return LayoutRes.psdk_fragment_edit_nickname_selfinfo;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View view) {
        // Only the nickname clear icon registers this fragment as its listener, so only that id is
        // handled.
        if (view.getId() == IdRes.psdk_iv_nickname_clear) {
            inputEdit.setText(null);
        }
    }

    /**
     * 根据 activity 额外的参数决定显示昵称或个人签名.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View rlNickname = view.findViewById(IdRes.rl_nickname);
        View rlSelfIntro = view.findViewById(IdRes.rl_self_intro);

        // A Bundle without the type key defaults to nickname mode; a missing import name stays
        // null.
        Object obj = activity.getExtraData();
        if (obj instanceof Bundle) {
            editType = ((Bundle) obj).getInt("KEY_EDIT_REAL_INFO_TYPE", EDIT_TYPE_NICKNAME);
            importName = ((Bundle) obj).getString("KEY_EDIT_INFO_IMPORT_NAME");
        }

        tipsText = view.findViewById(IdRes.psdk_tv_tips);
        recommendLayout = view.findViewById(IdRes.psdk_ll_nick_rec);
        final UserInfo userInfo = PassportApi2.user();

        if (editType == EDIT_TYPE_NICKNAME) {
            needFlag = PassportSpStore.isNeedNickname() ? "0" : "1";
            countTips = view.findViewById(IdRes.psdk_tv_nickname_num_tips);
            clearIcon = view.findViewById(IdRes.psdk_iv_nickname_clear);
            inputEdit = view.findViewById(IdRes.psdk_et_nickname);
            recommendList = view.findViewById(IdRes.psdk_nick_rec);
            inputEdit.setHint(PsdkStringRes.psdk_editinfo_good_name_hint);
            maxLength = MAX_NICKNAME_CHAR_2X;
            clearIcon.setOnClickListener(this);
            rlNickname.setVisibility(View.VISIBLE);
            rlSelfIntro.setVisibility(View.GONE);
            // With no import name, the account's current nickname is used, but only when a
            // nickname is no longer required.
            if (!PassportSpStore.isNeedNickname() && CommonUtils2.isEmpty(importName)) {
                importName = userInfo.getLoginResponse().uname;
            }
            pageTag = "nkname_edit";
        } else {
            needFlag = PassportSpStore.isNeedSelfIntro() ? "0" : "1";
            countTips = view.findViewById(IdRes.psdk_tv_self_intro_num_tips);
            inputEdit = view.findViewById(IdRes.psdk_et_self_intro);
            inputEdit.setHint(PsdkStringRes.psdk_editinfo_intro_hint);
            maxLength = MAX_SELFINTRO_CHAR_2X;
            rlNickname.setVisibility(View.GONE);
            rlSelfIntro.setVisibility(View.VISIBLE);
            // With no import name, the self-introduction falls back to the current one.
            if (CommonUtils2.isEmpty(importName)) {
                importName = userInfo.getLoginResponse().self_intro;
            }
            pageTag = "sign_edit";
        }
        PingbackSender.show(pageTag, needFlag);
        // The title bar is set up before the input gets its initial text, so the save button
        // already exists, disabled, at that point.
        setupTitleBar();
        loadEditInfoDes();
        bindInputListeners();
    }

    final void hideKeyboard() {
        AccountFlowHelper.hideKeyboard(activity);
    }

    private void loadEditInfoDes() {
        // A non-empty cached description is shown directly; otherwise it is requested and
        // TipsCallback receives the result.
        String desc = PassportSpStore.getEditInfoDes();
        if (CommonUtils2.isEmpty(desc)) {
            PassportApi.requestEditInfoDes(new TipsCallback(this));
        } else {
            showEditDes(desc);
        }
    }

    private void bindInputListeners() {
        // The watcher is attached before initInputText sets the imported text, so that text passes
        // through it too.
        inputEdit.addTextChangedListener(new LimitTextWatcher(this));
        initInputText();
    }

    /** 填入导入的昵称或个签, 并弹出键盘. */
    private void initInputText() {
        if (!TextUtils.isEmpty(importName)) {
            inputEdit.setText(importName);
            inputEdit.setSelection(inputEdit.getText().toString().length());
        } else {
            // With no import, no text is set, so the counter is set to 0/max by hand. clearIcon is
            // null in self-introduction mode, hence the check.
            countTips.setText("0/" + maxLength);
            if (clearIcon != null) {
                clearIcon.setVisibility(View.INVISIBLE);
            }
        }
        inputEdit.requestFocus();
        AccountFlowHelper.showKeyboard(inputEdit, activity);
    }

    private void setupTitleBar() {

        // Requires the host to be a PhoneAccountActivity, whose logo view and right text view
        // serve as back and save buttons.
        PhoneAccountActivity act = (PhoneAccountActivity) activity;

        ImageView backBtn = act.getLogoView();
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new BackClickListener2(this));

        TextView saveBtn = act.getRightTextView();
        saveBtn.setVisibility(View.VISIBLE);
        saveBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Save starts disabled; updateSaveEnabled turns it on once the text differs from
        // importName.
        saveBtn.setEnabled(false);
        saveBtn.setText(PsdkStringRes.psdk_phone_my_account_save);
        saveBtn.setOnClickListener(new SaveClickListener(this));
    }

    private boolean isTextChanged() {
        // A null importName counts as changed, because equals(null) is false.
        return !inputEdit.getText().toString().equals(importName);
    }

    /** 无编辑内容直接结束, 有编辑内容起弹窗确认. */
    final void tryExit() {
        AccountFlowHelper.hideKeyboard(activity);
        confirmSaveOrExit();
    }

    final void updateSaveEnabled() {
        TextView saveBtn = ((PhoneAccountActivity) activity).getRightTextView();
        saveBtn.setEnabled(isTextChanged());
    }

    private void confirmSaveOrExit() {
        // Returns when the fragment is not attached, since getString and the dialog need the host.
        if (!isAdded()) return;
        UserInfo userInfo = PassportApi2.user();
        // Compares with the account's stored value, not importName, so an imported value left
        // untouched still raises the prompt.
        String originInfo =
                editType == 1 ? userInfo.getLoginResponse().uname : userInfo.getLoginResponse().self_intro;
        String text = inputEdit.getText().toString();
        // Leaves without asking when the input is empty, when leaving was already confirmed, or
        // when the text matches the stored value.
        if (TextUtils.isEmpty(text) || leaveConfirmed || text.equals(originInfo)) {
            finishEdit();
        } else {
            // ConfirmClickListener is paired with the not-save label and RetryClickListener with
            // the save label.
            ConfirmDialog.showChoiceDialogWithoutTag(activity, null,
                    getString(PsdkStringRes.psdk_phone_my_account_is_save),
                    getString(PsdkStringRes.psdk_phone_my_account_not_save),
                    new ConfirmClickListener(this),
                    getString(PsdkStringRes.psdk_phone_my_account_save),
                    new RetryClickListener(this));
        }
    }

    final void finishEdit() {
        // Set before handleBackKey, so a back key that reaches onKeyDown is passed on instead of
        // starting tryExit again.
        leaveConfirmed = true;
        activity.handleBackKey();
    }

    final void saveEdit() {
        // Writes only the field that matches editType, clears that field's need flag, sends its
        // success pingback, and installs the edited user with setCurrentUser.
        UserInfo newUserInfo = PassportApi2.cloneUserInfo();
        String text = inputEdit.getText().toString();
        if (editType == 1) {
            newUserInfo.getLoginResponse().uname = text;
            PassportSpStore.setNeedNickname(false);
            PingbackSender.click("save_nkname_suc", "", pageTag, needFlag);
        } else {
            newUserInfo.getLoginResponse().self_intro = text;
            PassportSpStore.setNeedSelfIntro(false);
            PingbackSender.click("save_sign_suc", "", pageTag, needFlag);
        }
        PassportApi2.setCurrentUser(newUserInfo);
    }

    /** 本地校验输入内容长度. */
    final void validateAndSave() {
        String input = inputEdit.getText().toString();
        int textLength = PsdkUtils.getTextLength(input);
        // The nickname needs a measured length from 4 to 30 inclusive. The self-introduction has
        // only the 280 upper bound, so an empty one passes.
        if (editType == 1) {
            if (textLength > MAX_NICKNAME_CHAR_2X || textLength < MIN_NICKNAME_CHAR_2X) {
                PToast.toast(activity.getApplicationContext(),
                        PsdkStringRes.psdk_half_info_nickname_must_be_legal);
                return;
            }
            // The nickname goes in the first saveInfo argument and the self-introduction in the
            // second.
            saveInfo(input, "");
        } else {
            if (textLength > MAX_SELFINTRO_CHAR_2X) {
                PToast.toast(activity.getApplicationContext(), PsdkStringRes.psdk_intro_max);
                return;
            }
            saveInfo("", input);
        }
    }

    /** 裁剪输入内容. */
    final void limitTextLength(String editable, int maxLength) {
        String content = editable;

        // Drops one char from the end and re-measures until PsdkUtils.getTextLength is within the
        // limit, which leaves the longest prefix that fits.
        for (int textLength = PsdkUtils.getTextLength(content); textLength > maxLength;
             textLength = PsdkUtils.getTextLength(content)) {
            content = content.substring(0, content.length() - 1);
        }

        // The cursor is read before setText and then clamped to the trimmed length. For example, a
        // cursor at 35 in text cut to 30 chars moves to 30.
        int pos = inputEdit.getSelectionEnd();
        // The counter shows the maxLength field, not the parameter.
        countTips.setText(PsdkUtils.getTextLength(content) + "/" + this.maxLength);
        inputEdit.setText(content);
        pos = Math.min(pos, content.length());
        inputEdit.setSelection(pos);
    }

    final void showRecommendations(List<NicknameRecInfo> recInfos) {
        // Recommendations are laid out in rows from the left and wrap; a tap on one goes to
        // NicknameRecCallback.
        recommendLayout.setVisibility(View.VISIBLE);
        NicknameAdapter nicknameAdapter = new NicknameAdapter(recInfos, activity);
        nicknameAdapter.setOnNicknameClickListener(new NicknameRecCallback(this));
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(activity);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recommendList.setLayoutManager(flexboxLayoutManager);
        recommendList.setAdapter(nicknameAdapter);
        PingbackSender.click(null, "nick_recommend", pageTag);
    }

    /**
     * 保存或修改昵称或个人描述.
     *
     * @param name  昵称
     * @param intro 个人描述
     */
    private void saveInfo(String name, String intro) {
        UserInfo userInfo = PassportApi2.user();
        // Without a login response, nothing is sent and no loading bar appears.
        if (userInfo.getLoginResponse() == null) return;
        saveWithLoading(name, intro);
    }

    private void saveWithLoading(String name, String intro) {
        activity.showLoadingBar(getString(PsdkStringRes.psdk_tips_saving),
                false);
        // SaveInfoCallback2 receives the name, which is empty in self-introduction mode.
        PassportExtraApi.updateNicknameOrIntro(name, intro, new SaveInfoCallback2(this, name));
    }

    final void checkNickname(String input) {
        // NicknameRecommendCallback receives the server's recommendations for this input.
        PassportExtraApi.getNickRecommend(input, new NicknameRecommendCallback(this));
    }

    /** 根据请求结果填充说明文字. */
    final void showEditDes(String editDes) {
        try {
            // Expects a JSON array with one object per mode, each with a msg field. An empty msg
            // keeps the current tip, and a parse error is only logged.
            JSONArray array = new JSONArray(editDes);
            int index = editType == 1 ? 0 : 1; //index值 0为昵称 1为个人描述
            JSONObject object = PsdkJsonUtils.readObj(array, index);
            String tips = PsdkJsonUtils.readString(object, "msg");
            if (!CommonUtils2.isEmpty(tips)) {
                tipsText.setText(tips);
            }
        } catch (JSONException e) {
            PassportLog.d("PhoneEditRealInfoPage-->", e.getMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is caught until leaveConfirmed is set; after that it falls through to the
        // default handling.
        if (!leaveConfirmed && keyCode == KeyEvent.KEYCODE_BACK) {
            tryExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Limits are in PsdkUtils.getTextLength units, not String.length.
     */
    private static final int MAX_NICKNAME_CHAR_2X = 30;
    private static final int MIN_NICKNAME_CHAR_2X = 4;
    private static final int MAX_SELFINTRO_CHAR_2X = 280;
    private static final int EDIT_TYPE_NICKNAME = 1;
}
