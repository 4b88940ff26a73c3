/*
 * Loads the din_condensed_bold.ttf typeface from the app's external font directory on first use
 * and reuses it afterwards. It falls back to Typeface.DEFAULT when the file is missing, and the
 * load runs inside runSafe with that same fallback.
 */
package com.iqiyi.pizza.utils

import android.graphics.Typeface
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.ext.getExternalFontDir
import java.io.File

object FontUtils {
    private val overlayFontPath: String = AppContext.getExternalFontDir()?.absolutePath + "/overlay_font1.ttf"

    private val dinFontPath: String = AppContext.getExternalFontDir()?.absolutePath + "/din_condensed_bold.ttf"

    /**
     * A Kotlin lazy, so the file is read on the first dinTypeFace or dinTypeFaceOf call and the
     * result is kept.
     */
    private val dinTypeFaceLazy = lazy { loadDinTypeFace() }
    val dinTypeFace: Typeface
        get() = dinTypeFaceLazy.value

    /** The call form some callers use. */
    @JvmName("dinTypeFaceOf")
    fun getDinTypeFace(): Typeface = dinTypeFace

    private fun loadDinTypeFace(): Typeface {
        return runSafe(Typeface.DEFAULT) {
            val dinFile = File(dinFontPath)
            // The existence check means a missing font yields the default typeface without calling
            // createFromFile.
            if (dinFile.exists()) {
                return Typeface.createFromFile(dinFontPath)
            } else {
                return Typeface.DEFAULT
            }
        }
    }
}
