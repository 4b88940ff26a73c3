/*
 * Handles picked text: null is ignored; otherwise the sticker shows the text and the overlay
 * dialog, if present, closes.
 */
package com.iqiyi.pizza.overlay

import com.iqiyi.pizza.ViewIds

internal class StickerPickHandler(val activity: OverlayActivity):(String?) ->Unit {
    override fun invoke(text: String?) {
        if (text != null) {
            activity.findViewById<StickerView>(ViewIds.effect_sticker).updateText(text)
            activity.overlayDialogFragment?.dismiss()
        }
    }
}
