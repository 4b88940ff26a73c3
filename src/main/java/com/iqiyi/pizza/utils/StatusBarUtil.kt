/*
 * Applies status bar appearance to an Activity's window: icon tint, background color, transparency
 * with the layout drawn beneath the bar, and visibility. On API 23+ it uses platform
 * systemUiVisibility bits and window flags. On older builds the ROM reported by RomUtils picks a
 * vendor path: reflection for MIUI and Flyme, a raw visibility bit for OPPO, and a fixed color for
 * vivo. setStatusBarMode caches the last requested pair per activity in statusBarModeMap to skip
 * repeats, while setStatusBarIcon applies the native settings first and then the vendor helper.
 * Several paths assign systemUiVisibility outright, so a later call can wipe bits set by an
 * earlier one.
 */
package com.iqiyi.pizza.utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.iqiyi.pizza.R
import java.lang.reflect.Field
import java.lang.reflect.Method

object StatusBarUtil {

    // 缓存状态栏的模式（深浅色模式、透明模式）
    val statusBarModeMap = HashMap<Int, Pair<Boolean, Boolean>>()

    /**
     * Looked up once, on first access, as a public Activity method taking a boolean; it stays null
     * when the lookup throws, so any caller must null-check it before invoking.
     */
    private val meizuSetStatusBarDarkIcon: Method? by lazy {
        try {
            Activity::class.java.getMethod("setStatusBarDarkIcon", Boolean::class.java)
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * 设置status bar的状态模式（减少重复设置）
     */
    fun setStatusBarMode(activity: Activity, darkIcon: Boolean, bgTransparent: Boolean) {
        // The key is activity.hashCode(), and the value pair is (darkIcon, bgTransparent); the
        // method returns early only when both stored values match the request.
        val currentMode = statusBarModeMap[activity.hashCode()]
        if (currentMode != null
            && currentMode.first == darkIcon
            && currentMode.second == bgTransparent) {
            debug(StatusBarUtil::class.java, "status bar mode same, return")
            return
        }

        // The new pair is recorded before any window change is applied.
        statusBarModeMap[activity.hashCode()] = Pair(darkIcon, bgTransparent)
        debug(StatusBarUtil::class.java, "status bar mode different, change")

        val window = activity.window
        if (bgTransparent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (darkIcon) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    // This assigns rather than ORs, so every other visibility bit is dropped; the
                    // layout flags are ORed back in by the block further down, which is why that
                    // block must run after this one.
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    // Clears only the light-status bit and keeps the other visibility bits, so
                    // icons go light.
                    window.decorView.systemUiVisibility =
                            window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()

                }
            } else if (RomUtils.isMiui()) {
                // Unlike the other vendor calls here, MIUI receives the negated darkIcon.
                setMiuiStatusBarIcon(activity, !darkIcon)
            } else if (RomUtils.isOppo()) {
                setOppoStatusBarIcon(activity, darkIcon)
            } else if (RomUtils.isFlyme()) {
                setFlymeStatusBarIcon(activity, darkIcon)
            } else if (RomUtils.isVivo()) {
                setVivoStatusBarIcon(activity, darkIcon)
            }

            // This runs after the icon step because it ORs the fullscreen-layout bits into
            // whatever that step left in systemUiVisibility.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 透明状态栏
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

                // 布局延伸到状态栏下
                window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)

                // 透明背景色
                window.statusBarColor = Color.TRANSPARENT
            } else {
                // 半透明状态栏
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }

        } else {
            // Opaque mode undoes only the transparency setup; the light-status bit is left as it
            // was.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // Both layout bits are masked out in one expression, e.g. visibility =
                // LAYOUT_FULLSCREEN or LAYOUT_STABLE or LIGHT_STATUS_BAR becomes just
                // LIGHT_STATUS_BAR.
                window.decorView.systemUiVisibility =
                        window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.inv() and
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE.inv()
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }

    /**
     * 设置status bar的icon显示状态（只能适配android原生以及miui、魅族、oppo、vivo部分机型）
     */
    fun setStatusBarIcon(activity: Activity,
                         darkMode: Boolean = false,
                         transparent: Boolean = false) {
        // Any exception from the native or vendor steps is printed and swallowed, so the call
        // never fails for the caller.
        try {
            // The native step runs first and may replace all visibility bits; the vendor helper
            // then adjusts on top of it.
            setNativeStatusBarDarkIcon(activity, darkMode, transparent)
            if (RomUtils.isMiui()) {
                setMiuiStatusBarIcon(activity, darkMode)
            } else if (RomUtils.isOppo()) {
                setOppoStatusBarIcon(activity, darkMode)
            } else if (RomUtils.isFlyme()) {
                // Flyme gets the negated flag here, while MIUI and OPPO get darkMode unchanged.
                setFlymeStatusBarIcon(activity, !darkMode)
            } else if (RomUtils.isVivo()) {
                // vivo is only touched when darkMode is true; with false, no vendor call is made.
                if (darkMode) setVivoStatusBarIcon(activity, darkMode)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置status bar背景色
     */
    fun setStatusBarColor(activity: Activity, color: Int) {
        // Below API 23 this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = activity.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // color is a color resource id, not an ARGB value, because it is resolved through
            // resources.getColor.
            window.statusBarColor = activity.resources.getColor(color)
            // Replaces all visibility bits with the light-status bit alone, which gives dark icons
            // and also clears any fullscreen-layout bits.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * 显示status bar
     */
    fun showStatusBar(activity: Activity) {
        // Clearing FLAG_FULLSCREEN is the exact inverse of hideStatusBar.
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * 隐藏status bar
     */
    fun hideStatusBar(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * 设置vivo状态栏背景色
     */
    private fun setVivoStatusBarIcon(activity: Activity, darkIcon: Boolean) {
        // darkIcon only toggles whether the window draws the bar background; the color set below
        // is the same gray resource in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            if (darkIcon) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
            window.statusBarColor = activity.resources.getColor(R.color.colorGrayMajor)
        }
    }

    /**
     * 设置oppo状态栏Icon
     */
    private fun setOppoStatusBarIcon(activity: Activity, darkIcon: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // Read-modify-write, so only the bit chosen below changes and the other visibility
            // bits survive.
            var oldSystemUiVisibility = window.decorView.systemUiVisibility

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23+ the light-status bit is set when darkIcon is false.
                oldSystemUiVisibility = if (!darkIcon) {
                    oldSystemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    oldSystemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 19 <= API < 23 该api不支持黑色字体，使用oppo的0x00000010标志位
                oldSystemUiVisibility = if (darkIcon) {
                    // On API 19 to 22 the OPPO bit is set when darkIcon is true, the reverse of
                    // the branch above.
                    oldSystemUiVisibility or 0x00000010
                } else {
                    oldSystemUiVisibility and 0x00000010.inv()
                }
            }

            window.decorView.systemUiVisibility = oldSystemUiVisibility
        }
    }

    /**
     * 设置原生状态栏背景色及icon，可选透明状态栏
     */
    fun setNativeStatusBarDarkIcon(activity: Activity, darkMode: Boolean, transparent: Boolean) {
        val window: Window = activity.window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // darkMode picks a black bar with cleared visibility bits, or a white bar with the
            // light-status bit set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (darkMode) {
                window.statusBarColor = activity.resources.getColor(android.R.color.black)
                // Zero wipes every visibility bit, including any earlier fullscreen-layout bits;
                // the transparent step below runs afterwards and adds them back.
                window.decorView.systemUiVisibility = 0
            } else {
                window.statusBarColor = activity.resources.getColor(android.R.color.white)
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }

        if (transparent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setBackgroundDrawable(activity.getDrawable(R.color.transparent))
                // LIGHT_STATUS_BAR is ORed in even when darkMode is true, so on API 23+
                // transparent mode always ends with the light-status bit set.
                window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                window.statusBarColor = Color.TRANSPARENT
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 透明状态栏
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

                // 布局延伸到状态栏下
                window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)

                // 透明背景色
                window.statusBarColor = Color.TRANSPARENT
                // Only this API 21 to 22 branch also makes the navigation bar transparent.
                window.navigationBarColor = Color.TRANSPARENT
            } else {
                // 半透明状态栏
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }

    /**
     * 设置Flyme状态栏Icon
     */
    private fun setFlymeStatusBarIcon(activity: Activity, darkIcon: Boolean) {
        // Before API 23, Flyme keeps its own flag in the meizuFlags field of
        // WindowManager.LayoutParams, reached by reflection inside runSafe.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            runSafe {
                val window = activity.window
                val winParams = window.attributes
                val darkFlag: Field = winParams.javaClass.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                darkFlag.isAccessible = true
                // The bit value is read from the LayoutParams instance, and the current flags come
                // from the meizuFlags field on the same object.
                val flyFlag = darkFlag.getInt(winParams)
                val valueField: Field = winParams.javaClass.getDeclaredField("meizuFlags")
                valueField.isAccessible = true
                val flyFlags: Int = valueField.getInt(winParams)

                val newFlyFlags = when (darkIcon) {
                    true -> flyFlags or flyFlag
                    // Clears only flyFlag; for example, flyFlags 0b1010 with flyFlag 0b0010 gives
                    // 0b1000.
                    false -> flyFlag.inv() and flyFlags
                }

                // Attributes are written back only when the bits change, which avoids reassigning
                // window.attributes for nothing.
                if (flyFlags != newFlyFlags) {
                    valueField.setInt(winParams, newFlyFlags)
                    window.attributes = winParams
                }
            }
        } else {
            val window = activity.window
            val decorView = window.decorView
            val oldVisibility = decorView.systemUiVisibility
            // On API 23+ darkIcon true sets the light-status bit and false clears it, keeping the
            // other bits.
            val newVisibility = when (darkIcon) {
                true -> oldVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                false -> oldVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            if (newVisibility != oldVisibility) {
                decorView.systemUiVisibility = newVisibility
            }
        }
    }

    /**
     * 设置Miui状态栏Icon
     */
    private fun setMiuiStatusBarIcon(activity: Activity, darkIcon: Boolean) {
        val bit = 0
        // setExtraFlags is looked up on the runtime class of the window, and the flag constant is
        // read from the MIUI LayoutParams class, both by reflection.
        val clazz: Class<*> = activity.window.javaClass
        try {
            val layoutParamsClz = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val extraFlagField: Field = layoutParamsClz.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            // The field is static, so the object passed to getInt is ignored.
            val darkModeFlag: Int = extraFlagField.getInt(layoutParamsClz)
            val extraFlagMethod: Method = clazz.getMethod(
                "setExtraFlags",
                Integer.TYPE,
                Integer.TYPE)

            // darkModeFlag is always passed as the second argument; the first is 0 when darkIcon
            // is true and the flag itself when darkIcon is false.
            val extraFlag = when (darkIcon) {
                true -> bit
                false -> darkModeFlag
            }

            extraFlagMethod.invoke(activity.window, extraFlag, darkModeFlag)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any reflection failure, such as a missing class on a non-MIUI build, is logged and
            // swallowed.
            err(javaClass, "setMiuiStatusBarBarIcon: failed")
        }
    }

    /**
     * 设置状态栏透明或白色
     */
    fun setStatusBarTransparent(activity: Activity, transparent: Boolean) {
        val window = activity.window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (transparent) {
                window.setBackgroundDrawable(activity.getDrawable(R.color.transparent))
                // Both branches replace all visibility bits with the same pair; they differ only
                // in the window background and the bar color.
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                window.statusBarColor = Color.TRANSPARENT
            } else {
                window.setBackgroundDrawable(activity.getDrawable(R.color.white))
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                window.statusBarColor = Color.WHITE
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 to 22 no visibility bits are touched, so the layout does not extend under
            // the bar; only the status and navigation bar colors change.
            if (transparent) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
                window.navigationBarColor = Color.TRANSPARENT
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.WHITE
                window.navigationBarColor = Color.WHITE
            }
        }
    }
}
