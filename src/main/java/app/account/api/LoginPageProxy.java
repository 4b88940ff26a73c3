/*
 * Forwards every LoginPageApi call to the static delegate when one is set, and otherwise applies a
 * fixed fallback: the default SMS login layout, finishing the activity on a click, showing the
 * phone login page on dismiss, false for boolean queries, null from the factory methods, and no
 * action elsewhere. A single instance is created lazily and shared through getInstance. Because
 * delegate is static and read on each call, assigning it changes the behavior of that shared
 * instance from the next call on.
 */
package app.account.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iqiyi.passportsdk.multiaccount.IMultiAccountContract;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;

import app.phonelogin.PhoneLoginFragment;
import app.phonelogin.VerifySmsFragment;
import psdk.resource.LayoutRes;

import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class LoginPageProxy implements LoginPageApi
{

    /**
     * Implementation that does the real work; null means fallback mode. Each method reads it anew,
     * so it can be set or cleared at any time and only later calls see the change.
     */
    public static LoginPageApi delegate;

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the instance, only when
     * getInstance first touches it, and class initialization runs once even with concurrent
     * callers.
     */
    private static class InstanceHolder {
        private static LoginPageApi instance = new LoginPageProxy();
    }

    /**
     * Private so getInstance is the only way to obtain an instance.
     */
    private LoginPageProxy(){}

    public static LoginPageApi getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public int getLayoutResId() {
        if (delegate != null) {
            return delegate.getLayoutResId();
        }
        // Fallback layout used when no delegate supplies one.
        return LayoutRes.psdk_lite_login_sms_base;
    }

    @Override
    public void bindThirdLoginView(LiteAccountActivity activity, View contentView, ThirdLoginContract.Presenter thirdLoginPresenter, PhoneLoginFragment mPhoneLoginPage) {
        if (delegate != null) {
            delegate.bindThirdLoginView(activity, contentView, thirdLoginPresenter, mPhoneLoginPage);
        }
    }

    @Override
    public void handleLiteAccountEvent(LiteAccountActivity activity, int position, VerifySmsFragment verifySmsPage) {
        if (delegate != null) {
            delegate.handleLiteAccountEvent(activity, position, verifySmsPage);
        }
    }

    @Override
    public void navigateLiteAccount(LiteAccountActivity activity, int urlType, String url, String targetUser) {
        if (delegate != null) {
            delegate.navigateLiteAccount(activity, urlType, url, targetUser);
        }
    }

    @Override
    public void openLiteAccountWithPhone(LiteAccountActivity activity, String phone, String AreaCode) {
        if (delegate != null) {
            delegate.openLiteAccountWithPhone(activity, phone, AreaCode);
        }
    }

    @Override
    public void onLiteAccountClick(LiteAccountActivity activity, View v, int id) {
        if (delegate != null) {
            delegate.onLiteAccountClick(activity, v, id);
        } else {
            // Without a delegate there is no lite page to show, so every click finishes the
            // activity, whatever the view or id.
            activity.finish();
        }
    }

    @Override
    public void restoreLiteAccountState(LiteAccountActivity activity, Bundle savedInstanceState) {
        if (delegate != null) {
            delegate.restoreLiteAccountState(activity, savedInstanceState);
        }
    }

    @Override
    public void showLiteAccountPage(LiteAccountActivity activity) {
        if (delegate != null) {
            delegate.showLiteAccountPage(activity);
        }
    }

    @Override
    public void dismissLiteAccount(LiteAccountActivity activity) {
        if (delegate != null) {
            delegate.dismissLiteAccount(activity);
        } else {
            // Without a delegate, dismissing the lite page falls back to showing the phone login
            // page on the same activity.
            PhoneLoginFragment.show(activity);
        }
    }

    @Override
    public boolean handleLoginResult(boolean success, LiteAccountActivity activity, VerifySmsFragment verifySmsPage) {
        if (delegate != null) {
            return delegate.handleLoginResult(success, activity, verifySmsPage);
        }
        // Without a delegate this always answers false.
        return false;
    }

    @Override
    public boolean isFeatureEnabled(int feature, Context context) {
        if (delegate != null) {
            return delegate.isFeatureEnabled(feature, context);
        }
        return false;
    }

    @Override
    public void onPBActivityResult(PBActivity activity, int requestCode, int resultCode, Intent data) {
        if (delegate != null) {
            delegate.onPBActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityStart(Activity activity) {
        if (delegate != null) {
            delegate.onActivityStart(activity);
        }
    }

    @Override
    public void onActivityPause(Activity activity) {
        if (delegate != null) {
            delegate.onActivityPause(activity);
        }
    }

    @Override
    public ThirdLoginContract.Presenter createThirdLoginPresenter(ThirdLoginContract.View view) {
        if (delegate != null) {
            return delegate.createThirdLoginPresenter(view);
        }
        // Without a delegate no presenter is created; callers receive null and must check for it.
        return null;
    }

    @Override
    public boolean isMultiAccountEnabled() {
        if (delegate != null) {
            return delegate.isMultiAccountEnabled();
        }
        return false;
    }

    @Override
    public IMultiAccountContract.IView createMultiAccountView(PBActivity activity) {
        if (delegate != null) {
            return delegate.createMultiAccountView(activity);
        }
        // Returns null without a delegate, matching isMultiAccountEnabled answering false in the
        // same case.
        return null;
    }

    @Override
    public IMultiAccountContract.IPresenter createMultiAccountPresenter(IMultiAccountContract.IView view) {
        if (delegate != null) {
            return delegate.createMultiAccountPresenter(view);
        }
        return null;
    }

    @Override
    public ThirdLoginContract.View createThirdLoginView(LiteAccountActivity activity) {
        if (delegate != null) {
            return delegate.createThirdLoginView(activity);
        }
        return null;
    }

    @Override
    public boolean isLoginPageShowing(LiteAccountActivity activity) {
        if (delegate != null) {
            return delegate.isLoginPageShowing(activity);
        }
        return false;
    }

    @Override
    public void requestWithCallback(String transactionId, RequestCallback requestCallback) {
        // Without a delegate the callback is never invoked here, so a caller waiting on it gets no
        // answer.
        if (delegate != null) {
            delegate.requestWithCallback(transactionId, requestCallback);
        }
    }

    @Override
    public void release() {
        // Release is forwarded but the delegate field stays set; clearing it is left to whoever
        // assigned it.
        if (delegate != null) {
            delegate.release();
        }
    }
}
