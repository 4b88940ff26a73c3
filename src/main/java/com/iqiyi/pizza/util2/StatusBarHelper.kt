/*
 * Sets an activity window's status bar color, transparency and icon contrast. It uses standard
 * window flags and, on ROMs that RomDetector recognises, reflection on ROM-specific window
 * members. setStatusBarMode caches the last (dark, immersive) pair per activity and skips repeat
 * calls. applyStatusBarDarkMode runs prepareStatusBarWindow first, then one ROM-chosen icon call.
 * Version checks gate each API: LOLLIPOP for bar colors, M for SYSTEM_UI_FLAG_LIGHT_STATUS_BAR,
 * and FLAG_TRANSLUCENT_STATUS below LOLLIPOP. What dark means for the icons differs per method.
 */
package com.iqiyi.pizza.util2

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import com.iqiyi.pizza.resource.R

object StatusBarHelper {
    /** The callers' name for this object. */
    val instance: StatusBarHelper get() = this
    /**
     * The key is Activity.hashCode() and the value is the (dark, immersive) pair last applied.
     * Only setStatusBarMode writes this map here, and getStatusBarModes returns the same map, so
     * callers can remove an entry to force a reapply.
     */
    private val statusBarModes = hashMapOf<Int, Pair<Boolean, Boolean>>()
    private val meizuSetStatusBarDarkIcon by lazy { StatusBarDarkIconMethod() }

    fun getStatusBarModes(): HashMap<Int, Pair<Boolean, Boolean>> {
        return statusBarModes
    }

    /**
     * Here dark=true means light icons: on M and up it clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, and
     * dark=false sets it. All other bits keep their values.
     */
    fun setDarkIconUiFlag(activity: Activity, dark: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            var systemUiVisibility = window.decorView.systemUiVisibility
            systemUiVisibility = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> if (!dark) {
                    systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
                // This branch runs only on API 21 and 22, because the outer check already requires
                // LOLLIPOP. There, dark=true sets bit 0x10 and dark=false clears it.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> if (dark) {
                    systemUiVisibility or 0x10
                } else {
                    systemUiVisibility and 0x10.inv()
                }
                else -> systemUiVisibility
            }

