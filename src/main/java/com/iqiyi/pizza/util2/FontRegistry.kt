/*
 * Lazily loads the DIN condensed bold font from the app's font directory once and hands the same
 * Typeface to every alias getter, using Typeface.DEFAULT when the file is absent.
 */
package com.iqiyi.pizza.util2

import android.graphics.Typeface
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.AppDirectories
import java.io.File
import com.iqiyi.pizza.utils.runSafe

object FontRegistry {
    private val overlayFontPath = "${AppDirectories.getFontDir(AppContext.sharedInstance)?.absolutePath}/overlay_font1.ttf"

    private val dinFontPath = "${AppDirectories.getFontDir(AppContext.sharedInstance)?.absolutePath}/din_condensed_bold.ttf"

    val dinTypeFace: Typeface by lazy {
        loadDinTypeface()
    }

    /** The names some callers use for the same DIN typeface. */
    val dinTypeFace2: Typeface
        /**
         * The JvmName renames keep these JVM getters from clashing with the explicit
         * getDinTypeFace2 and getDinTypeFace functions of the same signatures.
         */
        @JvmName("dinTypeFace2Value") get() = dinTypeFace

    fun getDinTypeFace2(): Typeface = dinTypeFace

    @JvmName("dinTypeFaceOf")
    fun getDinTypeFace(): Typeface = dinTypeFace

    fun getDinTypeface(): Typeface = dinTypeFace

    private fun loadDinTypeface(): Typeface {
        return runSafe(Typeface.DEFAULT) {
            val file = File(dinFontPath)
            if (file.exists()) {
                Typeface.createFromFile(dinFontPath)
            } else {
                Typeface.DEFAULT
            }
        }
    }
}
