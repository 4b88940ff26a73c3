/*
 * Holds the app's channel key and the version strings derived from it, in one lazily created
 * instance. The constructor seeds the store with BuildConfig.CHANNEL_KEY. init can then replace
 * that value: in debug builds it loads a plain properties asset, and in every build it loads a
 * DES-decrypted properties asset. getChannelKey reads the store back, falling back to
 * BuildConfig.CHANNEL_KEY. isOnlinePackage and versionName are built on getChannelKey, so before
 * init runs they see only the seeded value.
 */
package com.iqiyi.pizza.data.local

import android.annotation.SuppressLint
import android.content.Context
import com.iqiyi.pizza.BuildConfig
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.PropertyStore
import com.velreren.qyhotfix.QYTinkerManager
import org.velreren.android.corejar.debug.DebugLog
import org.velreren.context.constants.AppConstants
import java.io.IOException
import java.security.Key
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.spec.SecretKeySpec

/**
 * 渠道相关配置.此处在初始化时有坑, 业务上请直接调用 `getChannelKey`
 *
 */
class ChannelProperties private constructor() {

    /**
     * Only QIYI_EXPORT_KEY is ever read back from this store in this class.
     */
    private val configuration = PropertyStore()

    init {
        configuration.setProperty(QIYI_EXPORT_KEY, BuildConfig.CHANNEL_KEY)
    }

    /**
     * Copies the UTF-8 bytes into an 8-byte array, which is the key length DES takes. A 3-byte
     * string gives those 3 bytes followed by five zero bytes, and any bytes past the eighth are
     * dropped.
     */
    private fun getKey(keyString: String): Key {
        val bytes = keyString.toByteArray(Charsets.UTF_8)
        val keyBytes = ByteArray(8)
        for (i in 0 until minOf(keyBytes.size, bytes.size)) {
            keyBytes[i] = bytes[i]
        }
        return SecretKeySpec(keyBytes, "DES")
    }

    @SuppressLint("GetInstance")
    fun init(context: Context) {
        // If the asset is missing, an IOException is thrown and silently ignored, leaving the
        // seeded key in place.
        if (BuildConfig.PIZZA_DEBUG) { // DEBUG 调试通道包, 优先使用
            try {
                context.resources.assets.open(PROPERTY_FILE).use {
                    configuration.load(it)
                    DebugLog.c(TAG, "debug: properties normal load from $PROPERTY_FILE")
                }
            } catch (e: IOException) {
            }
        }
        // Any failure here is swallowed, including a missing asset or a failed decryption, so the
        // store keeps whatever it held before.
        try {
            // 解密加密过的配置文件
            val p = Cipher.getInstance("DES")
            p.init(Cipher.DECRYPT_MODE, getKey("PACKING_KEY_PLACEHOLDER"))
            CipherInputStream(context.resources.assets.open(PROPERTY_BIN_FILE), p).use {
                configuration.load(it)
                Logger2.debug(javaClass, "init, properties bin load from $PROPERTY_BIN_FILE")
            }
        } catch (e: Throwable) {
        }

        DebugLog.setIsDebug(BuildConfig.PIZZA_DEBUG)
        // This runs after both loads, so the value handed over is the final channel key.
        AppConstants.b = getChannelKey()
    }

    /**
     * The JVM creates the instance on the first access to InnerHolder, and class initialisation
     * makes that creation happen only once, even across threads.
     */
    private object InnerHolder {
        val instance = ChannelProperties()
    }

    companion object {
        const val CANARY_CHANNEL_KEY = "pizza_canary"
        private const val PROPERTY_FILE = "qiyi.properties"
        private const val PROPERTY_BIN_FILE = "qiyi.properties.bin"
        private const val QIYI_EXPORT_KEY = "qiyi.export.key"

        // 渠道相关
        val instance: ChannelProperties
            get() = InnerHolder.instance

        fun getChannelKey(): String = instance.configuration.getValue(QIYI_EXPORT_KEY, BuildConfig.CHANNEL_KEY)

        val isOnlinePackage: Boolean
            get() {
                val onlineKey = getChannelKey()
                // Example: a key equal to BuildConfig.CHANNEL_KEY gives false, and so does a blank
                // key; any other non-blank key gives true.
                return onlineKey.isNotBlank() && onlineKey != BuildConfig.CHANNEL_KEY
            }

        val versionName: String
            get() = run {
                if (isOnlinePackage) {
                    "2.7.1"
                } else {
                    "debug"
                }
            }

        /** The call forms some callers use for the names below and above. */
        val channelKey: String
            /**
             * The property's own getter would be compiled as getChannelKey(), which clashes with
             * the function above, so it gets a different JVM name.
             */
            @JvmName("channelKeyValue") get() = getChannelKey()

        /**
         * The function and the fullVersionName property would both compile to
         * getFullVersionName(), so the function is renamed for the JVM. The same applies to
         * getVersionName below.
         */
        @JvmName("fullVersionNameOf")
        fun getFullVersionName(): String = fullVersionName

        @JvmName("versionNameOf")
        fun getVersionName(): String = versionName

        val fullVersionName: String
            get() {
                val patchVersion = QYTinkerManager.getLoadedPatchVersion()
                return if (patchVersion?.isNotEmpty() == true) {
                    "2.7.1.8--d5b21c9-$patchVersion"
                } else {
                    "2.7.1.8--d5b21c9"
                }
            }

        private const val TAG = "ChannelProperties"
    }
}
