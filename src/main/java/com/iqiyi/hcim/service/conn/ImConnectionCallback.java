/*
 * Start carries login info and device, stop carries nothing, and error carries a Code that can
 * hold a message.
 */
package com.iqiyi.hcim.service.conn;

import com.iqiyi.hcim.entity.ImDevice;
import com.iqiyi.hcim.entity.ImLoginInfo;

/**
 * Session events that SessionBinder hands to the app's callbacks.
 */
public interface ImConnectionCallback {

    enum Code {
        AUTH_FAILED, OTHER;

        private String message;

        public String getMessage() {
            return message;
        }

        /**
         * Writes into the single shared constant and returns it for chaining; the message stays
         * until the next set.
         */
        public Code setMessage(String message) {
            this.message = message;
            return this;
        }
    }

    void onSessionStart(ImLoginInfo loginInfo, ImDevice device);

    void onSessionStop();

    void onSessionError(Code errorCode);
}
