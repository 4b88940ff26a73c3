/*
 * Gives login UI calls a single switch point. One shared instance implements LoginUiActions and
 * passes each call on to whatever implementation the static delegate field holds at that moment.
 * The field is read again on every call, so installing, replacing or clearing it takes effect at
 * once. Holders of the instance need no new reference and no null checks of their own.
 */
package app.login.ui;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.register.SlideRequestCallback;

import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

// Forwards every call to the installed delegate; does nothing when none is set.
public class LoginUiDelegate implements LoginUiActions{
    /**
     * Public and static, so any code can install or clear the implementation, and every caller of
     * getInstance shares it.
     */
    public static LoginUiActions delegate;

    /**
     * Holder idiom: the JVM creates INSTANCE only when getInstance first touches this class. Class
     * initialization runs once, so exactly one instance is made, even across threads.
     */
    private static class SingletonHolder{
        private static LoginUiDelegate INSTANCE=new LoginUiDelegate();
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private LoginUiDelegate(){

    }

    public static LoginUiDelegate getInstance(){
        return LoginUiDelegate.SingletonHolder.INSTANCE;
    }

    @Override
    public void requestVerify(int type, String authcookie, String account, String email, ICallback<Void> callback) {
        // Every forwarding method checks delegate first. With no delegate, the request is dropped
        // and the callback passed in is never invoked by this class.
        if(delegate!=null){
            delegate.requestVerify(type,authcookie,account,email,callback);
        }
    }

    @Override
    public void submitRequest(String render, String action, String extra, ICallback<Void> callback) {
        if(delegate!=null){
            delegate.submitRequest(render,action,extra,callback);
        }
    }

    @Override
    public void showGuide(PBActivity activity, String source, String params) {
        if(delegate!=null){
            delegate.showGuide(activity,source,params);
        }
    }

    @Override
    public void showPage(PUIPageActivity activity) {
        if(delegate!=null){
            delegate.showPage(activity);
        }
    }

    @Override
    public void showPageWithInfo(PUIPageActivity activity, String info, String previousArguments) {
        if(delegate!=null){
            delegate.showPageWithInfo(activity,info,previousArguments);
        }
    }

    @Override
    public void showLite(LiteAccountActivity activity) {
        if(delegate!=null){
            delegate.showLite(activity);
        }
    }

    @Override
    public void setFlag(boolean flag) {
        if(delegate!=null){
            delegate.setFlag(flag);
        }
    }

    @Override
    public void requestSlideVerify(boolean tag, String account, String action, String token, SlideRequestCallback callback) {
        if(delegate!=null){
            delegate.requestSlideVerify(tag,account,action,token,callback);
        }
    }

    @Override
    public boolean isShowing() {
        if(delegate!=null){
            return delegate.isShowing();
        }else {
            // False is the default answer whenever no delegate is installed. handleResult,
            // isPrefetching, isRunning and isVisible use the same default.
            return false;
        }
    }

    @Override
    public boolean handleResult(PBActivity activity, int pbCode, String h5uri) {
        if(delegate!=null){
            return delegate.handleResult(activity,pbCode,h5uri);
        }else {
            return false;
        }
    }

    @Override
    public void finishLite(LiteAccountActivity activity) {
        if(delegate!=null){
            delegate.finishLite(activity);
        }
    }

    @Override
    public boolean isPrefetching() {
        if(delegate!=null){
            return delegate.isPrefetching();
        }else {
            return false;
        }
    }

    @Override
    public boolean isRunning() {
        if(delegate!=null){
            return delegate.isRunning();
        }else {
            return false;
        }
    }

    @Override
    public boolean isVisible() {
        if(delegate!=null){
            return delegate.isVisible();
        }else {
            return false;
        }
    }

    @Override
    public void sendRequest(String render, RequestCallback callback) {
        if(delegate!=null){
            delegate.sendRequest(render,callback);
        }
    }
}
