/*
 * Identifies the device's ROM by reading vendor system properties through the getprop command, and
 * caches the result in two fields. check() tries the MIUI, EMUI, OPPO, VIVO and Smartisan
 * properties in that order. It then falls back to Build.DISPLAY for Flyme, or to the manufacturer
 * name. getName and getVersion run check lazily, but the is* predicates read romName as it stands,
 * so they return false until a getter or check has run.
 */
package com.iqiyi.pizza.utils

import android.os.Build

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * Help to get the Rom info, such as Rom name, Rom version.
 *
 */
object RomUtils {

    /**
     * Empty means not yet detected; both getters use this to decide whether to run check().
     */
    private var romName: String = ""
    private var romVersion: String = ""

    @Throws(IOException::class)
    fun check() {
        val prop = "ro.miui.ui.version.name"
        romVersion = getProp(prop)
        if (getProp(prop).isNotEmpty()) {
            romName = "MIUI"
            romVersion = getProp(prop)
        } else if (getProp("ro.build.version.emui").isNotEmpty()) {
            romName = "EMUI"
            romVersion = getProp("ro.build.version.emui")
        } else if (getProp("ro.build.version.opporom").isNotEmpty()) {
            romName = "OPPO"
            romVersion = getProp("ro.build.version.opporom")
        } else if (getProp("ro.vivo.os.version").isNotEmpty()) {
            romName = "VIVO"
            romVersion = getProp("ro.vivo.os.version")
        } else if (getProp("ro.smartisan.version").isNotEmpty()) {
            romName = "SMARTISAN"
            romVersion = getProp("ro.smartisan.version")
        } else {
            // Flyme is recognised from the display build string, which also becomes its version.
            // Any other device gets the version "unknown" and the upper-cased manufacturer as its
            // name, so a manufacturer value of "acme" gives "ACME".
            romVersion = Build.DISPLAY
            if (romVersion.toUpperCase().contains("FLYME")) {
                romName = "FLYME"
            } else {
                romVersion = "unknown"
                romName = Build.MANUFACTURER.toUpperCase()
            }
        }
    }

    @Throws(IOException::class)
    fun getProp(name: String): String {
        var line: String
        var input: BufferedReader? = null
        var process: Process? = null
        try {
            // Runs getprop in a child process and returns only the first line of its output. Any
            // failure is logged and becomes an empty string, which check() treats as the property
            // being absent.
            val p = Runtime.getRuntime().exec("getprop $name")
            process = p
            input = BufferedReader(InputStreamReader(p.inputStream), 1024)
            line = input.readLine()
            input.close()
            return line

        } catch (ex: Throwable) {
            // The property could not be read; fall back to an empty string.
            err(this::class.java, "Unable to read prop $name,$ex")
        } finally {
            input?.close()
            // The process is destroyed on every path, so no getprop child is left running.
            process?.destroy()
        }
        return ""
    }

    @Throws(IOException::class)
    fun getName(): String {
        if (romName.isEmpty()) check()
        return romName
    }

    @Throws(IOException::class)
    fun getVersion(): String {
        if (romVersion.isEmpty()) check()
        return romVersion
    }

    fun isEmui(): Boolean {
        return (romName == "EMUI")
    }

    fun isMiui(): Boolean {
        return (romName == "MIUI")
    }

    fun isVivo(): Boolean {
        return (romName == "VIVO")
    }

    fun isOppo(): Boolean {
        return (romName == "OPPO")
    }

    fun isFlyme(): Boolean {
        return (romName == "FLYME")
    }

    fun is360(): Boolean {
        // check() never assigns these names directly, so this can be true only when the
        // manufacturer fallback yields QIKU or 360.
        return (romName == "QIKU" || romName == "360")
    }

    fun isSmartisan(): Boolean {
        return (romName == "SMARTISAN")
    }


}
