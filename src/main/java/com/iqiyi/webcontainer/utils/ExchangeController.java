/*
 * A process-wide singleton that forwards player events and string lookups to a PlayerLogicControl
 * registered through setPlayerLogicControl. Until one is registered, or after null is set, doEvent
 * returns null and getString returns "".
 */
package com.iqiyi.webcontainer.utils;

import android.os.Handler;

public class ExchangeController {

    private static ExchangeController _instance;
    // event
    private PlayerLogicControl mPlayerLogicControl;
    // instance
    private ExchangeController() {
    }

    /**
     * synchronized makes concurrent first calls create only one instance.
     */
    public static synchronized ExchangeController getInstance() {
        if(_instance == null) {
            _instance = new ExchangeController();
        }
        return _instance;
    }

    public Object doEvent(int nEventType, Handler nHandler , Object... parms) {
        if(mPlayerLogicControl != null) {
            return mPlayerLogicControl.doEvent(nEventType, nHandler, parms);
        }
        return null;
    }

    public String getString(int nResId, Object... args) {
        if(mPlayerLogicControl != null) {
           return mPlayerLogicControl.getString(nResId, args);
        }
        return "";
    }

    // player webview的接口
    public void setPlayerLogicControl(PlayerLogicControl lc) {
        mPlayerLogicControl =lc;
    }

}
