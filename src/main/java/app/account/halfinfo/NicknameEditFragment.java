/*
 * Lets the user type a nickname, saves it, and then moves to the next profile step. createView
 * attaches the field, count, clear icon and hint views to a NicknameViewHolder and prefills the
 * field from the nickname kept in LoginFlow. onNicknameChanged forwards to onCropCancelled, which
 * copies the text into LoginFlow and enables save only for non-empty input. Saving goes through
 * NicknameSaveListener and NicknameSaveCallback, which bracket the request with showLoading and
 * dismissLoading. On success they call navigateNext.
 */
package app.account.halfinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginFlow;
import app.account.edit.NicknameViewHolder;
import app.passport.editinfo.AvatarEditView;
import app.util.CommonUtils2;
import app.util.PingbackSender;
import app.util.PassportSpStore;
import com.iqiyi.pui.lite.LiteLoginBaseFragment;
import passport.res.IdRes;
import passport.res.LayoutRes;
import passport.res.PsdkStringRes;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

/**
 * 自定义页面编辑昵称的页面类
 */
public class NicknameEditFragment extends LiteLoginBaseFragment implements AvatarEditView {

    //编辑昵称的页面根布局
    private View contentView;
    //编辑昵称页面的关闭按钮
    private ImageView closeButton;
    //编辑昵称页面的保存按钮
    private TextView saveButton;
    //编辑昵称页面的文本编辑框
    NicknameViewHolder editor;
    //编辑昵称页面的标题文本
    private TextView titleText;
    //点击保存按钮后执行的NicknameSaveListener实例
    private View.OnClickListener saveListener = new NicknameSaveListener(this);

    /**
     * 编辑昵称的页面布局
     * @return View
     */
    private View inflateLayout() {
        return View.inflate(activity, LayoutRes.psdk_half_info_single_nickname, null);
    }

    /**
     * 跳转到下一个资料填写页面（性别或出生年月），否则结束
     */
    final void navigateNext() {
        // The nickname step is cleared first so the stored flags stop asking for it. The checks
        // then run in order: guide flag, gender, birth. With none pending, the activity is
        // finished.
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
     * 完成编辑昵称页面的回退功能
     */
    final void goBackOrFinish() {
        // NicknameSaveCallback sets the editor's editing flag after a successful save. When
        // isEditing reports true, close ends the activity; otherwise this page is replaced by
        // LiteInfoDefaultFragment with source 201.
        if (editor.isEditing()) {
            finishActivity();
        } else {
            dismiss();
            //返回至资料填写页面
            LiteInfoDefaultFragment.show(activity, 201);
        }
    }

    /**
     * 记录输入的昵称并更新保存按钮状态
     */
    @Override
    public void onCropCancelled() {
        // Reads the live field text on each call, so LoginFlow and the save button follow what is
        // typed; an empty field disables save.
        String input = editor.nameEdit.getText().toString();
        //设置本地当前用户的昵称
        LoginFlow.get().setCurrentEnterNickName(input);
        //输入值长度>0时可用
        saveButton.setEnabled(!TextUtils.isEmpty(input));
    }

    /**
     * 隐藏编辑昵称页面的加载框
     */
    @Override
    public void dismissLoading() {
        // Re-enables save after any request outcome, whether the callback succeeded or failed.
        saveButton.setEnabled(true);
        activity.dismissLoadingBar();
    }

    /**
     * 编辑昵称界面的返回处理事件
     */
    @Override
    protected void handleBack() {
        goBackOrFinish();
    }

    /**
     * 显示编辑昵称页面的加载框
     */
    @Override
    public void showLoading() {
        // Save is disabled while the request runs, so a second tap cannot send another update.
        saveButton.setEnabled(false);
        activity.showLoginLoadingBar(getString(PsdkStringRes.psdk_tips_saving));
    }

    /**
     * 显示编辑昵称页面
     * @param activity LiteAccountActivity实例
     */
    public static void show(LiteAccountActivity activity) {
        // No arguments are passed; the starting text comes from LoginFlow when createView runs.
        new NicknameEditFragment().showInActivity(activity, "LiteSingleNicknameUI");
    }

    /**
     * 实现昵称改变
     * @param name 昵称名称
     */
    @Override
    public void onNicknameChanged(String name) {
        // All the change handling lives in onCropCancelled, so both callbacks keep LoginFlow and
        // the save button in step.
        onCropCancelled();
    }

    /**
     * 此页面无需处理
     */
    @Override
    public void onPickCancelled() {

    }

    /**
     * 此页面无需处理
     */
    @Override
    public void onNameError(String error) {

    }

    /**
     * 此页面无需处理
     */
    @Override
    public void showMessage(String msg) {

    }

    /**
     * 创建编辑昵称页面的视图
     * @param bundle Bundle实例
     */
    @Override
    public View createView(Bundle bundle) {
        contentView = inflateLayout();
        titleText = contentView.findViewById(IdRes.psdk_half_info_title);
        String providedTitle = CommonUtils2.getStringExtra(activity.getIntent(), "title");
        if (!TextUtils.isEmpty(providedTitle)) {
            titleText.setText(providedTitle);
        }
        closeButton = contentView.findViewById(IdRes.psdk_half_info_close);
        saveButton = contentView.findViewById(IdRes.psdk_half_info_save);

        // saveListener is built by the field initializer, so the same instance exists before
        // createView and is reused if the view is created again.
        saveButton.setOnClickListener(saveListener);
        closeButton.setOnClickListener(new NicknameCloseListener(this));

        // The four views are attached to the holder before setupEditText and the listener setup
        // below, which use nameEdit and clearIcon.
        editor = new NicknameViewHolder(activity, this);
        editor.countText = contentView.findViewById(IdRes.psdk_half_info_edit_count);
        editor.clearIcon = contentView.findViewById(IdRes.psdk_half_info_edit_delete);
        editor.tipText = contentView.findViewById(IdRes.psdk_half_info_nickname_already_used);
        editor.nameEdit = contentView.findViewById(IdRes.psdk_half_info_edit_name);

        // A nickname kept in LoginFlow from earlier input is restored, with the cursor placed at
        // its end; otherwise the field keeps its layout text.
        if (!CommonUtils2.isEmpty(LoginFlow.get().getCurrentEnterNickName())) {
            editor.nameEdit.setText(LoginFlow.get().getCurrentEnterNickName());
            editor.nameEdit.setSelection(editor.nameEdit.length());
        }
        //初始化昵称编辑框
        editor.setupEditText();
        //设置点击编辑框的PingbackSender.clickL提示事件
        editor.nameEdit.setOnClickListener(new NicknameFieldListener(this));
        //设置点击清空按钮的清空事件
        editor.clearIcon.setOnClickListener(new NicknameClearListener(this));

        PingbackSender.showL("psprt_embed_nkname");

        applyLayout(contentView);

        return contentView;
    }
}
