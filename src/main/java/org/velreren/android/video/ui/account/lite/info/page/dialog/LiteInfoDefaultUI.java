/*
 * Shows the default-profile choice: the user's current name and avatar, with options to keep them
 * or improve them. Keeping them goes to the first still-needed step, gender before birth, or
 * finishes the activity. Improving opens LiteSingleNicknameUI when the dialog was opened with
 * FROM_NICKNAME_SINGLE, and LiteEditInfoUINew with the passed image URL otherwise. Close and back
 * both finish the activity, first showing a publish hint toast when the conditions in
 * showPublishToastIfNeeded hold.
 */
package org.velreren.android.video.ui.account.lite.info.page.dialog;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.psdk.exui.R;

import org.velreren.android.video.ui.account.lite.LiteBaseFragment;
import psdk.view.PDV;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class LiteInfoDefaultUI extends LiteBaseFragment {
    public static final String TAG = "LiteInfoDefaultUI";
    public static final String KEY_FROM = "KEY_FROM";
    public static final String KEY_IMGURL = "KEY_IMG_URL";
    /**
     * Values for from. Only FROM_NICKNAME_SINGLE is tested for, so any other value, including the
     * default 0, opens the combined editor.
     */
    public static final int FROM_AVATAR_NICKNAME = 200;
    public static final int FROM_NICKNAME_SINGLE = 201;
    private View rootView;
    private TextView titleView;
    private ImageView closeView;
    private PDV avatarView;
    private TextView defaultTextView;
    private TextView confirmView;
    private TextView betterView;
    private int from;//从哪里进来
    private String imageUrl;

    public static void show(FragmentActivity activity, int from) {
        show(activity, from, null);
    }

    public static void show(FragmentActivity activity, int from, String imageUrl) {
        LiteInfoDefaultUI fragment = LiteInfoDefaultUI.newInstance(from, imageUrl);
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

    public static LiteInfoDefaultUI newInstance(int from, String imageUrl) {
        LiteInfoDefaultUI fragment = new LiteInfoDefaultUI();
        Bundle args = new Bundle();
        args.putInt(KEY_FROM, from);
        args.putString(KEY_IMGURL, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments even after a restore, because a fragment's arguments bundle is
        // kept across recreation.
        Bundle bundle = getArguments();
        if (bundle != null) {
            from = bundle.getInt(KEY_FROM);
            imageUrl = bundle.getString(KEY_IMGURL);
        }
    }

    private View createContentView() {
        return View.inflate(mActivity, R.layout.psdk_half_info_avater_nickname_default, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        rootView = createContentView();
        titleView = (TextView) rootView.findViewById(R.id.psdk_half_info_title);
        // A non-empty "title" extra on the host activity's intent replaces the layout's title.
        String title = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        closeView = (ImageView) rootView.findViewById(R.id.psdk_half_info_close);
        avatarView = (PDV) rootView.findViewById(R.id.psdk_half_info_avatar);
        defaultTextView = (TextView) rootView.findViewById(R.id.psdk_half_info_text_default);
        String name = PassportUtil.getUserName();
        // Puts the current user name into the default-text template.
        defaultTextView.setText(mActivity.getString(R.string.psdk_half_info_text_default, name));
        confirmView = (TextView) rootView.findViewById(R.id.psdk_half_info_confirm);
        betterView = (TextView) rootView.findViewById(R.id.psdk_half_info_better);

        // A passed URL is used first, then the user's current icon. If both are empty, the
        // layout's own image stays.
        if (!TextUtils.isEmpty(imageUrl)) {
            avatarView.setImageURI(Uri.parse(imageUrl));
        } else {
            String url = PassportUtil.getUserIcon();
            if (!TextUtils.isEmpty(url)) {
                avatarView.setImageURI(Uri.parse(url));
            }
        }

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each step checks its need flag at click time, so a step already completed is
                // skipped.
                if (PassportSpUtils.isNeedGender()) {
                    dismiss();
                    LiteGenderUI.show(mActivity);
                } else if (PassportSpUtils.isNeedBirth()) {
                    dismiss();
                    LiteBirthUI.show(mActivity);
                } else {
                    finishActivity();
                }
            }
        });

        betterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next dialog is shown before this one is dismissed.
                if (from == FROM_NICKNAME_SINGLE) {
                    LiteSingleNicknameUI.show(mActivity);
                } else {
                    LiteEditInfoUINew.show(mActivity, imageUrl);
                }
                dismiss();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast is decided before finishActivity runs, while the need flags still
                // reflect this session.
                showPublishToastIfNeeded();
                finishActivity();
            }
        });
        PViewConfig.apply(rootView);
        return createDialog(rootView);
    }

    /**
     * The toast shows only when all of these hold: isSelfInfoGuideFromPaopao is true,
     * isNeedShowToastAfterGuide is true, and a nickname or an icon is still needed.
     */
    private void showPublishToastIfNeeded() {
        if (LoginFlow.get().isSelfInfoGuideFromPaopao()) {
            boolean isNeedName = PassportSpUtils.isNeedNickname();
            boolean isNeedAvatar = PassportSpUtils.isNeedIcon();
            if (LoginFlow.get().isNeedShowToastAfterGuide() && (isNeedName || isNeedAvatar)) {
                // Uses the application context rather than mActivity, which is about to finish.
                PToast.toast(PL.app(), R.string.psdk_modify_nickname_and_icon_can_publish);
            }
        }
    }

    @Override
    protected void showLoading() {
        // Nothing is saved from this dialog, so loading only drives the activity's bar and no
        // button is toggled.
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    @Override
    protected void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    @Override
    protected void onBackKeyEvent() {
        // Back follows the same path as the close button, including the possible toast.
        showPublishToastIfNeeded();
        finishActivity();
    }
}
