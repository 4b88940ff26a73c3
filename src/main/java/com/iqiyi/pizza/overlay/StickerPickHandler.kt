package com.iqiyi.pizza.overlay

import com.iqiyi.pizza.ViewIds

internal class StickerPickHandler(val activity: OverlayActivity):(String?) ->Unit {
    override fun invoke(p1: String?) {
        // A null pick is ignored; the text and dialog stay as they are.
        if (p1 != null) {
            activity.findViewById<StickerView>(ViewIds.effect_sticker).updateText(p1)
            activity.overlayDialogFragment?.dismiss()
        }
    }
}
