/*
 * Re-login page that shows the last user's avatar and account name and offers one button for the
 * third-party way they last used. On view creation it binds views, fills them from
 * PassportApi2.user() and LoginWayStore, notifies the client listener, sends the show pingback and
 * calls the finger-guide hook. bindLastLoginWay stores a byte code 1 to 4 as the submit layout's
 * tag, and dispatchSnsLogin reads that tag to start the matching login through OtherLoginWayView.
 * If the stored way is empty, unparsable, unknown or unavailable, the page switches to SMS login.
 */
package app.login.qr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import app.account.ui.AccountFlowHelper;
import passport.core.PassportApi2;
import app.util.CommonUtils2;
import app.util.LoginWayStore;
import app.login.finger.FingerLoginHelper;
import account.ui.page.PhoneBaseFragment;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import psdk.view.OtherLoginWayView;
import psdk.view.PDV;

public class ResnsLoginFragment extends PhoneBaseFragment {

    private PDV avatarView;
    private TextView reloginNameView;
    private TextView submitView;
    private View submitLayout;
    private OtherLoginWayView otherWayView;

    /**
     * Returns without starting anything when the tag is null or not a Byte; codes outside 1 to 4
     * fall through the switch with no effect.
     */
    final void dispatchSnsLogin() {
        Object snsType = submitLayout.getTag();

        if (!(snsType instanceof Byte)) {
            return;
        }

        switch ((byte)snsType) {
            case 1:
                otherWayView.startWxLogin(activity, false);
                break;
            case 2:
                otherWayView.startQqLogin(activity);
                break;
            case 3:
                otherWayView.startWeiboLogin(activity);
                break;
            case 4:
                otherWayView.startBaiduLogin(activity);
                break;
        }
    }

    /**
     * 再登录展示
     */
    private void bindLastLoginWay() {
        // An empty last icon falls back to the bundled login image; otherwise the icon URL is
        // shown in a circle.
        UserInfo info = PassportApi2.user();
        if (!CommonUtils2.isEmpty(info.getLastIcon())) {
            RoundingParams params = new RoundingParams();
            params.setRoundAsCircle(true);
            GenericDraweeHierarchy hierarchy = avatarView.getHierarchy();
            // The view may have no hierarchy yet, so one is built from the resources and the
            // circle rounding applies either way.
            if (hierarchy == null) {
                hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                        .build();
            }
            hierarchy.setRoundingParams(params);
            avatarView.setHierarchy(hierarchy);
            avatarView.setImageURI(Uri.parse(info.getLastIcon()));
        } else {
            avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
        }
        reloginNameView.setText(info.getUserAccount());

        // Stored as a string and parsed to an int: an empty value and a failed parse both end in
        // the SMS fallback, since a failed parse leaves way at 0, which no case matches.
        String loginWay = LoginWayStore.getLastLoginWay();

        boolean showSnsLogin = false;
        if (PsdkUtils.isNotEmpty(loginWay)) {
            int way = 0;
            try {
                way = Integer.parseInt(loginWay);
            } catch (NumberFormatException e) {
                // do nothing
            }
            // Each case sets the tag, text and left icon for one way; e.g. a stored "4" with
            // isQqLoginEnabled true sets tag 2 and the resns_qq text.
            switch (way) {
                case 29: {
                    // false skips the installed-app check, so only the enable flags decide.
                    if (ThirdLoginChecker.isWxLoginAvailable(activity, false)) {
                        //first is wechat
                        submitLayout.setTag((byte) 1);
                        submitView.setText(R.string.psdk_resns_wx);
                        submitView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_wx, 0, 0, 0);
                    } else {
                        showSnsLogin = true;
                    }
                    break;
                }
                case 4: {
                    if (otherWayView.isQqLoginEnabled()) {
                        //first is qq
                        submitLayout.setTag((byte) 2);
                        submitView.setText(R.string.psdk_resns_qq);
                        submitView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_qq, 0, 0, 0);
                    } else {
                        showSnsLogin = true;
                    }
                    break;
                }
                case 2: {
                    if (otherWayView.isWeiboLoginEnabled()) {
                        //first is weibo
                        submitLayout.setTag((byte) 3);
                        submitView.setText(R.string.psdk_resns_wb);
                        submitView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_wb, 0, 0, 0);
                    } else {
                        showSnsLogin = true;
                    }
                    break;
                }
                // Code 1 has no availability check, so it always gets tag 4 and never falls back.
                case 1: {
                    //first is baidu
                    submitLayout.setTag((byte) 4);
                    submitView.setText(R.string.psdk_resns_bd);
                    submitView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_bd, 0, 0, 0);
                    break;
                }
                default:
                    showSnsLogin = true;
                    break;
            }
        } else {
            // 异常的话，默认切换到手机短信登录
            showSnsLogin = true;
        }
        // The fallback only opens the SMS login page; nothing set above is undone.
        if (showSnsLogin) {
            activity.showPageWithAnimation(UiId.LOGIN_SMS.ordinal(), true, null);
        }
    }

    @Override
    protected int getLayoutId() {
        // The page tag is set as a side effect each time the layout id is requested.
        LoginFlow.get().setPageTag("LoginByResnsUI");
        return R.layout.psdk_login_resns;
    }

    @Override
    public String getPageName() {
        return "LoginByResnsUI";
    }

    @Override
    public String getPingbackRpage() {
        return "re_sns_login";
    }

    public void initViews() {
        // Only looks up and wires views; bindLastLoginWay fills them later and relies on the
        // fields set here.
        TextView protocolView = rootView.findViewById(R.id.psdk_tv_protocol);
        AccountFlowHelper.setProtocolText(activity, protocolView);

        avatarView = rootView.findViewById(R.id.phone_avatar_icon);
        reloginNameView = rootView.findViewById(R.id.tv_relogin_name);
        submitView = rootView.findViewById(R.id.tv_submit);
        submitLayout = rootView.findViewById(R.id.rl_submit);
        submitLayout.setOnClickListener(new BackClickListener(this));

        otherWayView = rootView.findViewById(R.id.other_way_view);
        otherWayView.setFragment(this);

        showRegisterLink();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // otherWayView stays null until initViews runs, hence the check before forwarding the
        // result.
        if (otherWayView != null) {
            otherWayView.handleFacebookResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (otherWayView != null) {
            otherWayView.release();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showRegisterLink();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView must be set before initViews finds views through it, and initViews must run
        // before bindLastLoginWay uses those fields.
        this.rootView = view;
        initViews();
        bindLastLoginWay();
        PassportApi2.client().listener().onLoginUiCreated(activity.getIntent(), getPingbackRpage());
        sendShowPingback();
        openAccountPage(activity);
    }

    /**
     * Subclasses may override this hook; the default cast requires a PhoneAccountActivity host.
     */
    protected void openAccountPage(Activity activity) {
        FingerLoginHelper.showFingerGuide((PhoneAccountActivity) activity);
    }
}
