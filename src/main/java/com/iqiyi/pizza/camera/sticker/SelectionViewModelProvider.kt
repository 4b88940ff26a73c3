package com.iqiyi.pizza.camera.sticker

internal class SelectionViewModelProvider(private val host: StickerDialogFragment) :
    () -> StickerViewController? {

    /**
     * Returns null whenever the host's viewModel is null.
     */
    override fun invoke(): StickerViewController? {
        return host.viewModel?.getController(StickerViewController::class.java)
    }

}
