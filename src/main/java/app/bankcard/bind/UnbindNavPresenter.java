/*
 * Extends PasswordPresenter and decides what happens after the password step succeeds. Coming from
 * the unbind page, it reports true to resultListener and goes back, or, with no listener, finishes
 * the activity if it is still reachable. From any other page it opens the bind page.
 */
package app.bankcard.bind;

import android.app.Activity;

import app.bankcard.contract.BindCardStartView;
import app.input.ActivityUtils;
import app.pay.security.paycode.PasswordPresenter;

import java.lang.ref.WeakReference;

public class UnbindNavPresenter
        extends PasswordPresenter {
    /**
     * Kept as a separate field because its getFromPage, goBack and openBindPage are needed here.
     */
    private BindCardStartView view2;
    /**
     * 持有Activity的弱引用
     */
    private WeakReference<Activity> activityRef2;


    public UnbindNavPresenter(Activity activity, BindCardStartView view) {
        super(activity, view);
        // Only a weak reference is held, so the presenter does not keep the activity alive, and
        // get may return null later.
        activityRef2 = new WeakReference<>(activity);
        view2 = view;
    }

    @Override
    public void onVerifySuccess() {
        // Loading is dismissed on every path before branching.
        view2.dismissLoading();
        if ("from_unbind_bank_card".equals(view2.getFromPage())) {
            if (null != resultListener) {
                resultListener.onResult(true);
                view2.goBack();
            } else {
                if (null != activityRef2.get()) {
                    ActivityUtils.finishActivity(activityRef2.get());
                }
            }
        } else {
            view2.openBindPage();
        }
    }
}
