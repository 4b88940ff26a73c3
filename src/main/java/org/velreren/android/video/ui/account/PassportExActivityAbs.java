/*
 * Base for the extra behaviour that PhoneAccountActivity delegates: classifying incoming intents,
 * handling activity results, finishing, opening phone and main-device pages, and registering UI
 * pages. Subclasses receive the activity through mActivity. The static sImplCreator slot holds a
 * factory that builds a subclass for a given activity, letting the host choose between the no-op
 * PassportExActivityDefault and the working PassportExActivityImpl.
 */
package org.velreren.android.video.ui.account;

import android.content.Intent;

public abstract class PassportExActivityAbs {

    /**
     * Public mutable static; whoever assigns it decides which subclass a PhoneAccountActivity
     * receives.
     */
    public static PassportExActivityAbs.ImplCreator sImplCreator;
    /**
     * Shared result codes of getZalvofenAciton and getUriAciton; they are plain mutable statics,
     * so every subclass and caller sees the same values.
     */
    public static int IF_ACTION_OFF = 0;
    public static int IF_ACTION_LOGIN = 1;
    public static int IF_ACTION_UNLOGIN = 2;
    /**
     * Request code PassportExActivityImpl uses to start AuthorizationActivity and later checks in
     * onActivityResult.
     */
    public static int REQUEST_CODE_AUTHORIZATION = 101;
    /**
     * Set by getUriAciton when the intent is an app-link login; finish reads it.
     */
    protected boolean isFromAppLinks;
    protected PhoneAccountActivity mActivity;

    /**
     * 返回值：
     *   0：不属于跳转意图，走旧流程
     *   1：属于且已登录，需显示loading，可在onCreate不处理
     *   2：属于但未登录，需显示loading，禁止在onCreate做其他处理
     */
    abstract int getZalvofenAciton(Intent intent);

    /**
     * 是否是来自applinks协议跳转
     *   0：不属于，走旧流程
     */
    abstract int getUriAciton(Intent intent);

    abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    abstract void finish();

    abstract void openChangePhonePage();

    abstract void openPhoneNumberH5Page();

    abstract void initUiMap();

    abstract void openMainDevicePage();

    public interface ImplCreator {
        PassportExActivityAbs create(PhoneAccountActivity activity);
    }

}
