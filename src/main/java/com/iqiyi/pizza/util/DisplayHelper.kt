/*
 * Small screen helpers: an orientation check, transition overrides that do nothing for
 * non-Activity contexts, and a scaler that sizes a player against the screen height left after the
 * navigation bar.
 */
package com.iqiyi.pizza.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.util2.NavigationBarUtils

object DisplayHelper {

    @JvmStatic
    fun isLandscape(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    @JvmStatic
    fun overrideTransition(context: Context, enter: Int, exit: Int) {
        val activity = context as? Activity
        activity?.overridePendingTransition(enter, exit)
    }

    @JvmStatic
    fun applyRightSlide(context: Context) {
        (context as? Activity)?.apply {
            ActivityNavigator.slideInFromRight(this)
        }
    }

    /**
     * Scales the given size so that it fits the usable screen area.
     */
    @JvmStatic
    fun computeFitSize(context: Context, playerWidth: Int, playerHeight: Int): Point {
        val result = Point()
        val screenPoint = AndroidUtils.getScreenSize(context)
        val navigationBarHeight = NavigationBarUtils.getNavigationBarHeight(context)
        // Height still available after removing the navigation bar. The full-display setting below
        // takes away a further 50 dp.
        screenPoint.y -= navigationBarHeight

        if (PrefSettings.FULL_DISPLAY_SCREEN) {
            screenPoint.y -= 50.dpToPxInt()
        }
        var playerRatio = playerHeight * 1.0f / playerWidth
        var screenRatio = screenPoint.y * 1.0f / screenPoint.x
        // Fits to width when the player's height/width ratio is below 7/8 of the screen's, or from
        // 1 up to 9/8 of it; otherwise fits to height. Example with a usable 1080x1920 screen
        // (ratio 1.78): a 1920x1080 video (0.56) fits width at scale 0.5625, giving 1080x607. A
        // 720x1200 video (1.67) fits height at scale 1.6, giving 1152x1920, which is wider than
        // the screen.
        var scaleFactor =
                if (playerRatio < screenRatio * 9 / 8 && (playerRatio >= screenRatio || playerRatio < screenRatio * 7 / 8)) {
                    screenPoint.x * 1.0f / playerWidth
                } else {
                    screenPoint.y * 1.0f / playerHeight
                }
        result.x = (playerWidth * scaleFactor).toInt()
        result.y = (playerHeight * scaleFactor).toInt()

        return result
    }
}
