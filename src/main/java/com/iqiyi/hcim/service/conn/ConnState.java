package com.iqiyi.hcim.service.conn;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.hcim.entity.ImDevice;
import com.iqiyi.hcim.entity.ImLoginInfo;
import com.iqiyi.hcim.manager.HeartbeatState;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.L;

/**
 * The IM session state. INIT (6000): no account to log in with (never logged in, logged out, or
 * kicked by a conflict). VALID (6001): logged in. INVALID (6002): an account is stored but the
 * session is down, so HCLogin logs in again. Any other value (INCORRECT, 6003: the server refused
 * the account) is an "other" state that a relogin treats as INVALID.
 */
public enum ConnState {
    INSTANCE;

    public static final int STATE_INIT = 6000;
    public static final int STATE_VALID = 6001;
    public static final int STATE_INVALID = 6002;
    public static final int STATE_INCORRECT = 6003;

    private volatile int state = STATE_INIT;

    private ConnStateListener listener;

    public interface ConnStateListener {
        void onLoginSuccess(ImLoginInfo info, ImDevice device);

        void onLoginIncorrect();

        void onLogout();
    }

    public static ConnState getInstance() {
        return INSTANCE;
    }

    /** A stored account (from an earlier login) can be logged in again: INVALID, else INIT. */
    public static void initConnState(Context context) {
        boolean hasAccount = !TextUtils.isEmpty(HCPrefUtils.getUid(context))
                && !TextUtils.isEmpty(HCPrefUtils.getAuthToken(context));
        INSTANCE.setConnState(hasAccount ? STATE_INVALID : STATE_INIT);
    }

    public static String getStateContent(int state) {
        switch (state) {
            case STATE_INIT:
                return "INIT";
            case STATE_VALID:
                return "VALID";
            case STATE_INVALID:
                return "INVALID";
            case STATE_INCORRECT:
                return "INCORRECT";
            default:
                return "UNKNOWN(" + state + ")";
        }
    }

    public void setConnStateListener(ConnStateListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public String getConnState() {
        return getStateContent(state);
    }

    public void setConnState(int state) {
        L.d("ConnState " + getStateContent(this.state) + " -> " + getStateContent(state));
        this.state = state;
    }

    public boolean isInitState() {
        return state == STATE_INIT;
    }

    public boolean isValidState() {
        return state == STATE_VALID;
    }

    public boolean isInvalidState() {
        return state == STATE_INVALID;
    }

    public boolean isOtherState() {
        return !isInitState() && !isValidState() && !isInvalidState();
    }

    /** The session is down; without an account (INIT) there is nothing to log in again. */
    public void setInvalid() {
        if (!isInitState()) {
            setConnState(STATE_INVALID);
        }
    }

    public void onLoginSuccess(ImLoginInfo info, ImDevice device) {
        setConnState(STATE_VALID);
        HeartbeatState.onLoginSuccess();
        if (listener != null) {
            listener.onLoginSuccess(info, device);
        }
    }

    public void onAlreadyLoggedIn() {
        setConnState(STATE_VALID);
    }

    public void onLoginTimeout() {
        setInvalid();
    }

    public void onLoginIncorrect() {
        setConnState(STATE_INCORRECT);
        if (listener != null) {
            listener.onLoginIncorrect();
        }
    }

    public void onLogout() {
        setConnState(STATE_INIT);
        if (listener != null) {
            listener.onLogout();
        }
    }

    public void onNetworkDisconnected() {
        setInvalid();
    }

    public void onSocketClosedOnError() {
        setInvalid();
    }
}
