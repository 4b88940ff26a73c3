/*
 * Base for the lite login pages hosted in a LiteAccountActivity. A subclass adds itself to the
 * activity's container through showInActivity, which picks the fade transitions and records the
 * page tag. onAttach captures the hosting activity and builds a third-party login presenter from
 * its view. onCreate then registers the fragment as the activity's current dialog, so the fragment
 * must be attached to a LiteAccountActivity before onCreate runs. Subclasses supply the view
 * through createView and the back behavior through handleBack.
 */
package app.phonelogin;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.account.api.LoginPageProxy;
import app.account.ui.AccountFlowHelper;
import app.account.ui.KeyEventHelper;
import passport.login.LoginSession;
import app.util.LoginPingback;
import psdk.resource.IdRes;

import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public abstract class BaseLiteFragment extends Fragment {

    /**
     * Set only in onAttach, and only when the context is a LiteAccountActivity; otherwise it stays
     * null. onCreate, dismiss and finishLoginFlow use it, so they need that kind of host.
     */
    public LiteAccountActivity activity;

    protected ThirdLoginContract.Presenter loginPresenter;

    public void showInActivity(LiteAccountActivity liteAccountActivity, String tag) {
        // Fades are set only when the activity reports that the page type for this tag is
        // unchanged. On a type change, the exit transition of the page currently shown is cleared
        // instead, so that page leaves without animating.
        boolean isPageTypeChanged = liteAccountActivity.isLoginTypeChanged(tag);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!isPageTypeChanged) {
                Fade fadeEnterTransition = new Fade(Fade.IN);
                Fade fadeExitTransition = new Fade(Fade.OUT);
                fadeEnterTransition.setDuration(150);
                fadeEnterTransition.setStartDelay(50);
                fadeExitTransition.setDuration(150);
                setEnterTransition(fadeEnterTransition);
                setExitTransition(fadeExitTransition);
            } else if (liteAccountActivity.getCurentLiteDialog() != null) {
                liteAccountActivity.getCurentLiteDialog().setExitTransition(null);
            }
        }

        // commitAllowingStateLoss lets the page appear even after the activity has saved its
        // state; the transaction can then be lost if the activity is restored.
        FragmentTransaction transaction = liteAccountActivity.getSupportFragmentManager().beginTransaction();
        transaction.add(IdRes.psdk_container, this, tag);
        transaction.commitAllowingStateLoss();
        liteAccountActivity.setCurrentPage(tag);
    }

    public void finishLoginFlow() {
        this.activity.doLogicAfterLoginSuccess();
    }

    public void finishActivity() {
        // Skips finish when the host is missing or already finishing, so finish is not requested
        // twice.
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.finish();
        }
    }

    public void dismiss() {
        // A fragment that is not added has no manager to remove it from, so the call does nothing.
        if (!isAdded()) {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.commitAllowingStateLoss();
    }

    /**
     * account type mapped from the page action
     * @return type int
     */
    protected int getAccountType() {
        // Maps the page action through KeyEventHelper. Unless a subclass overrides getPageAction,
        // this is the offset for action 0.
        return KeyEventHelper.getKeyOffset(getPageAction());
    }

    /**
     * page action of this page, subclasses override this
     * @return action flag
     */
    protected int getPageAction() {
        return 0;
    }

    protected abstract void handleBack();

    /**
     * The subclass's back handling runs first, and the cancelled-login pingback is sent whatever
     * handleBack did.
     */
    public void onBackPressed() {
        handleBack();
        LoginPingback.cancelLogin("");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LiteAccountActivity) {
            this.activity = (LiteAccountActivity) context;
            // A new presenter is built on every attach, bound to the activity's current
            // third-party login view.
            loginPresenter = LoginPageProxy.getInstance()
                    .createThirdLoginPresenter(this.activity.getThirdLoginView());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on onAttach having already stored the LiteAccountActivity.
        activity.setCurentLiteDialog(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(savedInstanceState);
    }

    public abstract View createView(Bundle bundle);

    /**
     * Identity hook: subclasses may override it to wrap the content view.
     */
    protected View applyLayout(View contentView) {
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void fillLastPhone(EditText editText) {
        // When the session is marked as switched, the field shows the masked form of the stored
        // key instead of the raw number. In both cases the cursor is placed at the raw key's
        // length, and a null key leaves the selection unchanged.
        String authkey = LoginSession.getInstance().getAuthKey();
        if (LoginSession.getInstance().isSwitched()) {
            editText.setText(AccountFlowHelper.maskPhoneNumber("", authkey));
        } else {
            editText.setText(authkey);
        }
        if (authkey != null) {
            editText.setSelection(authkey.length());
        }
    }

}
