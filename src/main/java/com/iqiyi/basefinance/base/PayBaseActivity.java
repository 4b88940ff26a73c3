/*
 * Base activity for the payment screens, built around one fragment container with a named back
 * stack and two loading dialogs. Fragments are swapped in with their class string as both tag and
 * back-stack name, which lets getTopFragment find the visible top fragment again. The back key
 * goes first to that fragment and otherwise pops the stack or finishes the activity. Each loading
 * call dismisses any dialog still showing before replacing it, and dismissLoading closes both;
 * onDestroy also runs it. A destroyed flag lets fragments check the activity before touching the
 * UI.
 */
package com.iqiyi.basefinance.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.iqiyi.basefinance.R;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.util.BaseCoreUtil;

public class PayBaseActivity extends FragmentActivity {

    /**
     * Set in onDestroy and read through hasDestroyed, which PayBaseFragment.isUISafe uses to
     * refuse UI work after destruction.
     */
    private boolean destroyed = false;
    public String mAmount;
    /**
     * Separate slot used only by the four-argument showSquareLoading when dialogColor is positive,
     * so that dialog and mPayDialog are shown and dismissed independently.
     */
    protected PayDialog mDeLayPayDialog; // 用以处理多个Dialog
    protected PayDialog mPayDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 下面的方法是为了防止用于保存Fragment状态从而引起crash
        if (savedInstanceState != null) {
            // Clearing the saved fragment state before super.onCreate stops FragmentActivity from
            // recreating the old fragments; after super it would already have been restored.
            savedInstanceState.putParcelable("android:support:fragments", null);  //清空fragment state
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The flag is raised before the superclass teardown so hasDestroyed already reports true
        // to any callback that runs during it.
        destroyed = true;
        super.onDestroy();
        dismissLoading();
    }

    public boolean hasDestroyed() {
        return destroyed;
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition only takes effect when called right after finish, so the exit
        // animation is set here for every caller.
        setEndActivityAnim();
    }

    //////////////ui_fragment/////////////////


    public void replaceContainerFragmemt(PayBaseFragment fg, boolean isstack) {
        replaceContainerFragmemt(fg, isstack, true);
    }

    /**
     * fragment 统一使用mainContainer 进行管理
     */
    public void replaceContainerFragmemt(PayBaseFragment fg, boolean isstack, boolean isanim) {
        replaceContainerFragmemt(fg, isstack, isanim, R.id.mainContainer);
    }

    /**
     * The fragment's class string, e.g. "class com.example.PayFragment", is used as both tag and
     * back-stack name, and getTopFragment relies on that match. Only a replace with isstack can be
     * reached again through the back stack.
     */
    public void replaceContainerFragmemt(PayBaseFragment fg, boolean isstack, boolean isanim, int id) {
        if (fg != null) {
            try {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                if (isanim) {
                    transaction.setCustomAnimations(R.anim.fragment_slide_enter_right_in, R.anim.fragment_slide_exit_left_out, R.anim.fragment_slide_enter_left_in, R.anim.fragment_slide_exit_right_out);
                }
                transaction.replace(id, fg, fg.getClass().toString());
                if (isstack) {
                    transaction.addToBackStack(fg.getClass().toString());
                }
                // commit throws IllegalStateException once the activity state has been saved; the
                // catch then repeats the replace in R.id.mainContainer without animations using
                // commitAllowingStateLoss.
                transaction.commit();
            } catch (IllegalStateException e) {
                // 状态已保存时改用允许状态丢失的提交
                replaceFragmentAllowingStateLoss(fg, isstack);
                DbLog.e(e);
            }
        }
    }

