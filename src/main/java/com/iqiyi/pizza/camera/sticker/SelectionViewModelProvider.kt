package com.iqiyi.pizza.camera.sticker

internal class SelectionViewModelProvider(private val host: StickerDialogFragment) :
    () -> StickerViewController? {

    /**
     * Returns null whenever the host's viewModel6 is null.
     */
    override fun invoke(): StickerViewController? {
        return host.viewModel6?.getController(StickerViewController::class.java)
    }

}
