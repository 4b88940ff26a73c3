/*
 * A default IContextDataFetcher with minimal behaviour. It returns the context unchanged, leaves
 * images unloaded, passes lifecycle callbacks straight to the Application, and returns new
 * default-constructed passport and player beans. The client version comes from QyContext, and the
 * other string getters return empty strings. postJob runs jobs on one background thread created on
 * first use.
 */
package org.velreren.context.adapter;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.ImageView;

import org.velreren.context.QyContext;
import org.velreren.context.utils.UrlAppendCommonParamTool;

public class DefaultContextDataFetcher implements IContextDataFetcher {
    /**
     * handlerThread and handler are null until the first postJob and are created together under
     * lock.
     */
    private HandlerThread handlerThread;
    private Handler handler;
    private final Object lock = new Object();


    @Override
    public Context getBaseLineContext(Context context) {
        return context;
    }

    @Override
    public void loadImage(ImageView imageView) {

    }

    @Override
    public void registerActivityCallbacks(Application application, Application.ActivityLifecycleCallbacks callbacks) {
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    @Override
    public UrlAppendCommonParamTool.PassportCommonBean getPassportInfo() {
        // A new bean is built on every call, so callers never share one instance.
        return new UrlAppendCommonParamTool.PassportCommonBean();
    }

    @Override
    public UrlAppendCommonParamTool.PlayerCommonBean getPlayerInfo() {
        return new UrlAppendCommonParamTool.PlayerCommonBean();
    }

    @Override
    public String getClientVersion(Context context) {
        return QyContext.getClientVersion(context);
    }

    @Override
    public String getCupId() {
        return "";
    }

    @Override
    public String getQdSg(Context context) {
        return "";
    }

    @Override
    public String getPlatFormType() {
        return "";
    }

    @Override
    public String getSkinId() {
        return "";
    }

    @Override
    public String getLocationInfo(Context context, int type) {
        return "";
    }

    @Override
    public void postJob(Runnable runnable, String tag) {
        // Lazily start a single background thread shared by all posted jobs
        synchronized (lock) {
            // The thread is started before getLooper is called, because getLooper waits for the
            // started thread to create its looper.
            if (handlerThread == null) {
                handlerThread = new HandlerThread("QYContextExecutor");
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
            }
        }
        // The post happens outside the lock, after handler is known to be set. Jobs then run one
        // at a time in posting order on that thread.
        handler.post(runnable);
    }

}