    /**
     * 以允许状态丢失的方式替换mainContainer中的Fragment
     *
     * @param fg      需要替换的Fragment
     * @param isstack 是否加入fragment栈
     */
    private void replaceFragmentAllowingStateLoss(PayBaseFragment fg, boolean isstack) {
        if (null != fg) {
            try {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.mainContainer, fg, fg.getClass().toString());
                if (isstack) {
                    transaction.addToBackStack(fg.getClass().toString());
                }
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                DbLog.e(e);
            }
        }
    }


    /**
     * Returns false for an empty name, and also when no fragment has that tag: the null fragment
     * throws, the exception is swallowed and isShow stays false. It is true only while the
     * fragment is visible.
     */
    public boolean getFrgmtShowStatsByTag(String name) {
        boolean isShow = false;
        if (!BaseCoreUtil.isEmpty(name)) {
            try {
                PayBaseFragment fg = (PayBaseFragment) getSupportFragmentManager().findFragmentByTag(name);
                isShow = fg.isVisible();
            } catch (Exception ex) {
            }
        }
        return isShow;
    }

    /**
     * Takes the name of the newest back-stack entry and returns the fragment with that tag only if
     * it is visible. An empty stack or a hidden top fragment gives null, and fragments replaced
     * without isstack are never returned.
     */
    public PayBaseFragment getTopFragment() {
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                final String tag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
                if (getFrgmtShowStatsByTag(tag)) {
                    return (PayBaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
                }
            }
        } catch (Exception e) {
            DbLog.e(e);
        }
        return null;
    }

    protected void clearFragMentStack() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            // popBackStack is asynchronous, so the count stays fixed during the loop and one pop
            // is queued per entry; e.g. 3 entries queue 3 pops.
            for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                fm.popBackStack();
            }
        } catch (Exception ex) {
            DbLog.e(ex);
        }
    }

    @Override
    public void onBackPressed() {
        //是否拦截keyBackPress回调
        if (getTopFragment() != null && getTopFragment().isSupportKeyBack()) {
            getTopFragment().onSupportKeyBack();
        } else {
            doBackPressed();
        }
    }

    /**
     * 点击back 返回上一层
     */
    public void doBackPressed() {
        try {
            // With one or zero entries the activity finishes instead of popping, so the container
            // is never left empty. E.g. a count of 2 pops back to the first fragment, and a count
            // of 1 closes the screen. Any exception also finishes.
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                finish();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } catch (Exception ex) {
            finish();
        }
    }

    /**
     * 退出页面动画，底层可以重写该函数覆盖动画  主要用于 activity
     */
    protected void setEndActivityAnim() {
        overridePendingTransition(R.anim.activity_slide_enter_left_in, R.anim.activity_slide_exit_right_out);
    }

    //////////////ui_fragment/////////////////

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public String getAmount() {
        return mAmount;
    }

    public void resetAmount() {
        mAmount = null;
    }

    /**
     * 默认转圈Loading
     */
    public void showDefaultLoading() {
        if (null != mPayDialog && mPayDialog.isShowing()) {
            mPayDialog.dismiss();
        }
        mPayDialog = PayDialog.newInstance(this);
        // Only this overload and showDefaultLoading(msg, color) register a dismiss listener, so
        // onDefaultDialogDismiss fires only for their dialogs.
        mPayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDefaultDialogDismiss();
            }
        });
        mPayDialog.showDefaultLoading();
    }

    /**
     * 默认转圈Loading
     */
    public void showDefaultLoading(String msg, @ColorInt int color) {
        if (null != mPayDialog && mPayDialog.isShowing()) {
            mPayDialog.dismiss();
        }
        mPayDialog = PayDialog.newInstance(this);
        mPayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDefaultDialogDismiss();
            }
        });
        mPayDialog.showDefaultLoading(msg, color);
    }

    /**
     * Empty hook for subclasses, run whenever a dialog from showDefaultLoading() or
     * showDefaultLoading(msg, color) is dismissed.
     */
    public void onDefaultDialogDismiss() {
    }

    /**
     * 默认转圈Loading
     */
    public void showDefaultLoading(String msg) {
        if (null != mPayDialog && mPayDialog.isShowing()) {
            mPayDialog.dismiss();
        }
        mPayDialog = PayDialog.newInstance(this);
        mPayDialog.showDefaultLoading(msg);
    }

    /**
     * 安全Loading
     */
    public void showSafeLoading(String result) {
        // As in showDefaultLoading, an earlier dialog is dismissed before the field points at the
        // new one.
        if (null != mPayDialog && mPayDialog.isShowing()) {
            mPayDialog.dismiss();
        }
        mPayDialog = PayDialog.newInstance(this);
        mPayDialog.showSafeLoading(result);
    }

    /**
     * 带有圆角的方形采用H5传来的颜色
     */
    public void showSquareLoading(String result, int progresColor, int dialogColor, int txtColor) {
        // Only a positive dialogColor selects mDeLayPayDialog. A value of 0, or any colour with
        // the top alpha bit set, such as 0xFF000000, which is negative as an int, goes to
        // mPayDialog.
        if (dialogColor > 0) {
            if (null != mDeLayPayDialog && mDeLayPayDialog.isShowing()) {
                mDeLayPayDialog.dismiss();
            }
            mDeLayPayDialog = PayDialog.newInstance(this);
            mDeLayPayDialog.showSquareLoading(result, progresColor, dialogColor, txtColor);
        } else {
            if (null != mPayDialog && mPayDialog.isShowing()) {
                mPayDialog.dismiss();
            }
            mPayDialog = PayDialog.newInstance(this);
            mPayDialog.showSquareLoading(result, progresColor, dialogColor, txtColor);
        }
    }

    /**
     * 带有圆角的方形采用默认颜色
     */
    public void showSquareLoading(String result, int progressColor, int corner, int progressTxtColor, int bgColor, int txtColor) {
        if (null != mPayDialog && mPayDialog.isShowing()) {
            mPayDialog.dismiss();
        }
        mPayDialog = PayDialog.newInstance(this);
        mPayDialog.showSquareLoading(result, progressColor, corner, progressTxtColor, bgColor, txtColor);
    }

    /**
     * 隐藏Loading
     */
    public void dismissLoading() {
        // Closes whichever of the two dialogs is showing; either may be null or already hidden.
        if (null != mPayDialog && mPayDialog.isShowing()) {
            mPayDialog.dismiss();
        }
        if (null != mDeLayPayDialog && mDeLayPayDialog.isShowing()) {
            mDeLayPayDialog.dismiss();
        }
    }

}
