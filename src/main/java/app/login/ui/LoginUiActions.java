/*
 * Declares the operations the login UI layer can be asked for: verification and slide-verification
 * requests with their callbacks, showing guides, pages and the lite login screen, finishing it,
 * and queries on its state. LoginUiDelegate implements it by forwarding each call to an installed
 * implementation and answering false to the boolean queries when none is installed.
 */
package app.login.ui;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.register.SlideRequestCallback;

import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public interface LoginUiActions {
    /**
     * Results come back through the callback, not through a return value.
     */
    public void requestVerify(int type,String authcookie,String account,String email,ICallback<Void> callback);

    public void submitRequest(String render,String action,String extra,ICallback<Void> callback);

    public void showGuide(PBActivity activity,String source,String params);

    public void showPage(PUIPageActivity activity);

    public void showPageWithInfo(PUIPageActivity activity,String info,String previousArguments);

    public void showLite(LiteAccountActivity activity);

    public void setFlag(boolean flag);

    /**
     * Uses a SlideRequestCallback, unlike the ICallback taken by the other two requests.
     */
    public void requestSlideVerify(boolean tag,String account,String action,String token,SlideRequestCallback callback);

    public boolean isShowing();

    public boolean handleResult(PBActivity activity,int pbCode,String h5uri);

    public void finishLite(LiteAccountActivity activity);

    public boolean isPrefetching();

    public boolean isRunning();

    public boolean isVisible();

    public void sendRequest(String render,RequestCallback callback);
}