            window.decorView.systemUiVisibility = systemUiVisibility
        }
    }

    /**
     * Colors the status bar gray; [dark] decides whether the system bar background is drawn.
     */
    private fun setStatusBarGray(activity: Activity, dark: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            if (dark) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
            // The gray color is set either way, but when dark is false the background flag is
            // cleared, so the system does not draw it.
            window.statusBarColor = activity.resources.getColor(R.color.colorGrayMajor)
        }
    }

    /**
     * Prepares the window, then applies the ROM specific status bar icon mode.
     */
    fun applyStatusBarDarkMode(activity: Activity, dark: Boolean, immersive: Boolean) {
        // Any Exception from the window or reflection calls is printed and swallowed, which leaves
        // whatever flags were applied before it.
        try {
            // This must run first because on M it overwrites systemUiVisibility; the ROM-specific
            // call then adjusts the icons on top of that state.
            prepareStatusBarWindow(activity, dark, immersive)
            // Only the first true RomDetector check runs. The isFlyme branch passes !dark, and the
            // isVivo branch does anything only when dark is true.
            when {
                RomDetector.instance.isMiui() -> {
                    setMiuiStatusBarIcon(activity, dark)
                }
                RomDetector.instance.isOppo() -> {
                    setDarkIconUiFlag(activity, dark)
                }
                RomDetector.instance.isFlyme() -> {
                    setMeizuStatusBarIcon(activity, !dark)
                }
                RomDetector.instance.isVivo() -> {
                    if (dark) {
                        setStatusBarGray(activity, dark)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * @param dark switch status bar theme(color), [true] is dark, [false] is light
     */
    /** The name MainActivity uses for setStatusBarMode. */
    fun updateStatusBar(activity: Activity, dark: Boolean, immersive: Boolean) = setStatusBarMode(activity, dark, immersive)

    /**
     * For example, (dark=true, immersive=false) on a new activity stores the pair and clears the
     * immersive flags. The same call again only logs and returns, and changing either value
     * reapplies everything.
     */
    fun setStatusBarMode(activity: Activity, dark: Boolean, immersive: Boolean) {
        val value = statusBarModes[activity.hashCode()]
        // An equal stored pair skips all window work, even if other code has changed the window
        // since.
        if (value != null && value.first == dark && value.second == immersive) {
            Logger2.debug(StatusBarHelper::class.java, "status bar mode same, return")
            return
        }

        statusBarModes[activity.hashCode()] = Pair(dark, immersive)
        Logger2.debug(StatusBarHelper::class.java, "status bar mode different, change")

        val w = activity.window
        if (immersive) {
            // On M and up with dark=true, systemUiVisibility is replaced by the light-status-bar
            // flag alone, dropping every other bit, and translucency is cleared. With dark=false,
            // only the light flag is cleared.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (dark) {
                    w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    w.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    val decor = w.decorView
                    decor.systemUiVisibility = decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            } else {
                // Below M the icon mode goes through the first matching RomDetector branch. The
                // isMiui branch gets !dark, while the others get dark unchanged.
                when {
                    RomDetector.instance.isMiui() -> {
                        setMiuiStatusBarIcon(activity, !dark)
                    }
                    RomDetector.instance.isOppo() -> {
                        setDarkIconUiFlag(activity, dark)
                    }
                    RomDetector.instance.isFlyme() -> {
                        setMeizuStatusBarIcon(activity, dark)
                    }
                    RomDetector.instance.isVivo() -> {
                        setStatusBarGray(activity, dark)
                    }
                }
            }
            // Layout fullscreen plus stable lets content draw under a transparent bar. These bits
            // are ORed after the branch above, so they survive its replacement of
            // systemUiVisibility.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                w.decorView.systemUiVisibility = (w.decorView.systemUiVisibility
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                w.statusBarColor = Color.TRANSPARENT
            } else {
                w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        } else {
            // The non-immersive path undoes the immersive one. On LOLLIPOP and up it clears the
            // background flag and the two layout bits; below that it clears the translucent flag.
            // Icon flags are left as they are.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                w.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                w.decorView.systemUiVisibility = w.decorView.systemUiVisibility and
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.inv() and
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE.inv()
            } else {
                w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }

    /**
     * On M and up, dark gives a black bar with systemUiVisibility reset to 0 (light icons), and
     * light gives a white bar with dark icons. In both cases the earlier bits are replaced.
     */
    fun prepareStatusBarWindow(activity: Activity, dark: Boolean, immersive: Boolean) {
        val w = activity.window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (dark) {
                w.statusBarColor = activity.resources.getColor(android.R.color.black)
                w.decorView.systemUiVisibility = 0
            } else {
                w.statusBarColor = activity.resources.getColor(android.R.color.white)
                w.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }

        // Immersive replaces that color with transparency. On M it also ORs in the
        // light-status-bar flag, so an immersive window ends with dark icons whatever dark was.
        if (immersive) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //API >= 23
                w.setBackgroundDrawable(activity.getDrawable(R.color.transparent))
                w.decorView.systemUiVisibility = (w.decorView.systemUiVisibility
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                w.statusBarColor = Color.TRANSPARENT
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //API 21~22
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // The navigation bar is made transparent only on API 21 and 22.
                w.decorView.systemUiVisibility = (w.decorView.systemUiVisibility
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                w.statusBarColor = Color.TRANSPARENT
                w.navigationBarColor = Color.TRANSPARENT
            } else {
                //API < 21
                w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }

    /**
     * Sets the Flyme status bar icon mode through its window flags below API 23,
     * otherwise through the light status bar flag.
     */
    private fun setMeizuStatusBarIcon(activity: Activity, dark: Boolean) {
        val value: Int
        // Below M, the bit is read by reflection from the window's LayoutParams and merged into
        // its meizuFlags field. Where these fields are missing, the Throwable is logged under
        // "runSafe" and nothing changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                val w = activity.window
                val lp = w.attributes
                val darkIconFlagField = lp.javaClass.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                darkIconFlagField.isAccessible = true
                val bit = darkIconFlagField.getInt(lp)
                val meizuFlagsField = lp.javaClass.getDeclaredField("meizuFlags")
                meizuFlagsField.isAccessible = true
                val old = meizuFlagsField.getInt(lp)
                value = if (dark) {
                    old or bit
                } else {
                    old and bit.inv()
                }
                // The edited params take effect only by reassigning w.attributes, which is skipped
                // when the flags did not change.
                if (old != value) {
                    meizuFlagsField.setInt(lp, value)
                    w.attributes = lp
                }
            } catch (th: Throwable) {
                Logger2.warn(StatusBarHelper::class.java, "runSafe", th)
            }

        } else {
            val w = activity.window
            val decorView = w.decorView
            val sysuiVis = decorView.systemUiVisibility
            // From M on, dark=true here sets the light-status-bar flag, giving dark icons, which
            // is the opposite sense to setDarkIconUiFlag.
            value = if (dark) {
                sysuiVis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                sysuiVis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            if (value != sysuiVis) {
                decorView.systemUiVisibility = value
            }
        }
    }

    /**
     * 设置状态栏的主题: 深色/浅色
     */
    fun setStatusBarTheme(activity: Activity, dark: Boolean) {
        val w = activity.window
        // On M and up, both themes replace systemUiVisibility with layout fullscreen plus the
        // light flag, so the icons are dark either way; the themes differ only in window
        // background and bar color. Below LOLLIPOP nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dark) {
                //设置顶部状态栏背景为透明色 >=API 23
                w.setBackgroundDrawable(activity.getDrawable(R.color.transparent))
                w.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                w.statusBarColor = Color.TRANSPARENT
            } else {
                //设置顶部状态栏为白色
                w.setBackgroundDrawable(activity.getDrawable(R.color.white))
                w.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                w.statusBarColor = Color.WHITE
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (dark) {
                //设置顶部状态栏背景为透明色 API 21~22
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                w.statusBarColor = Color.TRANSPARENT
                w.navigationBarColor = Color.TRANSPARENT
            } else {
                //设置顶部状态栏为白色
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                w.statusBarColor = Color.WHITE
                w.navigationBarColor = Color.WHITE
            }
        }
    }

    /**
     * Calls the window's setExtraFlags(value, mask) by reflection, using a flag read from
     * MiuiWindowManager$LayoutParams. dark=false sets that flag, dark=true clears it, and the mask
     * leaves other extra flags alone. A missing class, field or method is printed and logged, and
     * the window stays unchanged.
     */
    private fun setMiuiStatusBarIcon(activity: Activity, dark: Boolean) {
        val clazz = activity.window.javaClass
        try {
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams)
            val setExtraFlags = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            setExtraFlags.invoke(activity.window, if (!dark) darkModeFlag else 0, darkModeFlag)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.debug(StatusBarHelper::class.java, "setMiuiStatusBarBarIcon: failed")
        }
    }
}
