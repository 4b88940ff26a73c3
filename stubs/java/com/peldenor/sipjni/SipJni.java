/* A stand-in for the native SIP stack (libsipjni of the SIP SDK, not served by any registry), not the real stack: there is no SIP server here, so the stack starts, registers with nobody (each register is answered "uaRegisterFailure"), sends nothing and answers every call with failure. */
package com.peldenor.sipjni;

public class SipJni {

    public interface SipNativeStackListener {
        void onEvent(String event, String peerId, String msg);

        void onMessage(String content, String from, String to, boolean encrypted);

        void onMessageAnswered(String msgId);
    }

    private SipNativeStackListener listener;

    public void registerNativeStackListener(SipNativeStackListener listener) {
        this.listener = listener;
    }

    public void unregisterNativeStackListener() {
        this.listener = null;
    }

    public void sipStackInit(String username, String password, String domain, String deviceId, boolean forceTcp) {
    }

    public void sipStackQuit() {
    }

    public String sipPlatform() {
        return "android";
    }

    public String sipVersion() {
        return "stand-in";
    }

    public void setProtocol(int protocol) {
    }

    public void defaultActionEnable(boolean enable) {
    }

    public void sipRegister(String serverIp, String username, String authName, String password, String domain,
                            String deviceId, long expires, boolean groupBusy) {
        if (listener != null) {
            listener.onEvent("uaRegisterFailure", username, "no sip server at " + serverIp);
        }
    }

    public void sipUnRegister() {
    }

    public boolean sipUACRunMessage(String peerId, String msg, boolean isGroupCall, SipMessageSendCallback callback) {
        return false;
    }

    public boolean sipUACRunMessage(String peerId, String msg, boolean isGroupCall, String listener, String socket,
                                    SipMessageSendCallback callback) {
        return false;
    }

    public void sipUACCallInvite(String peerId, boolean isVideoEnable, String name, String listener, String socket) {
    }

    public void sipUASCallAnswer(boolean isVideoEnable, String msg) {
    }

    public void sipUASCallReject() {
    }

    public void sipUASCallHangup() {
    }

    public void sipUACCallHangup() {
    }

    public void sipUACCallCancel(String peerId) {
    }

    public boolean setGroupChatCallId(String id) {
        return false;
    }

    public boolean setGroupChatASID(String id) {
        return false;
    }

    public String getCallASID() {
        return "";
    }

    public boolean clearAllSipStatus() {
        return true;
    }
}
