package com.renvaza.sip.api;

import android.content.Context;

import com.renvaza.sip.core.SipChannelImpl;

/**
 * Description   ： SIP工厂类
 */
public class SipFactory {

    /**
     * 创建SipChannel Builder
     *
     * @param context Context
     * @return Builder
     */
    public static SipChannelImpl.Builder createSipChannelBuilder(Context context) {
        // Each call returns a new builder bound to the given context; no builder is shared between
        // calls.
        return new SipChannelImpl.Builder(context);
    }

}
