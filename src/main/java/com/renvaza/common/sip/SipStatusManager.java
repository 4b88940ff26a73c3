/*
 * Tracks the SIP signalling state in static fields behind a singleton, so every caller sees one
 * shared status. Busy covers BUSY, GROUPBUSY and HTTPPROXYING. While busy, setCurrentSipStatus
 * refuses to drop back to UNREGISTERED, whereas clearSipStatus forces it without any check.
 */
package com.renvaza.common.sip;

import com.renvaza.common.log4j.LogUtil;

/**
 * 信令状态管理
 */
public class SipStatusManager {
    private static String TAG = "SipStatusManager";
    //信令状态


    public static enum SipRole{
        UNKNOWN,
        UAC,    //呼叫方
        UAS,    //被呼叫方
    }

    public static enum SipStatus{
        UNREGISTERED,                          //未注册
        IDLE,                            //空闲状态
        BUSY,                            //正在处理呼叫(点对点/会议模块)
        GROUPBUSY,                       //会议模块繁忙
        HTTPPROXYING                     //后台PROXY传输中
    }


    public boolean isBusy(){
        // Example: with status HTTPPROXYING this is true and isIdle is false, while UNREGISTERED
        // makes only isUnregister true.
        return status == SipStatus.BUSY
                || status == SipStatus.GROUPBUSY
                || status == SipStatus.HTTPPROXYING;
    }

    public boolean isIdle(){
        return status == SipStatus.IDLE;
    }

    public boolean isUnregister(){
        return status == SipStatus.UNREGISTERED;
    }

    private static SipStatus status = SipStatus.UNREGISTERED;

    private static SipRole role = SipRole.UNKNOWN;

    private static volatile SipStatusManager instance;

    private SipStatusManager(){

    }

    public static SipStatusManager getInstance(){
        if (instance == null){
            instance = new SipStatusManager();
        }
        return instance;
    }

    /**
     * 重置为未注册状态
     */
    public synchronized void clearSipStatus(){
        // Skips the busy guard in setCurrentSipStatus, so this is the way to go from a busy state
        // straight to UNREGISTERED.
        status = SipStatus.UNREGISTERED;
        LogUtil.i("Sip", TAG, "clear sip status = " + status);
    }

    public synchronized void setCurrentSipStatus(SipStatus newStatus){
        // 忙碌时不允许切换为未注册状态
        if (isBusy() && newStatus == SipStatus.UNREGISTERED) {
            return;
        }
        LogUtil.i("Sip", TAG, "set current sip status = " + newStatus);
        status = newStatus;
    }

    public SipStatus getCurrentSipStatus(){
        LogUtil.i("Sip", TAG, "get current sip status = " + status);
        return status;
    }
}
