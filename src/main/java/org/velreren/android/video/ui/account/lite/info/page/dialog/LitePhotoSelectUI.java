/*
 * Shows a half-screen dialog where the user picks a photo from one of two options, then routes to
 * the screen that opened it. Callers pass an entry type through show or newInstance. onCreate
 * reads it from the arguments on first creation and from saved state after recreation, and
 * onSaveInstanceState writes it back. onCreateDialog builds a LitePhotoHelperHolder with this
 * fragment as its callbacks; both options and every activity result are handed to that helper.
 * When onUploadSuccess is called, the need-icon flag is cleared and goNext sends the icon path to
 * the originating screen.
 */
package org.velreren.android.video.ui.account.lite.info.page.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.psdk.exui.R;

import org.velreren.android.video.ui.account.editinfo.IEditInfoUI;
import org.velreren.android.video.ui.account.lite.LiteBaseFragment;
import org.velreren.android.video.ui.account.lite.info.page.helper.LitePhotoHelperHolder;

public class LitePhotoSelectUI extends LiteBaseFragment implements IEditInfoUI {

    public static final String TAG = "LitePhotoSelectUI";

    /**
     * Key for the entry type, used both in the fragment arguments and in the saved instance state.
     */
    public static final String FROM = "LitePhotoSelectUI_FROM";

    /**
     * 从昵称、头像填写页进入
     */
    public static final int FROM_NICKNAME_ICON = 1000;
    /**
     * 从单独上传头像进入
     */
    public static final int FROM_SINGLE_AVATAR = 1002;

    /**
     * Stays 0 when the arguments are missing or lack the key, and goNext treats 0 as the default
     * case, which finishes the activity.
     */
    private int fromType;
    private View rootView; // 根View
    private TextView titleView; // 标题
    private LitePhotoHelperHolder helperHolder; // 上传一些需要用到的回调
    private ImageView closeButton;  // 关闭
    private ImageView backButton; //返回
    private TextView imagesLeftView;
    private TextView imagesRightView;

    public static void show(FragmentActivity activity,int fromType) {
        // Adds the dialog under TAG through the activity's support fragment manager.
        newInstance(fromType).show(activity.getSupportFragmentManager(), TAG);
    }

    public static LitePhotoSelectUI newInstance(int fromType) {
        Bundle bundle = new Bundle();
        bundle.putInt(FROM, fromType);
        LitePhotoSelectUI modifyPassWordUI = new LitePhotoSelectUI();
        modifyPassWordUI.setArguments(bundle);
        return modifyPassWordUI;
    }

    protected View getContentView() {
        return View.inflate(mActivity, R.layout.psdk_half_info_pic_select, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null saved state means first creation, so the caller's arguments are read; after
        // recreation the saved value is used instead.
        if(savedInstanceState == null){
            Bundle bundle = getArguments();
            if(bundle != null){
                fromType = bundle.getInt(FROM);
            }
        }else{
            fromType = savedInstanceState.getInt(FROM);
        }
    }

    @Override
    public void onSaveInstanceState( Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the entry type lets goNext route the same way after the fragment is recreated.
        outState.putInt(FROM,fromType);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        rootView = getContentView();
        // The helper must exist before the listeners below and onActivityResult run, since they
        // call it without a null check; it also receives the saved state.
        helperHolder = new LitePhotoHelperHolder(mActivity,this,this,rootView,savedInstanceState);

        closeButton = (ImageView) rootView.findViewById(R.id.psdk_half_info_close);
        backButton = (ImageView) rootView.findViewById(R.id.psdk_half_info_back);
        backButton.setVisibility(View.VISIBLE);
        imagesLeftView = (TextView) rootView.findViewById(R.id.psdk_half_info_images_left);
        imagesRightView = (TextView) rootView.findViewById(R.id.psdk_half_info_images_right);

        titleView = (TextView) rootView.findViewById(R.id.psdk_half_info_title);
        // Reads the title from the hosting activity's intent; a missing or empty extra keeps the
        // layout's own title text.
        String title = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back passes an empty path, while close and the back key pass null; both still go
                // through the same routing in goNext.
                goNext(fromType,"");
            }
        });

        imagesLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both options share this handler, and the helper tells them apart by the clicked
                // view's id.
                helperHolder.onClickRadioButton(v.getId());
            }
        });
        imagesRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helperHolder.onClickRadioButton(v.getId());
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goNext(fromType, null);
            }
        });

        return createDialog(rootView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes each result to the helper after the base class has seen it.
        helperHolder.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoading() {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    @Override
    protected void onBackKeyEvent() {
        goNext(fromType, null);
    }

    @Override
    public void unfreezeSaveButton() {

    }

    @Override
    public void onResultNotOK() {

    }

    @Override
    public void onUploadSuccess(String iconPath) {
        // Clears the need-icon flag before routing, so later steps see that an avatar is set.
        PassportSpUtils.setNeedIcon(false);
        goNext(fromType, iconPath);
    }

    @Override
    public void onTextChanged(String text) {

    }

    /**
     * 退出
     * @param type 来自哪个UI
     */
    private void goNext(int type, String iconPath) {
        // For example, fromType 1000 dismisses this dialog and opens LiteEditInfoUINew with the
        // path, and 1002 opens LiteSingeAvatarUI. Any other value, including 0, finishes the
        // activity. Dismissing first means only one of these dialogs is shown at a time.
        switch (type) {
            case FROM_NICKNAME_ICON:
                dismiss();
                LiteEditInfoUINew.show(mActivity, iconPath);
                break;
            case FROM_SINGLE_AVATAR:
                dismiss();
                LiteSingeAvatarUI.show(mActivity, iconPath);
                break;
            default:
                finishActivity();
                break;
        }
    }
}
