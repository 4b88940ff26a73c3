/*
 * Exposes the app's persisted settings as typed properties on one object. Each property is
 * delegated to a preference delegate built with AppContext.sharedInstance and the "pizza-pref"
 * preferences file. Reads and writes go through that delegate, so each property access reaches
 * shared storage rather than a field of this object. The type parameter of pref is inferred from
 * the default passed in, so the default's literal decides the property's Kotlin type. For example,
 * EXPIRED_AT is a Long because of 0L, HOME_INDEX is an Int because of 1, and
 * PUBLISH_COVER_POSITION is a Float because of 0f.
 */
package com.iqiyi.pizza.data.local

import android.annotation.SuppressLint
import android.content.res.Configuration
import com.iqiyi.pizza.BooleanConstants
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.util2.NamedPreferenceDelegate
import com.iqiyi.pizza.util2.PreferenceDelegate

/*
 * 此处配置 SharedPreferences 的名称
 */

// 默认值
const val PREFS_NAME = "pizza-pref"

@SuppressLint("StaticFieldLeak")
object PrefSettings {

    /**
     * The -1L default makes this a Long, and it is the value read back while nothing has been
     * stored.
     */
    var APK_FILE_LEN by pref(-1L)

    var ALERT_MENTION by pref(true)

    /**
     * Uses the nullable delegate, so a read yields null until a profile has been stored.
     */
    var USER_PROFILE by prefNullable<UserProfile>(null)

    /** The app server's access token, the token that renews it, and when it expires (epoch ms). */
    var ACCESS_TOKEN by pref("")
    var REFRESH_TOKEN by pref("")
    var EXPIRED_AT by pref(0L)

    /** The SIP accounts of the users of this device, a JSON list of SipAccountPref. */
    var HYDRA_SIP_ACCOUNT_INFO by pref("")

    /**
     * Reads as Configuration.ORIENTATION_UNDEFINED until an orientation has been saved.
     */
    var ALBUM_PLAYER_ORIENTATION by pref(Configuration.ORIENTATION_UNDEFINED)

    var FULL_DISPLAY_SCREEN by pref(true)

    var HOME_INDEX by pref(1)//默认中间的相机tab

    var CONTROL_HOME_INDEX by pref(2)

    var CAMERA_LAST_ID by pref(1)

    var CAMERA_BEAUTY_LEVEL by pref(0)//美颜等级

    var CAMERA_THIN_FACE_LEVEL by pref(0)//瘦脸等级

    var CAMERA_FILTER_INDEX by pref(10)//滤镜序号

    var CAMERA_IS_FIRST_LAUNCH by pref(true)

    var CAMERA_USE_DEFAULT_PARAMS by pref(false)

    var FEED_VERTICAL_SCROLL_GUIDE by pref(true)

    var FEED_HORIZONTAL_SCROLL_GUIDE by pref(true)

    var FEED_DIALOG_SWITCH_GUIDE by pref(true)

    var FEED_BIND_ALBUM_FIRST by pref(true)

    var PINGBACK_APP_FIRST_LAUNCH by pref(true)

    var PINGBACK_APP_ELAPSED_TIME by pref(0L)

    var PINGBACK_UPLOAD_TIME by pref(0L)

    /**
     * Its type comes from BooleanConstants.FALSE rather than from a Kotlin literal like
     * DEBUG_ALBUM's.
     */
    var DEBUG_PLAYER by pref(BooleanConstants.FALSE)

    var DEBUG_ALBUM by pref(false)

    var DEBUG_VIDEO by pref(false)

    var DEBUG_H5_URL by pref("")

    var INTERNAL_ADS_UPDATE by pref(0L)
    var INTERNAL_ADS_PLATFORM by pref("")
    var INTERNAL_ADS_CREATIVE_ID by pref("")

    //循环播放完成log记录时间
    var LOOP_PLAY_COMPLETE_LOG_TIME by pref(0L)

    var PUBLISH_CHECK_EXPORT by pref(false)
    var PUBLISH_COVER_PATH by pref("")
    var PUBLISH_COVER_POSITION by pref(0f)
    /**
     * An Int with a default of 5, and PUBLISH_UPLOAD_USE_SLICING below is an Int too, not a
     * Boolean. A value written with another type would not match these properties.
     */
    var PUBLISH_CONCURRENCY by pref(5)
    var PUBLISH_UPLOAD_USE_SLICING by pref(1)

    //是否需要推送的权限检查
    var PUSH_SHOULD_CHECK_PERMISSION by pref(true)

    var CHRISTMAS_FIRST_LAUNCH_UUID by pref("") //圣诞节首次启动uuid
    var CHRISTMAS_DIALOG_SHOW_TIME by pref(0L)

    var LAST_CLEAN_CACHE_TIME by pref(0L) //上次清理cache的时间

    var PRIVACY_POLICY_VERSION by pref("") //上次同意的隐私条款的版本号
    var PRIVACY_POLICY_AGREED by pref(false) //用户同意隐私条款

    var SHARE_COLLECT_GUIDE by pref(true)

    var APP_UPDATE_LAST_CHECK_TIME by pref(0L)
    var APP_UPDATE_LAST_DOWNLOAD_VERSION by pref("") // 上次下载的版本
    var APP_UPDATE_LAST_CHECK_RESULT by pref(false) //是否有更新
    var APP_UPDATE_LAST_UPDATE_INFO by pref("") //更新信息
    var APP_UPDATE_LAST_FILE_SIZE by pref(0L) //文件大小
    var APP_UPDATE_ORIGINAL_CHANNEL by pref("") //原始渠道号

    var SPLASH_AD_INFO by pref("") //闪屏广告广告物料信息

    /**
     * This timestamp is stored as a String, unlike the other time fields here, which are Longs.
     */
    var LAST_FRIEND_CONTACT_UPLOADED_TIMESTAMP by pref("") //记录上次上传联系人时的时间戳

    var NOTIFICATION_LAST_DIALOG_TIME by pref(0L)

    var NOTIFICATION_LAST_POPUP_TIME by pref(0L)

    var WELFARE_LAST_GUIDE_TIME by pref(0L) //福利上次引导时间
    var WELFARE_SHOW_RED_PACKET by pref(true) //首页福利钱袋页是否显示红包

    var CELLULAR_NETWORK_SET_TIME by pref(0L) //流量播放设置时间

    var STATS_APP_USAGE_TIME_BY_DAY by pref(0L) // 按天记录app运行时间
    var STATS_LAST_LAUNCH_TIME by pref(0L) // 当前应用启动的时间
    var STATS_LAST_REPORT_TIME by pref(0L) // 上次app运行时间上报时间

    var SHOOT_MODE_LEVEL by pref(1)    //记录上次创作方式
    var SHOOT_TAB_SELECTED by pref(0)  //二级分类选中的第几个tab

    var CORECORD_GUIDE_SHOWN by pref(false)        // 美化演示Guide是否显示过
    var CORECORD_TIP_GUIDE_SHOWN by pref(false)    // 美化演示的tip是否显示过

    var NET_TIME_DIFF by pref(0L)

    /**
     * The generic T ties the stored type to the default's type, which is how every property above
     * gets its type.
     */
    private fun <T> pref(default: T): NamedPreferenceDelegate<T> {
        return NamedPreferenceDelegate(AppContext.sharedInstance, "", default, "pizza-pref")
    }

    /**
     * Takes a nullable default and returns a delegate of T?, so the property can hold and return
     * null.
     */
    private fun <T> prefNullable(default: T?): PreferenceDelegate<T?> {
        return PreferenceDelegate(AppContext.sharedInstance, "", default, "pizza-pref")
    }
}
