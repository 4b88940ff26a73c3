/*
 * Identifies the device's vendor ROM from Android system properties, which it reads by running the
 * getprop command, and keeps the name and version in private fields. detectRom checks the MIUI,
 * EMUI, OPPO, VIVO and Smartisan properties in that order and stops at the first non-empty one. If
 * none is set, it falls back to Build.DISPLAY for Flyme and finally to the upper-cased
 * manufacturer. The is* checks only compare the stored name, so they all return false until
 * detectRom has run.
 */
package com.iqiyi.pizza.util2

import android.os.Build
import java.io.BufferedReader
import java.io.InputStreamReader

object RomDetector {
    /** The callers' name for this object. */
    val instance: RomDetector get() = this

    private var romName = ""
    private var romVersion = ""

    /**
     * Each branch sets both fields and returns, so a later property is never read once an earlier
     * one is found.
     */
    fun detectRom() {
        romVersion = getProp("ro.miui.ui.version.name")
        val miuiVersion = getProp("ro.miui.ui.version.name")
        if (miuiVersion.isNotEmpty()) {
            romName = "MIUI"
            romVersion = getProp("ro.miui.ui.version.name")
            return
        }
        val emuiVersion = getProp("ro.build.version.emui")
        if (emuiVersion.isNotEmpty()) {
            romName = "EMUI"
            romVersion = getProp("ro.build.version.emui")
            return
        }
        val oppoVersion = getProp("ro.build.version.opporom")
        if (oppoVersion.isNotEmpty()) {
            romName = "OPPO"
            romVersion = getProp("ro.build.version.opporom")
            return
        }
        val vivoVersion = getProp("ro.vivo.os.version")
        if (vivoVersion.isNotEmpty()) {
            romName = "VIVO"
            romVersion = getProp("ro.vivo.os.version")
            return
        }
        val smartisanVersion = getProp("ro.smartisan.version")
        if (smartisanVersion.isNotEmpty()) {
            romName = "SMARTISAN"
            romVersion = getProp("ro.smartisan.version")
            return
        }
        // Flyme has no property of its own here, so the display build string serves as both the
        // test and the version; for example, "Flyme 6.7.1" matches after upper-casing.
        romVersion = Build.DISPLAY
        if (romVersion.toUpperCase().contains("FLYME")){
            romName = "FLYME"
            return
        }
        romVersion = "unknown"
        // The name becomes the manufacturer in upper case, so none of the is* checks match unless
        // the manufacturer itself equals one of their names.
        romName = Build.MANUFACTURER.toUpperCase()
    }

    fun isEmui() = "EMUI" == romName

    fun isFlyme() = "FLYME" == romName

    fun isMiui() = "MIUI" == romName

    fun isOppo() = "OPPO" == romName

    fun isVivo() = "VIVO" == romName

    /**
     * Returns the first line of getprop's output, or an empty string when the property is unset,
     * the output is empty or anything throws; the process is always destroyed in finally.
     */
    fun getProp(name: String): String {
        var line: String? = null
        var input: BufferedReader? = null
        var process: Process? = null
        try {
            val p = Runtime.getRuntime().exec("getprop $name")
            process = p
            input = BufferedReader(InputStreamReader(p.inputStream), 1024)
            line = input.readLine()
            input.close()
        } catch (ex: Throwable) {
            Logger2.error(javaClass,"Unable to read prop $name,$ex")
            line = null
        } finally {
            input?.close()
            process?.destroy()
        }
        // readLine gives null when the command printed nothing, which becomes an empty string
        // here.
        return line?: ""
    }
}
