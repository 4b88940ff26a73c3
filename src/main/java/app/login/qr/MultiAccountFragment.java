/*
 * Base fragment for login pages that ask a MultiAccountPresenter whether the user has several
 * accounts before building their own views. checkMultiAccount shows a loading bar and starts the
 * query; the presenter answers through popSelectBox, which either shows a MultiAccountDialog or
 * calls the subclass's initViews directly. The dialog's dismiss callback also leads to initViews,
 * and a later onSwitchLogin is forwarded to the handler created next to the dialog.
 */
package app.login.qr;

import com.iqiyi.passportsdk.multiaccount.IMultiAccountContract;
import com.iqiyi.passportsdk.multiaccount.MultiAccountPresenter;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;

import app.util.CommonUtils2;
import app.account.multiaccount.MultiAccountDialog;
import app.account.multiaccount.MultiAccountHandler;
import account.ui.page.PhoneBaseFragment;

import org.velreren.android.video.ui.account.R;

public abstract class MultiAccountFragment extends PhoneBaseFragment  implements IMultiAccountContract.IView {
    private IMultiAccountContract.IPresenter presenter;
    private MultiAccountDialog selectBoxDialog;
    private MultiAccountHandler switchLoginHandler;

    public void checkMultiAccount() {
        activity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        presenter = new MultiAccountPresenter(this);
        presenter.isMultiAccount();
    }

    protected abstract void initViews();

    @Override
    public void onSwitchLogin(String token, String authCookie, String icon) {
        // switchLoginHandler is created only in popSelectBox's dialog branch, so this call relies
        // on that branch having run first.
        switchLoginHandler.handleSwitchReturn(token, authCookie, icon);
    }

    @Override
    public void popSelectBox(MultiAccountResult accountResult) {
        if (!CommonUtils2.isActivityAvailable(activity)) {
            return;
        }
        activity.dismissLoadingBar();
        if (accountResult != null && accountResult.isRecommend) {
            selectBoxDialog = new MultiAccountDialog();
            selectBoxDialog.setDismissCallback(new AccountSelectListener(this));
            selectBoxDialog.setData(presenter, accountResult);
            selectBoxDialog.show(activity.getSupportFragmentManager(), "multiAccount");
            switchLoginHandler = new MultiAccountHandler(activity, presenter, getPingbackRpage());
        } else {
            initViews();
        }
    }

}
