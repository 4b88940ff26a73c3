/*
 * The Context versions of the transition helpers act only when the context is an Activity and
 * otherwise do nothing. fitVideoViewSize scales a video to the screen, applying one factor to both
 * sides so the aspect ratio is kept.
 */
package com.iqiyi.pizza.ext

import android.app.Activity
import android.content.Context
import android.graphics.Point

import com.iqiyi.pizza.data.local.PrefSettings

fun Context.overridePendingTransition(enterAnim: Int, exitAnim: Int) {
    if (this is Activity) (this as Activity).overridePendingTransition(enterAnim, exitAnim)
}

/**
 * 页面右进右出 动画，在 activity.startActivity() 与 activity.finish() 之后调用
 * activity.startActivity(new Intent(context, MyActivity.class));
 * context.rightInTransition();
 */
fun Context.rightInTransition() {
    if (this is Activity) (this as Activity).rightInTransition()
}

fun Context.fitVideoViewSize(videoWidth:Int, videoHeight:Int): Point {
    //根据手机的分辨率设置MediaPlayer的显示区域
    val result = Point()
    val screenSize = screenSize()

    //全面屏 去除标题bar的高度
    if (PrefSettings.FULL_DISPLAY_SCREEN) {
        screenSize.y -= 50.dip2Pix();
    }

    //当前设备的宽高
    val screenWidth = screenSize.x
    val screenHeight = screenSize.y

    val videoProportion = videoWidth * 1F / videoHeight
    // Outside 0.52 to 0.67 the width is matched, so a 1920x1080 video on a 1080-wide screen scales
    // by 0.5625 to 1080x607; inside that range the height is matched.
    var scale = if (videoProportion < 0.52f || videoProportion > 0.67f) { //0.52~0.67之间代表着视频的默认比率
        //第一种上下铺满,左右有边,宽度移动的比例等于目标屏幕宽度
        screenWidth * 1F / videoWidth//缩放的比例
    } else {
        //第二种左右铺满,上下有边,高度移动的比例等于目标屏幕高度
        screenHeight * 1F / videoHeight//缩放的比例
    }

    result.x = (videoWidth * scale).toInt()
    result.y = (videoHeight * scale).toInt()
    return result
}
