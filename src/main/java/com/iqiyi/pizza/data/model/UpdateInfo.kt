/*
 * Holds an app update offer whose fields Gson fills by their serialized names, and which can be
 * passed in a Parcel or serialized. checkUpdate decides whether the offered version is newer than
 * a fixed current version. isValidInfo accepts the offer only for a known channel key, a non-blank
 * log, a dotted numeric version and a web URL. writeToParcel and Creator must keep the same field
 * order.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable
import android.util.Patterns
import com.google.gson.annotations.SerializedName
import com.iqiyi.pizza.data.local.ChannelProperties
import com.iqiyi.pizza.util2.Logger2
import java.io.Serializable

/**
 * 发布版本号最长位数
 */
const val MAX_VERSION_LENGTH: Int = 4

/**
 * 更新信息
 * @param version 最新版本
 * @param url 安装包地址
 * @param log 更新日志
 */
data class UpdateInfo(
        @SerializedName("version")
        var version: String? = null,
        @SerializedName("url")
        var url: String? = null,
        @SerializedName("content")
        var log: String? = null,
        @SerializedName("cid")
        var channelId: Int? = null,
        @SerializedName("channel_key")
        var channelKey: String? = null
) : Parcelable, Serializable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpdateInfo> = Creator()
    }

    class Creator : Parcelable.Creator<UpdateInfo> {
        /**
         * Reads fields in the order writeToParcel writes them; a leading int of 0 means channelId
         * was null and no value follows.
         */
        override fun createFromParcel(p: Parcel): UpdateInfo =
                UpdateInfo(
                        p.readString(),
                        p.readString(),
                        p.readString(),
                        if (p.readInt() != 0) p.readInt() else null,
                        p.readString()
                )

        override fun newArray(size: Int): Array<UpdateInfo?> = arrayOfNulls(size)
    }

    /**
     * 验证渠道
     */
    private fun isValidChannel(): Boolean {
        // Passes only when channelKey equals the key from ChannelProperties or the literal
        // "pizza_canary".
        return arrayOf(ChannelProperties.getChannelKey(), "pizza_canary").contains(channelKey)
    }

    /**
     * 是否需要更新
     */
    fun checkUpdate(): Boolean {
        val appCurVer = "2.7.1"
        version ?: return false
        // Any non-numeric version part throws NumberFormatException, which getOrNull turns into
        // null, so the result is false.
        return runCatching {
            val curVersionToken = appCurVer.split('.')
            val nextVersionToken = version!!.split('.')
            // Only as many parts as the shorter version has are compared, so offering "2.7"
            // against "2.7.1" compares 2.7 with 2.7 and gives false.
            val validSize = curVersionToken.size.coerceAtMost(nextVersionToken.size)
            val curVer = curVersionToken.map { it.toInt() }.toIntArray().copyOf(validSize)
            val nextVer = nextVersionToken.map { it.toInt() }.toIntArray().copyOf(validSize)
            var cv: Long = 0
            var nv: Long = 0
            (0 until validSize).forEach {
                // Each part is weighted by 10 to the power 4 times its distance from the last
                // part, so 2.7.1 becomes 200070001 and 2.8.0 becomes 200080000, which is greater.
                cv += curVer[it] * Math.pow(10.toDouble(), ((validSize - it - 1) * MAX_VERSION_LENGTH).toDouble()).toLong()
                nv += nextVer[it] * Math.pow(10.toDouble(), ((validSize - it - 1) * MAX_VERSION_LENGTH).toDouble()).toLong()
            }
            Logger2.debug(javaClass, "checkUpdate, curVer: $cv$nv")
            nv > cv
        }.getOrNull() == true
    }

    /**
     * 升级是否有效
     */
    fun isValidInfo(): Boolean {
        if (!isValidChannel()) {
            // 非公共渠道
            return false
        }
        // The regex requires digits, optionally followed by more dot-separated groups of digits.
        if (log.isNullOrBlank() || version.isNullOrEmpty()
                || !"\\d+(\\.\\d+)*".toRegex().matches(version!!)) {
            // log 或 version 为空，或 version 格式不符
            return false
        }
        return Patterns.WEB_URL.matcher(url).matches()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.let {
            it.writeString(version)
            it.writeString(url)
            it.writeString(log)
            // The flag int lets createFromParcel restore a null channelId.
            if (channelId != null) {
                it.writeInt(1)
                it.writeInt(channelId!!)
            } else {
                it.writeInt(0)
            }
            it.writeString(channelKey)
        }
    }
}
