/*
 * Shows a chosen local image as the avatar preview and uploads it when save is tapped. newInstance
 * stores the path under "lite_key_url", and onCreate reads it back into imageUrl. createView wires
 * the save, avatar and close buttons to listeners that call uploadAvatar, openAlbumPicker and
 * goBack. Upload results come back on the main looper through AvatarHandler. That handler hides
 * the loading bar and, on success, calls updateLocalIcon and then navigateNext. showLoading and
 * dismissLoading bracket the upload by toggling the save button.
 */
package app.account.halfinfo;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import app.passport.editinfo.AvatarUploader;
import app.util.CommonUtils2;
import app.util.PingbackSender;
import app.util.PassportSpStore;
import passport.core.PassportApi2;
import com.iqiyi.pui.lite.LiteLoginBaseFragment;
import passport.res.DrawableRes;
import passport.res.IdRes;
import passport.res.LayoutRes;
import passport.res.PsdkStringRes;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.video.module.icommunication.ModuleManager;
import psdk.view.PDV;

/**
 * 自定义上传头像的页面类
 */
public class AvatarEditFragment extends LiteLoginBaseFragment {

    //上传头像的根布局
    private View contentView;
    //上传头像的关闭按钮
    private ImageView closeButton;
    //上传头像的头像按钮
    private PDV avatarView;
    //上传头像的保存按钮
    private TextView saveButton;
    //上传头像页面的标题文本
    private TextView titleText;
    //上传图片的本地路径
    String imageUrl;
    //接收头像上传结果的handler
    private Handler handler = new AvatarHandler(this, Looper.getMainLooper());

    /**
     * 创建AvatarEditFragment实例
     * @param url 要包装的Bundle目标地址
     * @return AvatarEditFragment实例
     */
    public static AvatarEditFragment newInstance(String url) {
        // onCreate reads this key back into imageUrl; a null or empty url makes createView show
        // the placeholder drawable instead of a preview.
        Bundle args = new Bundle();
        args.putString("lite_key_url", url);

        AvatarEditFragment fragment = new AvatarEditFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * 上传头像的页面布局创建
     * @return View
     */
    private View inflateLayout() {
        return View.inflate(activity, LayoutRes.psdk_half_info_single_avatar, null);
    }

    /**
     * 上传头像的下一个页面跳转
     */
    final void navigateNext() {
        // The icon step is marked done before branching, so the later pages no longer see it as
        // pending. The checks run in order: the Paopao guide flag first, then gender, then birth.
        // If none holds, this method does nothing more.
        PassportSpStore.setNeedIcon(false);
        if (LoginFlow.get().isSelfInfoGuideFromPaopao()) {
            completeSelfInfoGuide();
        } else if (PassportSpStore.isNeedGender()) {
            dismiss();
            GenderSelectFragment.show(activity);
        } else if (PassportSpStore.isNeedBirth()) {
            dismiss();
            BirthInfoFragment.show(activity);
        }
    }

    /**
     * 上传头像方法
     * @param url 上传头像的本地图片路径
     */
    final void uploadAvatar(String url) {
        //图片地址非空
        if (!CommonUtils2.isEmpty(url)) {
            // The uploader gets this page's handler, which is bound to the main looper, so its
            // results arrive as AvatarHandler messages on the UI thread.
            AvatarUploader data = new AvatarUploader();
            //设置接收上传结果的handler
            data.setHandler(handler);
            //图片地址非空
            if (!CommonUtils2.isEmpty(url)) {
                //显示加载框
                showLoading();
                //获取当前用户信息
                UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
                //使用帐号cookie上传头像
                data.uploadAvatar(url, userInfo.getLoginResponse().cookie_qencry);
            }
        }
    }

    /**
     * 跳转到选择照片页面
     */
    final void openAlbumPicker() {
        // This page is dismissed before the picker opens. Source 102 makes
        // PhotoSelectWithBackFragment.handleResult come back to AvatarEditFragment with the picked
        // path.
        dismiss();
        PhotoSelectWithBackFragment.show(activity, 102);
    }

    /**
     * 返回方法
     */
    final void goBack() {
        // Ends the whole hosting activity rather than returning to an earlier page; handleBack and
        // AvatarCancelListener both come through here.
        finishActivity();
    }

    /**
     * 显示上传头像过程中的加载框
     */
    public void showLoading() {
        //设置保存按钮的可点击性为false
        saveButton.setClickable(false);
        activity.showLoginLoadingBar(getString(PsdkStringRes.psdk_tips_saving));
    }

    /**
     * 加载框消失
     */
    public void dismissLoading() {
        //设置保存按钮的启用性和可点击性为true
        saveButton.setEnabled(true);
        // Both flags are restored because showLoading cleared clickable, while createView enables
        // save only when an image path exists.
        saveButton.setClickable(true);
        activity.dismissLoadingBar();
    }

    /**
     * 显示上传头像页面
     * @param activity 当前页面的LiteAccountActivity实例
     * @param url 所加载的本地图片的地址
     */
    public static void show(LiteAccountActivity activity, String url) {
        newInstance(url).showInActivity(activity, "LiteSingeAvatarUI");
    }

    /**
     * 回退抽象方法的具体实现
     */
    @Override
    protected void handleBack() {
        goBack();
    }

    /**
     * 更新本地头像
     * @param icon 图标
     */
    public void updateLocalIcon(String icon) {
        //将当前用户的头像设置为icon
        UserInfo userInfo = PassportApi2.cloneUserInfo();
        // Works on a clone and stores it back with setCurrentUser. If the clone has no login
        // response, the icon is dropped but the clone is still stored.
        if (userInfo.getLoginResponse() != null) {
            userInfo.getLoginResponse().icon = icon;
        }
        PassportApi2.setCurrentUser(userInfo);
    }

    /**
     * 上传头像页面创建配置
     * @param savedInstanceState 传入的初始化数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            imageUrl = data.getString("lite_key_url");
        }
    }

    /**
     * 创建上传头像页面的视图
     * @param bundle Bundle实例
     */
    @Override
    public View createView(Bundle bundle) {
        contentView = inflateLayout();
        closeButton = contentView.findViewById(IdRes.psdk_half_info_close);
        avatarView = contentView.findViewById(IdRes.psdk_half_info_avatar);
        saveButton = contentView.findViewById(IdRes.psdk_half_info_save);
        titleText = contentView.findViewById(IdRes.psdk_half_info_title);
        // A "title" extra on the hosting activity's intent replaces the layout's title; a missing
        // or empty extra leaves it unchanged.
        String providedTitle = CommonUtils2.getStringExtra(activity.getIntent(), "title");
        if (!TextUtils.isEmpty(providedTitle)) {
            titleText.setText(providedTitle);
        }
        //图片地址不为空
        if (!TextUtils.isEmpty(imageUrl)) {
            //加载图片到avatarView所在的资源
            avatarView.setImageURI(Uri.parse("file://" + imageUrl));
            //设置保存按钮启用
            saveButton.setEnabled(true);
        } else {
            // With no path, save keeps whatever enabled state the layout gives it, since
            // setEnabled(true) runs only in the branch above.
            avatarView.setImageResource(DrawableRes.psdk_half_info_upload_img);
        }

        saveButton.setOnClickListener(new SaveAvatarListener(this));

        //设置头像的点击事件
        avatarView.setOnClickListener(new AvatarPickListener(this));
        closeButton.setOnClickListener(new AvatarCancelListener(this));

        PingbackSender.showL("psprt_embed_icon");
        applyLayout(contentView);

        return contentView;
    }
}
