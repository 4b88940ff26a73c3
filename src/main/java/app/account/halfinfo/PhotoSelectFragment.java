/*
 * Offers two image options for a new avatar and routes the outcome by the source code the page was
 * opened with. fromSource comes from the arguments on first creation and from saved state after
 * recreation; onSaveInstanceState writes it back under the same key. createView builds an
 * EditNameIconViewHolder presenter over the layout, and onActivityResult forwards every result to
 * it. A chosen path arriving in showMessage, the close button and the back key all end in
 * handleResult, which picks the next page from fromSource.
 */
package app.account.halfinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.edit.EditNameIconViewHolder;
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
 * 自定义选择照片的页面类
 */
public class PhotoSelectFragment extends LiteLoginBaseFragment implements AvatarEditView {

    //选择照片界面的根布局
    private View contentView;
    //选择照片界面的关闭按钮
    private ImageView closeButton;
    //选择照片界面头像的选择按钮
    private TextView imagesLeftText;
    //选择照片界面相册的按钮
    private TextView imagesRightText;
    private TextView titleText;
    //选择照片界面的回退按钮
    private ImageView backButton;
    //处理头像选择的presenter
    EditNameIconViewHolder presenter;
    //当前页面来自于进入的哪一个页面
    int fromSource;

    /**
     * 创建PhotoSelectFragment实例
     * @param from 当前页面来自于进入的哪一个页面
     * @return PhotoSelectFragment实例
     */
    public static PhotoSelectFragment newInstance(int from) {
        // The same key is used for saved state, so onCreate can read either bundle the same way.
        Bundle args = new Bundle();
        args.putInt("LitePhotoSelectUI_FROM", from);

        PhotoSelectFragment fragment = new PhotoSelectFragment();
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
        // The back key is treated like close: handleResult with a null path.
        handleResult(fromSource, null);
    }

    /**
     * 选择图片后的处理，按来源跳转
     * @param msg 选择的图片路径
     */
    @Override
    public void showMessage(String msg) {
        // The icon flag is cleared before routing, so it is already off when the next page opens.
        PassportSpStore.setNeedIcon(false);
        handleResult(fromSource, msg);
    }

    /**
     * 加载选择照片界面的布局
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
        // Each result goes to the presenter after the base class has seen it; the fragment itself
        // does not inspect the codes.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 选择照片界面创建时处理事件
     * @param savedInstanceState 传入的初始化数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved value wins over the arguments. With neither, fromSource stays
        // 0, which handleResult treats as an unknown source and finishes the activity.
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
        // Stored so onCreate can restore the source after the fragment is recreated.
        outState.putInt("LitePhotoSelectUI_FROM", fromSource);
    }

    /**
     * 选择照片界面显示加载页面处理事件
     */
    @Override
    public void showLoading() {
        // Only the bar is shown here; this page has no save button to disable.
        activity.showLoginLoadingBar(getString(PsdkStringRes.psdk_tips_saving));
    }

    /**
     * 根据来源页面决定选择图片后跳转的页面，其他来源直接结束
     * @param from 当前页面来自于进入的哪一个页面
     * @param path 选择的图片路径
     */
    final void handleResult(int from, String path) {
        // Source 1000 opens NicknameEditFragment2 and 1002 opens AvatarEditFragment, both with the
        // path; any other source finishes the whole activity. This page is dismissed before the
        // next one is shown.
        if (from != 1000) {
            // Example: from 1002 with "/a.jpg", this page is dismissed and AvatarEditFragment.show
            // receives "/a.jpg". From 0, the activity finishes.
            if (from != 1002) {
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
     * 创建选择照片界面的视图
     * @param bundle Bundle实例
     */
    @Override
    public View createView(Bundle bundle) {
        contentView = inflateLayout();

        // The presenter is created first because it takes the root view and saved bundle, and
        // AlbumOptionListener below reaches it through this field.
        presenter = new EditNameIconViewHolder(activity, this, this, contentView, bundle);

        closeButton = contentView.findViewById(IdRes.psdk_half_info_close);
        backButton = contentView.findViewById(IdRes.psdk_half_info_back);
        backButton.setVisibility(View.VISIBLE);
        imagesLeftText = contentView.findViewById(IdRes.psdk_half_info_images_left);
        imagesRightText = contentView.findViewById(IdRes.psdk_half_info_images_right);
        titleText = contentView.findViewById(IdRes.psdk_half_info_title);
        // A "title" extra on the activity's intent replaces the layout title; a missing or empty
        // extra leaves it.
        String providedTitle = CommonUtils2.getStringExtra(activity.getIntent(), "title");
        if (!TextUtils.isEmpty(providedTitle)) {
            titleText.setText(providedTitle);
        }

        // The left and right option texts get separate listeners; the right one asks the presenter
        // for permission using its view id.
        backButton.setOnClickListener(new IconBackClickListener(this));
        imagesLeftText.setOnClickListener(new PhotoClickListener(this));
        imagesRightText.setOnClickListener(new AlbumOptionListener(this));
        closeButton.setOnClickListener(new SelectCloseListener(this));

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
