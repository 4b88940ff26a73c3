/*
 * Declares the contract for the lite login screens: layout choice, third-party and multi-account
 * view and presenter factories, click, navigation and lifecycle hooks, login result handling and
 * release. LiteAccountActivity and PBActivity pass themselves in so an implementation can act on
 * them. LoginPageProxy implements it by forwarding each call to a settable delegate and falling
 * back to fixed defaults when none is set.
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

import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public interface LoginPageApi {

    int getLayoutResId();

    void bindThirdLoginView(LiteAccountActivity activity, View contentView, ThirdLoginContract.Presenter thirdLoginPresenter, PhoneLoginFragment mPhoneLoginPage);

    void handleLiteAccountEvent(LiteAccountActivity activity, int position, VerifySmsFragment verifySmsPage);

    void navigateLiteAccount(LiteAccountActivity activity, int hostType, String host, String url1);

    void openLiteAccountWithPhone(LiteAccountActivity activity, String phone, String areaCode);

    void onLiteAccountClick(LiteAccountActivity activity, View view, int position);

    void restoreLiteAccountState(LiteAccountActivity activity, Bundle savedInstanceState);

    void showLiteAccountPage(LiteAccountActivity activity);

    void dismissLiteAccount(LiteAccountActivity activity);

    /**
     * LoginPageProxy answers false here, and for isFeatureEnabled, isMultiAccountEnabled and
     * isLoginPageShowing, when no delegate is set.
     */
    boolean handleLoginResult(boolean result, LiteAccountActivity activity, VerifySmsFragment verifySmsPage);

    boolean isFeatureEnabled(int module, Context context);

    void onPBActivityResult(PBActivity activity, int requestCode, int resultCode, Intent data);

    void onActivityStart(Activity activity);

    void onActivityPause(Activity activity);

    /**
     * The create methods may return null; LoginPageProxy returns null from all of them when no
     * delegate is set, so callers must check before use.
     */
    ThirdLoginContract.Presenter createThirdLoginPresenter(ThirdLoginContract.View view);

    boolean isMultiAccountEnabled();

    IMultiAccountContract.IView createMultiAccountView(PBActivity activity);

    IMultiAccountContract.IPresenter createMultiAccountPresenter(IMultiAccountContract.IView view);

    ThirdLoginContract.View createThirdLoginView(LiteAccountActivity activity);

    boolean isLoginPageShowing(LiteAccountActivity activity);

    void requestWithCallback(String transactionId, RequestCallback requestCallback);

    void release();
}
