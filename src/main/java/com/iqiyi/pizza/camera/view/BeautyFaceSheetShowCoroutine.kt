package com.iqiyi.pizza.camera.view

// Work done by the coroutine launched when the beauty face sheet is shown.
internal suspend fun beautyFaceSheetShowCoroutine(delegate: FilterBottomSheet) {
    // Runs inside the coroutine launched on show; the scrolling happens in the delegate.
    delegate.scrollToSelected()
}
