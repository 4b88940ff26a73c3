/*
 * Test screen for the passport SDK. On creation it builds a login button and a five-entry menu
 * grid, shows the current login state, and starts an auth check that renews the auth cookie on
 * success or opens the re-login guide on failure. It then requests a fingerprint key and triggers
 * an interflow silent login. A UserTracker keeps the button in step with later user changes until
 * onDestroy stops it. The menu opens the account and security page or a log search page, copies
 * fixed text to the clipboard, or logs out; its first entry does nothing.
 */
package org.velreren.android.video.ui.account;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.iqiyi.passportsdk.interflow.InterflowSdk;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;

import app.account.ui.AccountFlowHelper;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.util.CommonUtils2;
import app.util.FingerPrintHelper;
import app.account.passport.res.IdRes;
import app.account.passport.res.LayoutRes;
import passport.ui.dialog.ConfirmDialog;

import org.velreren.android.video.ui.account.dialog.GuideReLoginActivity;
import org.velreren.video.module.event.passport.UserTracker;

public class PassportTestActivity extends Activity {
    private Button loginButton;
    private GridView menuGrid;
    private UserTracker userTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils2.setOrientation(this);
        setContentView(LayoutRes.psdk_activity_test_passport);

        // initViews must run before updateLoginButton, which reads loginButton.
        initViews();

        // Each user change redraws the button from the new user info; this tracker is paired with
        // stopTracking in onDestroy.
        userTracker = new UserTracker() {
            @Override
            protected void onCurrentUserChanged(UserInfo newUserInfo, UserInfo oldUserInfo) {
                updateLoginButton(newUserInfo);
            }
        };

        // Sets the button once for the user present now, instead of waiting for a change callback.
        updateLoginButton(PassportApi2.user());

        authenticateUser();

        FingerPrintHelper.requestFingerPrint(); // 请求fingerPrintKey
        InterflowSdk.silentLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        userTracker.stopTracking();
    }

    private void initViews() {
        loginButton = (Button) findViewById(IdRes.bt_login);

        menuGrid = (GridView) findViewById(IdRes.gv_main);
        menuGrid.setAdapter(new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_list_item_1, new String[]{
                        "换肤",
                        "账号与安全页",
                        "最近的passport接口log",
                        "wiki",
                        "退登"
                }
        ));

        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of the string array above; position 0 has no action,
                // and any position outside 0 to 4 is ignored.
                switch (position) {
                    case 0:
                        break;

                    case 1:
                        AccountFlowHelper.startPhoneAccount(getActivity(), -2, false, -1);
                        break;

                    case 2:
                        Intent i = new Intent();
                        // Starts the log screen by class name within this package and passes this
                        // activity's class name as the text extra.
                        i.setClassName(getPackageName(), "org.velreren.android.video.activitys.SearchLogActivity");
                        i.putExtra("text", PassportTestActivity.class.getName());
                        startActivity(i);
                        break;

                    case 3: // 点击之后复制到粘贴板
                        // The clip has no label, and the toast echoes the same fixed text.
                        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        manager.setPrimaryClip(ClipData.newPlainText(null, "Demo demo"));
                        PToast.toast(getActivity(), "已复制:" + "Demo demo");
                        break;

                    case 4:
                        PassportApi2.logout();
                        break;
                }
            }
        });
    }

    /**
     * 更新登录按钮.
     *
     * @param info 用户信息
     */
    private void updateLoginButton(final UserInfo info) {
        // The branch follows PassportApi2.isLogin(), not info; info is only captured for the
        // dialog text.
        if (PassportApi2.isLogin()) {
            loginButton.setText("查看用户信息");
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialog.showTitledDialog(getActivity(), info.toString(), null, "");
                }
            });
        } else {
            loginButton.setText("未登录");
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountFlowHelper.startPhoneAccount(getActivity(), 1, false, -1);
                }
            });
        }
    }

    /**
     * 验证登录.
     */
    private void authenticateUser() {
        // Network errors are ignored; only a definite failure sends the user to the re-login guide
        // with its message and code.
        PassportApi2.authAndUpdateUserInfo(new RequestCallback() {
            @Override
            public void onSuccess() {
                refreshAuthCookie();
            }

            @Override
            public void onFailed(String code, String msg) {
                GuideReLoginActivity.start(getActivity(), msg, code);
            }

            @Override
            public void onNetworkError() {

            }
        });
    }

    /**
     * 刷新AuthCookie.
     */
    private void refreshAuthCookie() {
        // Renews with the auth cookie stored at this moment; success does nothing further and
        // network errors are ignored.
        PassportApi2.renewAuthcookie(PassportUtils.getAuthcookie(), new RequestCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String code, String msg) {
                GuideReLoginActivity.start(getActivity(), msg, code);
            }

            @Override
            public void onNetworkError() {
            }
        });
    }

    /**
     * Gives the anonymous listeners and callbacks a short way to reach this activity as a Context.
     */
    private Activity getActivity() {
        return this;
    }
}
