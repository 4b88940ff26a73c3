/*
 * Runs the same photo-pick dialog flow as LitePhotoSelectUI, but with LiteSelectPhotoHelperHolder
 * as the helper and its own entry constants. Its TAG and FROM strings have the same values as the
 * other class's. The entry type is kept in the arguments and saved state. onUploadSuccess here
 * only routes the returned path through goNext and leaves the need-icon flag alone.
 * LiteSingeAvatarUI opens this dialog with FROM_SINGLE_AVATAR, and goNext reopens
 * LiteSingeAvatarUI with the picked path, so the user can keep picking until they save.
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

import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.psdk.exui.R;

import org.velreren.android.video.ui.account.editinfo.IEditInfoUI;
import org.velreren.android.video.ui.account.lite.LiteBaseFragment;
import org.velreren.android.video.ui.account.lite.info.page.helper.LiteSelectPhotoHelperHolder;

/**
 * 轻量版照片选择页面
 * 与LitePhotoSelectUI代码几乎一致
 */
public class LitePhotoSelectUIWithoutUpload extends LiteBaseFragment implements IEditInfoUI {

    public static final String TAG = "LitePhotoSelectUI";

    public static final String FROM = "LitePhotoSelectUI_FROM";

    /**
     * 从昵称、头像填写页进入
     */
    public static final int FROM_NICKNAME_ICON = 100;
    /**
     * 从单独上传头像进入
     */
    public static final int FROM_SINGLE_AVATAR = 102;

    /**
     * Stays 0 if the arguments are missing or lack the key, which goNext routes to finishActivity.
     */
    private int fromType;

    private View rootView;
    private TextView titleView;
    private LiteSelectPhotoHelperHolder helperHolder;
    private ImageView closeButton;  //关闭
    private ImageView backButton; //返回
    private TextView imagesLeftView;
    private TextView imagesRightView;

    public static void show(FragmentActivity activity,int fromType) {
        newInstance(fromType).show(activity.getSupportFragmentManager(), TAG);
    }

    public static LitePhotoSelectUIWithoutUpload newInstance(int fromType) {
        Bundle bundle = new Bundle();
        bundle.putInt(FROM, fromType);
        LitePhotoSelectUIWithoutUpload modifyPassWordUI = new LitePhotoSelectUIWithoutUpload();
        modifyPassWordUI.setArguments(bundle);
        return modifyPassWordUI;
    }

    protected View getContentView() {
        return View.inflate(mActivity, R.layout.psdk_half_info_pic_select, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the value comes from the arguments; after recreation the value saved
        // by onSaveInstanceState takes over.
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
        // Keeps the route across recreation so that back, close and upload still reach the same
        // screen.
        outState.putInt(FROM,fromType);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        rootView = getContentView();
        // Created before any listener is set, because the option clicks and onActivityResult call
        // it without a null check.
        helperHolder = new LiteSelectPhotoHelperHolder(mActivity,this,this,rootView,savedInstanceState);

        closeButton = (ImageView) rootView.findViewById(R.id.psdk_half_info_close);
        backButton = (ImageView) rootView.findViewById(R.id.psdk_half_info_back);
        imagesLeftView = (TextView) rootView.findViewById(R.id.psdk_half_info_images_left);
        imagesRightView = (TextView) rootView.findViewById(R.id.psdk_half_info_images_right);

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back hands an empty path to the next screen, while close and the back key hand
                // null.
                goNext(fromType,"");
            }
        });

        titleView = (TextView) rootView.findViewById(R.id.psdk_half_info_title);
        // Keeps the layout's default title unless the hosting activity's intent has a non-empty
        // "title" extra.
        String title = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        imagesLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper decides which option was tapped from the view id, so both listeners
                // pass it the same way.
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

        // Each result goes to the helper after the base fragment has processed it.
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
        // Forwards the path unchanged; with FROM_SINGLE_AVATAR it becomes the preview path in
        // LiteSingeAvatarUI.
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
        // For example, 100 dismisses and opens LiteEditInfoUINew, and 102 dismisses and opens
        // LiteSingeAvatarUI with the path. Every other value, including the default 0, finishes
        // the activity.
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
