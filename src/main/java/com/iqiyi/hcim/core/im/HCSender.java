/*
 * Queues outgoing chat messages, receipts and notices and sends them one at a time, in queue
 * order, through a state machine that runs on a single background thread. sendMessage and
 * sendMessages check and complete each message in processMessage, add it to the shared static
 * queue and schedule handleMessageQueue. That loop walks the States constants; each one peeks at
 * or polls the queue head and returns the next state. The head goes over the persistent connection
 * when the connection state is valid and falls back to HTTP otherwise. It is retried with pauses
 * until it succeeds, fails for good or outlives the queue timeout, and each outcome is stamped
 * with a status, given to the OnSendListener and reported as a pingback.
 */
package com.iqiyi.hcim.core.im;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.entity.BaseCommand;
import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.entity.BaseNotice;
import com.iqiyi.hcim.entity.ReceiptMessage;
import com.iqiyi.hcim.entity.RevokeCommand;
import com.iqiyi.hcim.http.HCHttpActions;
import com.iqiyi.hcim.listener.BaseCallback;
import com.iqiyi.hcim.manager.IMPingBackManager;
import com.iqiyi.hcim.manager.QuillHelper;
import com.iqiyi.hcim.service.conn.ConnState;
import com.iqiyi.hcim.utils.BroadcastUtils;
import com.iqiyi.hcim.utils.CodeUtils;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.SendException;
import com.iqiyi.hcim.utils.StandardTimeUtils;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息发送类，负责单聊、群聊消息发送逻辑。
 * 发送的消息会有放到队列中，按照入队时间排序，顺次发送；
 * 消息发送失败、或一段时间后仍未发出，则会被直接丢弃。
 */
public enum HCSender {
    INSTANCE;

    /**
     * Set by build. Without it initMessageQueue does nothing and uiCallback drops results, but
     * queued messages are still sent.
     */
    OnSendListener listener;
    /**
     * Re-entry guard for handleMessageQueue. A call that arrives while the loop runs only logs and
     * raises hasNewMessage, and the running loop picks up the new head.
     */
    private boolean isEngineRunning;

    /**
     * Raised by each enqueue and each handleMessageQueue call, and cleared by START. AWAIT_LONG
     * polls it to cut its wait short, and it is written from caller threads, hence volatile.
     */
    private volatile boolean hasNewMessage;
    /**
     * Fallback used when the SDK config gives a sender queue timeout of 0: ten minutes, 600000 ms.
     */
    private static final long QUEUE_TIMEOUT = TimeUnit.MINUTES.toMillis(10);
    /**
     * Static and shared by all calls. The head is the message being worked on and stays there,
     * only peeked, until a SENT_* state polls it.
     */
    private static final ConcurrentLinkedQueue<BaseMessage> QUEUE = new ConcurrentLinkedQueue<>();
    /**
     * Ids of messages whose attempt began in CHECK_ACK_CACHE and that have not yet been polled.
     * sendMessages skips these so a restored list does not queue them twice.
     */
    private static final Set<String> MSG_ID_SET = new CopyOnWriteArraySet<>();
    /**
     * Id of an already acknowledged message. When it matches the head, CHECK_ACK_CACHE skips
     * sending and treats the head as sent. Every SENT_* state clears it.
     */
    private String cacheAckId;

    /**
     * One worker thread, so the handleMessageQueue runs posted by sendMessage, sendMessages and
     * initMessageQueue execute one after another, never at the same time.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "HCSender-single");
        }
    });

    public static HCSender getInstance() {
        return INSTANCE;
    }

    /**
     * Example: a configured value of 0 yields 600000 ms. Any other value is returned unchanged.
     */
    private static long getQueueTimeout() {
        long queueTimeout = HCSDK.getInstance().getConfig().getSenderQueueTimeout();
        if (queueTimeout == 0) {
            queueTimeout = QUEUE_TIMEOUT;
        }
        return queueTimeout;
    }

    /**
     * 构造器，在此设置回调，以供消息发送结果的回调。<br/>
     * 请务必在程序启动时进行构造，否则会影响数据回调！
     *
     * @param listener 消息发送结果回调
     */
    public void build(OnSendListener listener) {
        INSTANCE.listener = listener;
    }

