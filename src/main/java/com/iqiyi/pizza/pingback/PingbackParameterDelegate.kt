/*
 * Supplies device, account, channel and fingerprint values to the pingback library by overriding
 * the getters of its parameter delegate. Most getters forward to a helper and use the inherited
 * context.
 */
package com.iqiyi.pizza.pingback

import com.iqiyi.pizza.data.local.ChannelProperties
import com.iqiyi.pizza.util2.DeviceInfoHelper
import com.velreren.security.fingerprint.utils.FingerPrintOuterUtils
import org.velreren.android.pingback.context.AbsParameterDelegate
import org.velreren.context.QyContext
import passport.core.PassportUtils

/**
 * Pingback library initialization parameters.
 */
class PingbackParameterDelegate : AbsParameterDelegate() {

    override fun getMacAddress(): String = QyContext.getMacAddress(context)

    override fun getQiyiId(): String = QyContext.getQiyiIdV2(context)

    override fun getAndroidId(): String = QyContext.getAndroidId(context)

    override fun getChannelKey(): String = ChannelProperties.getChannelKey()

    override fun getDfp(): String = FingerPrintOuterUtils.getCacheDfp(context)

    override fun getImei(): String = QyContext.getIMEI(context)

    /**
     * getAppId returns the same DeviceInfoHelper value that PushClickHandler passes to the push
     * manager as its ID.
     */
    override fun getAppId(): String = DeviceInfoHelper.getQiyiId()

    override fun getUserId(): String = PassportUtils.getUserId()

    /**
     * The SDK version is a fixed string, not read at runtime.
     */
    override fun getSdkVersion(): String = "2_22_270"
}
