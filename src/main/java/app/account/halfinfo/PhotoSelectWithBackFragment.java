/*
 * Offers two image options for a new avatar and routes the outcome by the source code the page was
 * opened with. fromSource comes from the arguments on first creation and from saved state after
 * recreation. createView builds an AvatarPicker presenter over the layout, the option buttons pass
 * their ids to its onAvatarClick, and activity results go to onAvatarResult. A chosen path in
 * showMessage, the back and close buttons, and the back key all end in handleResult. Unlike
 * PhotoSelectFragment, it leaves the icon flag alone, which AvatarEditFragment.navigateNext clears
 * after a successful upload.
 */
package app.account.halfinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.edit.AvatarPicker;
import app.passport.editinfo.AvatarEditView;
import app.util.CommonUtils2;
import app.util.PingbackSender;
import com.iqiyi.pui.lite.LiteLoginBaseFragment;
import passport.res.IdRes;
import passport.res.LayoutRes;
import passport.res.PsdkStringRes;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

/**
 * 自定义选择照片的页面类
 */
public class PhotoSelectWithBackFragment extends LiteLoginBaseFragment implements AvatarEditView {

    //选择照片界面的根布局
    private View contentView;
    //选择照片界面的关闭按钮
    private ImageView closeButton;
    //选择照片界面头像的选择按钮
    private TextView imagesLeftText;
    //选择照片界面相册的按钮
    private TextView imagesRightText;
    //选择照片界面头像选择的回退按钮
    private ImageView backButton;
    //选择照片界面的标题文本
    private TextView titleText;
    //处理头像选择的presenter
    AvatarPicker presenter;
    //当前页面来自于进入的哪一个页面
    int fromSource;

    /**
     * 创建PhotoSelectWithBackFragment实例
     * @param from 当前页面来自于进入的哪一个页面
     * @return PhotoSelectWithBackFragment实例
     */
    public static PhotoSelectWithBackFragment newInstance(int from) {
        Bundle args = new Bundle();
        args.putInt("LitePhotoSelectUI_FROM", from);

        PhotoSelectWithBackFragment fragment = new PhotoSelectWithBackFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * 选择照片界面的加载页面消失处理事件
     */
    @Override
    public void dismissLoading() {
        activity.dismissLoadingBar();
    }

    /**
     * 选择照片界面的回退处理事件抽象方法的实现
     */
    @Override
    protected void handleBack() {
        // The back key passes null, the same as close; the back button passes "" instead.
        handleResult(fromSource, null);
    }

    /**
     * 选择图片后的处理，按来源跳转
     * @param msg 选择的图片路径
     */
    @Override
    public void showMessage(String msg) {
        // Routes straight on, without touching the stored icon flag.
        handleResult(fromSource, msg);
    }

    /**
     * 选择照片界面加载布局
     * @return  View
     */
    protected View inflateLayout() {
        return View.inflate(activity, LayoutRes.psdk_half_info_pic_select, null);
    }

    /**
     * 照片选择界面点击事件处理的回调函数
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 结果数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the presenter's onAvatarResult after the base class; the fragment does not
        // inspect the codes itself.
        presenter.onAvatarResult(requestCode, resultCode, data);
    }

    /**
     * 选择照片界面创建时处理事件
     * @param savedInstanceState 传入的初始化数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved value wins over the arguments. With neither, fromSource stays
        // 0 and handleResult finishes the activity.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args != null) {
                fromSource = args.getInt("LitePhotoSelectUI_FROM");
            }
        } else {
            fromSource = savedInstanceState.getInt("LitePhotoSelectUI_FROM");
        }
    }

    /**
     * 选择照片界面保存Bundle数据的处理事件
     * @param outState 初始化数据
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so onCreate can restore the source after recreation.
        outState.putInt("LitePhotoSelectUI_FROM", fromSource);
    }

    /**
     * 选择照片界面显示加载页面处理事件
     */
    @Override
    public void showLoading() {
        activity.showLoginLoadingBar(getString(PsdkStringRes.psdk_tips_saving));
    }

    /**
     * 根据来源页面决定选择图片后跳转的页面，其他来源直接结束
     * @param from 当前页面来自于进入的哪一个页面
     * @param path 选择的图片路径
     */
    final void handleResult(int from, String path) {
        // Source 100 opens NicknameEditFragment2 and 102 opens AvatarEditFragment, both with the path;
        // any other source finishes the whole activity. This page is dismissed before the next one
        // is shown.
        if (from != 100) {
            // Example: AvatarEditFragment.openAlbumPicker opens this page with 102, so picking
            // "/a.jpg" returns there with "/a.jpg". The back button returns with "", which shows
            // the placeholder. From 0, the activity finishes.
            if (from != 102) {
                finishActivity();
            } else {
                dismiss();
                AvatarEditFragment.show(activity, path);
            }
        } else {
            dismiss();
            NicknameEditFragment2.show(activity, path);
        }
    }

    /**
     * 显示选择照片页面
     * @param activity LiteAccountActivity实例
     * @param from 当前页面来自于进入的哪一个页面
     */
    public static void show(LiteAccountActivity activity, int from) {
        newInstance(from).showInActivity(activity, "LitePhotoSelectUI");
    }

    /**
     * 选择照片界面显示处理事件
     * @param bundle 当前页面的临时数据
     */
    @Override
    public View createView(Bundle bundle) {
        contentView = inflateLayout();

        // The presenter is built before the listeners because PhotoOptionListener and
        // AlbumPickListener reach it through this field.
        presenter = new AvatarPicker(activity, this, this, contentView, bundle);

        closeButton = contentView.findViewById(IdRes.psdk_half_info_close);
        backButton = contentView.findViewById(IdRes.psdk_half_info_back);
        imagesLeftText = contentView.findViewById(IdRes.psdk_half_info_images_left);
        imagesRightText = contentView.findViewById(IdRes.psdk_half_info_images_right);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new BackClickListener(this));
        titleText = contentView.findViewById(IdRes.psdk_half_info_title);
        // A "title" extra on the activity's intent replaces the layout title; a missing or empty
        // extra leaves it.
        String providedTitle = CommonUtils2.getStringExtra(activity.getIntent(), "title");
        if (!TextUtils.isEmpty(providedTitle)) {
            titleText.setText(providedTitle);
        }

        imagesLeftText.setOnClickListener(new PhotoOptionListener(this));
        imagesRightText.setOnClickListener(new AlbumPickListener(this));
        closeButton.setOnClickListener(new CloseOptionListener(this));

        PingbackSender.showL("psprt_embed_icon_upload");

        applyLayout(contentView);

        return contentView;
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
    public void onCropCancelled() {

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
    public void onNicknameChanged(String name) {

    }
}
