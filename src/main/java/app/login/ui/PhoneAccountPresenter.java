/*
 * Defines the contract for a presenter driven by a phone account activity's lifecycle and results.
 * It also holds state constants, a request code, and a static slot for the factory that chooses
 * the implementation.
 */
package app.login.ui;

import android.content.Intent;

import org.velreren.android.video.ui.account.PhoneAccountActivity;

public abstract class PhoneAccountPresenter {
    public static int STATE_NONE=0;

    public static int STATE_FIRST=1;

    public static int STATE_SECOND=2;

    public static int REQUEST_CODE_PHONE=101;

    /**
     * Public and static, so the code that creates presenters can install a factory; no default is
     * assigned here.
     */
    public static PresenterFactory presenterFactory;

    protected PhoneAccountActivity activity;

    protected boolean loggedIn;

    public abstract int resolveResultCode(Intent data);

    public abstract void onStart();

    public abstract void onActivityResult(int requestCode,int resultCode,Intent data);

    public abstract int resolveRequestCode(Intent data);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    public interface PresenterFactory{
        PhoneAccountPresenter create(PhoneAccountActivity activity);
    }
}