    /**
     * 首次初始化消息队列
     */
    public void initMessageQueue() {
        // Runs on the shared single-thread sender executor.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Nothing happens without a listener, so build must run first. The empty case
                // calls handleMessageQueue directly on this shared executor thread.
                if (listener != null) {
                    // Queued in list order, so the first element of this list is sent first.
                    List<BaseMessage> sendingMessages = listener.getSortedSendingMessages();
                    if (sendingMessages != null && !sendingMessages.isEmpty()) {
                        QuillHelper.write("Sender initMessageQueue, size: " + sendingMessages.size());
                        sendMessages(sendingMessages);
                    } else {
                        QuillHelper.write("Sender initMessageQueue, sendingMessages is null or empty.");
                        handleMessageQueue();
                    }
                }
            }
        });
    }

    /**
     * 用于 Service 自动引发 ui 刷新，在发送发送状态改变时使用
     *
     */
    public void modifySendStatus(String uid, int msgStatus) {
        // Broadcasts the id and status so UI outside this class can refresh. Any exception while
        // sending the broadcast is printed and swallowed.
        Bundle bundle = new Bundle();
        bundle.putString("id", uid);
        bundle.putInt("status", msgStatus);
        try {
            BroadcastUtils.send(
                    CodeUtils.checkNotNull(HCSDK.INSTANCE.getSDKContext()),
                    bundle, "com.iqiyi.hotchat.msg.send.status"
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 撤回消息
     *
     * @param command  撤回命令
     * @param callback 撤回结果回调
     */
    @Deprecated
    public void revokeMessage(final RevokeCommand command, final BaseCallback<String> callback) {
        HCCommander.INSTANCE.revokeMessage(command, callback);
    }

    /**
     * 发送通知消息
     *
     * @param notice 通知
     */
    public void sendNotice(BaseNotice notice) {
        sendMessage(notice);
    }

    /**
     * 发送消息回执
     *
     * @param msg 需要回执的消息
     */
    public void sendReceipt(ReceiptMessage msg) {
        sendMessage(msg);
    }

    /**
     * 向消息列表中加入发送的消息。
     *
     * @param msg 消息
     */
    public void sendMessage(BaseMessage msg) {
        HCLogin.INSTANCE.resetRepeatCount();
        // processMessage runs on the caller's thread. A message without context, body or
        // conversation id therefore throws here, before anything is queued.
        QUEUE.offer(processMessage(msg));
        hasNewMessage = true;
        // The queue is drained on the executor thread, so this method returns without waiting for
        // the send.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                handleMessageQueue();
            }
        });
    }

    /**
     * 初始化消息队列时，发送未发出的消息
     *
     * @param messages 未发送的消息记录
     */
    void sendMessages(List<BaseMessage> messages) {
        for (BaseMessage msg : messages) {
            // This runs even for messages skipped below, and it restarts each message's queue
            // timeout by stamping a fresh queue date.
            processMessage(msg);
            // An id already in MSG_ID_SET belongs to a message in progress, so that message is not
            // queued a second time.
            if (!MSG_ID_SET.contains(msg.getMessageId())) {
                QUEUE.offer(msg);
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                handleMessageQueue();
            }
        });
    }

    private BaseMessage processMessage(BaseMessage msg) {
        Context context = HCSDK.INSTANCE.getSDKContext();
        // Each failed check throws NullPointerException to the caller.
        if (context == null) {
            throw new NullPointerException("context 不能为空，请先初始化 SDK");
        }
        if (msg == null) {
            throw new NullPointerException("消息不能为空");
        }

        // Untyped messages skip both the body check and the itype stamp. Receipts, notices and
        // commands may have an empty body.
        if (msg.getType() != null) {
            if (msg.getType() != BaseMessage.Type.RECEIPT
                    && !(msg instanceof BaseNotice)
                    && !(msg instanceof BaseCommand)
                    && TextUtils.isEmpty(msg.getBody())) {
                throw new NullPointerException("消息体不能为空");
            }
            checkItype(msg);
        }

        // Either a peer id or a group id is enough.
        if (TextUtils.isEmpty(msg.getTo()) && TextUtils.isEmpty(msg.getGroupId())) {
            throw new NullPointerException("会话ID不能为空");
        }

        // A missing id, date or sender is filled in. Values already set are kept.
        if (TextUtils.isEmpty(msg.getMessageId())) {
            msg.setMessageId(HCTools.genMsgId(context, msg.getTo(), msg.toString()));
        }
        if (msg.getDate() == 0) {
            msg.setDate(StandardTimeUtils.getStandardTime());
        }
        if (TextUtils.isEmpty(msg.getFrom())) {
            msg.setFrom(HCPrefUtils.getUid(context));
        }
        QuillHelper.write("Sender new msg -> " + messageInfo(msg));
        // elapsedRealtime is monotonic, so isQueueTimeout measures queue age unaffected by
        // wall-clock changes.
        msg.setQueueDate(SystemClock.elapsedRealtime());
        return msg;
    }

    /**
     * 处理消息队列
     */
    public void handleMessageQueue() {
        QuillHelper.write("Sender handleQueue, isRunning: " + isEngineRunning);
        // Raising the flag, even on a re-entrant call, ends any AWAIT_LONG pause in the running
        // loop at its next 3 s check.
        hasNewMessage = true;
        if (!isEngineRunning) {
            isEngineRunning = true;
            // The loop exits only after storing DONE, and DONE is mapped back to START here, so
            // each run begins at START.
            States state = StateHolder.getCurrent();
            if (States.DONE.equals(state)) {
                state = States.START;
            }
            while (!States.DONE.equals(state)) {
                BaseMessage msg = QUEUE.peek();
                QuillHelper.write(String.format("Sender handleQueue(%s), [%s] -> %s", QUEUE.size(), state, messageInfo(msg)));
                // Once the queue is empty the loop jumps to DONE without running the pending
                // state. For example, after SENT_SUCCESSFUL polls the last message, CHECK_NEXT is
                // never run.
                if (!QUEUE.isEmpty()) {
                    state = (States) state.advance();
                } else {
                    state = States.DONE;
                }
                StateHolder.setCurrent(state);
            }
            isEngineRunning = false;
        }
    }

    private void checkItype(BaseMessage msg) {
        try {
            // For a JSON body, an itype taken from the message type is added when absent. The body
            // is re-serialised even when nothing was added; a non-JSON body is left as it was.
            JSONObject body = new JSONObject(msg.getBody());
            if (!body.has("itype")) {
                body.put("itype", msg.getType().getCustomType());
            }
            msg.setBody(body.toString());
        } catch (JSONException e) {
            //消息体非JSON时保持原样
        }
    }

    private String messageInfo(BaseMessage msg) {
        return msg == null ? "null" : String.format("%s %s", msg.getClass().getSimpleName(), msg.getMessageId());
    }

    @SuppressWarnings("WeakerAccess")
    public interface OnSendListener {
        void onMessageSent(BaseMessage msg);

        boolean isMessageSent(String messageId);

        List<BaseMessage> getSortedSendingMessages();
    }

    /**
     * 消息发送回调，由UI接口接收此回调，实现UI发送状态改变。
     *
     * @param msg 消息
     */
    private void uiCallback(final BaseMessage msg) {
        if (listener != null) {
            // Status 105 (HTTP success) becomes 102 before the listener sees it. Listeners
            // therefore get 102, 103 or 104.
            if (msg.getSendStatus() == 105) {
                msg.setSendStatus(102);
            }
            listener.onMessageSent(msg);
        }
    }

    /**
     * 消息发送状态引发后台 pingback，用于描述消息发送的路由过程和多次尝试情况。
     *
     * @param quality 消息路由
     * @param msg     消息
     * @param dur     路由耗时
     * @param code    状态码
     */
    private void pingback(int quality, BaseMessage msg, long dur, SendCode code) {
        // Any error while building or adding the pingback is logged and never interrupts the send
        // loop.
        try {
            String errorCode = null;
            String errorMsg = null;
            if (code != null) {
                // When the detail code is -1 the top-level code is reported instead. For example,
                // code 500 with detail -1 reports 500, and detail 5001 reports 5001.
                errorCode = String.valueOf(code.getDetailCode() == -1 ? code.getCode() : code.getDetailCode());
                errorMsg = code.getMessage();
            }
            String type = msg.getType() != null ? msg.getType().getCustomType() : null;
            IMPingBackManager.getInstance()
                    .addMessagePingBack(
                            quality,
                            msg.getMessageId(),
                            type,
                            msg.isFromGroup(),
                            dur,
                            errorCode,
                            errorMsg
                    );
        } catch (Throwable e) {
            L.e("Sender pingback", e);
        }
    }


    private String getCacheAckId() {
        return cacheAckId;
    }

    private void clearCacheAckId() {
        cacheAckId = null;
    }


    /**
     * Only the current head message is compared against this id, in CHECK_ACK_CACHE.
     */
    protected void updateCacheAckId(String cacheAckId) {
        this.cacheAckId = cacheAckId;
    }

    /**
     * A null head counts as timed out. Example with the 600000 ms default: a message queued at
     * elapsed 1000000 ms and checked at 1700000 ms is 700000 ms old, over the limit, so it is
     * marked 103 and reported.
     */
    private static boolean isQueueTimeout(BaseMessage msg) {
        if (msg != null) {
            if (msg.getSendStatus() != 103) {
                if (SystemClock.elapsedRealtime() - msg.getQueueDate() > getQueueTimeout()) {
                    msg.setSendStatus(103);
                    INSTANCE.uiCallback(msg);
                }
            }
            // The 103 status, the UI callback and the return value all use the configurable
            // timeout, so a timed-out message is dropped when it is reported failed. The != 103
            // guard makes the callback fire once per message.
            return SystemClock.elapsedRealtime() - msg.getQueueDate() > getQueueTimeout();
        }
        return true;
    }

    /**
     * 通过 HTTP 发送消息
     */
    private SendCode httpSend(BaseMessage msg) {
        // Every failure becomes a SendCode. A SendException carries its own code, anything else
        // maps to UNKNOWN with the exception text, and the elapsed time is attached either way for
        // the pingback.
        long startTime = SystemClock.elapsedRealtime();
        SendCode sendCode;
        try {
            sendCode = HCHttpActions.sendMessage(msg);
        } catch (SendException se) {
            sendCode = se.getCode();
        } catch (Throwable e) {
            L.e("Sender sendByHttp", e);
            sendCode = SendCode.UNKNOWN.setMessage(e.toString());
        }
        return sendCode.setElapsed(SystemClock.elapsedRealtime() - startTime);
    }

    public static boolean pingNetwork() {
        // A zero server time is read as unreachable. SENT_FAILED uses this result to pick pingback
        // 111 or 112.
        return HCHttpActions.getStandardTime() != 0L;
    }

    @SuppressWarnings("unused")
    @Deprecated
    public enum EncryptType {
        /**
         * 不加密
         */
        NO_ENCRYPT(0),

        /**
         * AES256加密
         */
        AES256(1),

        /**
         * AES128加密
         */
        @Deprecated
        AES128(2),

        /**
         * QIM_ENCRYPT 全局加密
         */
        QIM_ENCRYPT(3);

        private int encryptValue;

        EncryptType(int encryptValue) {
            this.encryptValue = encryptValue;
        }

        public int getValue() {
            return encryptValue;
        }
    }

    /**
     * Static state that survives between runs. In this class only handleMessageQueue reads and
     * writes it.
     */
    static class StateHolder {
        private static States current = States.START;

        public static States getCurrent() {
            return current;
        }

        public static void setCurrent(States value) {
            current = value;
        }
    }

    interface Step {
        Step advance(); /* move to the next state, possibly the same state */
    }

    /**
     * Each constant's advance calls its own next, which does the work and picks the successor.
     * Only SEND_BY_HTTP reads fromState.
     */
    public enum States implements Step {
        START {
            @Override
            public Step advance() {
                return next();
            }

            public States next() {
                // Clearing the flag here lets AWAIT_LONG tell whether anything was queued after
                // this pass began.
                INSTANCE.hasNewMessage = false;
                return CHECK_ACK_CACHE;
            }
        },

        CHECK_ACK_CACHE {
            @Override
            public Step advance() {
                return next();
            }

            public States next() {
                BaseMessage msg = QUEUE.peek();
                String cacheAckId = INSTANCE.getCacheAckId();
                if (msg != null) {
                    L.d("Sender checkAckCache, equals: "
                            + TextUtils.equals(cacheAckId, msg.getMessageId())
                            + " cacheAck: "
                            + cacheAckId
                            + " msgAck: "
                            + msg.getMessageId());
                }
                // An already acknowledged head skips sending and goes to SENT_SUCCESSFUL.
                // Otherwise the connection state picks keep-alive or HTTP. If the state is neither
                // valid nor invalid, the message takes the error-timeout path, which waits 3 s and
                // retries.
                if (msg != null && !TextUtils.equals(msg.getMessageId(), cacheAckId)) {
                    MSG_ID_SET.add(msg.getMessageId());
                    if (ConnState.INSTANCE.isValidState()) {
                        return SEND_BY_KEEP_ALIVE;
                    } else if (ConnState.INSTANCE.isInvalidState()) {
                        // Records that HTTP was chosen because the connection was invalid.
                        // SEND_BY_HTTP turns this into INVALID_STATE in its pingback.
                        return SEND_BY_HTTP.setFrom(this);
                    } else {
                        return CHECK_ERROR_CODE_TIMEOUT;
                    }
                } else {
                    return SENT_SUCCESSFUL;
                }
            }
        },

        SEND_BY_KEEP_ALIVE {
            // Elapsed time at the end of the previous keep-alive attempt, starting at 0. It is
            // used only to log the gap between attempts.
            long lastTime;

            @Override
            public Step advance() {
                return next();
            }

            public States next() {
                BaseMessage msg = QUEUE.peek();
                L.d("Sender sendByKeepAlive, after peek: " + msg.getBody());
                long startTime = SystemClock.elapsedRealtime();
                try {
                    // Any exception thrown here falls back to HTTP for the same head message.
                    Connector.INSTANCE.sendBaseMessage(msg);
                    long dur = SystemClock.elapsedRealtime() - startTime;
                    INSTANCE.pingback(109, msg, dur, null);
                    return SENT_SUCCESSFUL;
                } catch (Exception e) {
                    L.e("Sender sendByKeepAlive", e);
                    return SEND_BY_HTTP.setFrom(this);
                } finally {
                    long endTime = SystemClock.elapsedRealtime();
                    L.d("Sender sendByKeepAlive, dur: " + (endTime - startTime) + " gap: " + (endTime - lastTime));
                    lastTime = endTime;
                }
            }
        },

        SEND_BY_HTTP {
            @Override
            public Step advance() {
                return next();
            }

            public States next() {
                States nextState;
                L.d("Sender sendByHttp, start from: " + fromState);
                HCPing.INSTANCE.sendOnChildThread();
                BaseMessage msg = QUEUE.peek();
                // Notices and commands are never sent over HTTP. Reaching here with one drops it
                // as an exception (104).
                if (msg != null && !(msg instanceof BaseNotice) && !(msg instanceof BaseCommand)) {
                    L.d("Sender sendByHttp, after peek: " + msg.getBody());
                    SendCode sendCode = INSTANCE.httpSend(msg);
                    L.d("Sender sendByHttp, after send: " + msg.getBody());
                    if (sendCode.isHttpSuccessful()) {
                        // The pingback says why HTTP was used: INVALID_STATE when the connection
                        // was invalid, PERSISTENT_TIMEOUT when the keep-alive send threw.
                        SendCode code = CHECK_ACK_CACHE.equals(fromState)
                                ? SendCode.INVALID_STATE
                                : SendCode.PERSISTENT_TIMEOUT;
                        INSTANCE.pingback(110, msg, sendCode.getElapsed(), code);
                        nextState = SENT_HTTP_SUCCESSFUL;
                    } else if (sendCode.isBadParams() || sendCode.isOtherException()) {
                        INSTANCE.pingback(117, msg, sendCode.getElapsed(), sendCode);
                        nextState = CHECK_ERROR_CODE_TIMEOUT;
                    } else if (sendCode.isBadResponseCode()) {
                        INSTANCE.pingback(116, msg, sendCode.getElapsed(), sendCode);
                        nextState = SENT_EXCEPTION;
                    } else {
                        HCTools.sleep(300, TimeUnit.MILLISECONDS);
                        nextState = CHECK_NETWORK_TIMEOUT;
                    }
                } else {
                    nextState = SENT_EXCEPTION;
                }
                return nextState;
            }
        },

        CHECK_NETWORK_TIMEOUT {
            @Override
            public Step advance() {
                return next();
            }

            public States next() {
                // Before the timeout this returns to CHECK_ACK_CACHE, not START, so the retry
                // leaves hasNewMessage as it is.
                return isQueueTimeout(QUEUE.peek()) ? SENT_FAILED : CHECK_ACK_CACHE;
            }
        },

        CHECK_ERROR_CODE_TIMEOUT {
            @Override
            public Step advance() {
                return next();
            }

            public States next() {
                // A timed-out message is dropped here as an exception (104), not as a failure
                // (103).
                return isQueueTimeout(QUEUE.peek()) ? SENT_EXCEPTION : AWAIT_SHORT;
            }

        },

        SENT_FAILED {
            @Override
            public Step advance() {
                return next();
            }

            public States next() {
                // Every terminal state clears the cached ack id and removes the head's id from
                // MSG_ID_SET, so the next head starts clean.
                INSTANCE.clearCacheAckId();
                BaseMessage msg = QUEUE.poll();
                if (msg != null) {
                    MSG_ID_SET.remove(msg.getMessageId());
                    msg.setSendStatus(103);
                    INSTANCE.uiCallback(msg);
                    // Pingback 111 is used when the server time can still be fetched and 112 when
                    // it cannot. The check costs one extra HTTP request.
                    int pingBackCode = pingNetwork() ? 111 : 112;
                    INSTANCE.pingback(pingBackCode, msg, 0, null);
                }
                // After a failure the loop pauses before trying the next message.
                return AWAIT_LONG;
            }
        },

        SENT_EXCEPTION {
            @Override
            public Step advance() {
                return next();
            }

            public States next() {
                INSTANCE.clearCacheAckId();
                BaseMessage msg = QUEUE.poll();
                if (msg != null) {
                    MSG_ID_SET.remove(msg.getMessageId());
                    msg.setSendStatus(104);
                    INSTANCE.uiCallback(msg);
                }
                return AWAIT_LONG;
            }
        },

        SENT_SUCCESSFUL {
            @Override
            public Step advance() {
                return next();
            }

            public States next() {
                INSTANCE.clearCacheAckId();
                BaseMessage msg = QUEUE.poll();
                if (msg != null) {
                    MSG_ID_SET.remove(msg.getMessageId());
                    msg.setSendStatus(102);
                    INSTANCE.uiCallback(msg);
                }
                // Success moves on to the next message with no pause.
                return CHECK_NEXT;
            }
        },

        SENT_HTTP_SUCCESSFUL {
            @Override
            public Step advance() {
                return next();
            }

            public States next() {
                INSTANCE.clearCacheAckId();
                BaseMessage msg = QUEUE.poll();
                if (msg != null) {
                    MSG_ID_SET.remove(msg.getMessageId());
                    // HTTP delivery is recorded as 105 on the message before uiCallback rewrites
                    // it.
                    msg.setSendStatus(105);
                    INSTANCE.uiCallback(msg);
                }
                return CHECK_NEXT;
            }
        },

        AWAIT_LONG {
            @Override
            public Step advance() {
                return next();
            }

            public States next() {
                States nextState;
                if (QUEUE.isEmpty()) {
                    nextState = DONE;
                } else {
                    // Waits up to 10 x 3 s = 30 s and stops after the current sleep once
                    // hasNewMessage is raised. For example, a message queued 7 s in ends the wait
                    // at 9 s.
                    for (int i = 0; i < 10 && !INSTANCE.hasNewMessage; i++) {
                        HCTools.sleep(3, TimeUnit.SECONDS);
                    }
                    nextState = START;
                }
                return nextState;
            }
        },

        AWAIT_SHORT {
            @Override
            public Step advance() {
                return next();
            }

            public States next() {
                States nextState;
                if (QUEUE.isEmpty()) {
                    nextState = DONE;
                } else {
                    // A fixed 3 s pause. Unlike AWAIT_LONG, it does not watch hasNewMessage.
                    HCTools.sleep(3, TimeUnit.SECONDS);
                    nextState = START;
                }
                return nextState;
            }
        },

        CHECK_NEXT {
            @Override
            public Step advance() {
                return next();
            }

            public States next() {
                return QUEUE.isEmpty() ? DONE : START;
            }
        },

        DONE {
            @Override
            public Step advance() {
                return next();
            }

            public States next() {
                // DONE leads back to itself. handleMessageQueue stops on it instead of advancing.
                return this;
            }
        };

        /**
         * Each constant is a single instance, so this value persists until the next setFrom call.
         */
        States fromState;

        @SuppressWarnings("unused")
        public States setFrom(States state) {
            fromState = state;
            return this;
        }
    }
}
