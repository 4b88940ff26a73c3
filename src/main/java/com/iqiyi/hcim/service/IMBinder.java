/*
 * The service's onBind returns this binder to every client, and the same binder holds the client
 * callbacks. The service reads these callbacks on each event and forwards messages, commands,
 * errors, notices and init completion to whichever one is set. Setters return this, so calls can
 * be chained. The connection callback setter also registers its argument with SessionBinder, and
 * that registration is the path by which session events reach it; the stored field is only handed
 * back by its getter.
 */
package com.iqiyi.hcim.service;

import android.os.Binder;

import com.iqiyi.hcim.entity.BaseCommand;
import com.iqiyi.hcim.entity.BaseError;
import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.entity.BaseNotice;
import com.iqiyi.hcim.service.conn.ImConnectionCallback;

import java.util.List;

/**
 * 提供绑定能力
 */
public class IMBinder extends Binder {
    /**
     * Any of these may be null. In that case the service skips the call and returns an empty list
     * or false where a result is needed.
     */
    private ImCallback imCallback;
    private ImConnectionCallback imConnectionCallback;
    private ImNewFeatureCallback imNewFeatureCallback;
    private ImServiceCallback imServiceCallback;

    public ImCallback getImCallback() {
        return imCallback;
    }

    @Deprecated
    public ImConnectionCallback getImConnectionCallback() {
        return imConnectionCallback;
    }

    public ImNewFeatureCallback getImNewFeatureCallback() {
        return imNewFeatureCallback;
    }

    public ImServiceCallback getImServiceCallback() {
        return imServiceCallback;
    }

    public IMBinder setImCallback(ImCallback imCallback) {
        this.imCallback = imCallback;
        return this;
    }

    /**
     * 设置连接回调。
     * 启用SessionBinder机制，将参数委托给SessionBinder统一管理。
     */
    @Deprecated
    public IMBinder setImConnectionCallback(ImConnectionCallback imConnectionCallback) {
        this.imConnectionCallback = imConnectionCallback;
        // A new callback is added to the set, but a previously set one is not removed, so both
        // keep receiving session events.
        SessionBinder.INSTANCE.addCallback(this.imConnectionCallback);
        return this;
    }

    public IMBinder setImNewFeatureCallback(ImNewFeatureCallback imNewFeatureCallback) {
        this.imNewFeatureCallback = imNewFeatureCallback;
        return this;
    }

    public IMBinder setImServiceCallback(ImServiceCallback imServiceCallback) {
        this.imServiceCallback = imServiceCallback;
        return this;
    }

    public interface ImCallback {
        List<BaseMessage> getSortedSendingMessages();

        boolean isMessageSent(String clientId);

        boolean onMessageReceive(BaseMessage message);

        void onMessageSent(BaseMessage baseMessage);

        void onUserConflict();
    }

    public interface ImNewFeatureCallback {
        boolean onCommandReceive(BaseCommand cmd);

        void onErrorReceive(BaseError error);

        void onMessageAckReceive(String clientId);

        boolean onNoticeReceive(BaseNotice notice);
    }

    public interface ImServiceCallback {
        void onInitComplete();
    }
}
