package com.iqiyi.pizza.camera.view

// Work done by the coroutine launched when the beauty face sheet is shown.
internal suspend fun beautyFaceSheetShowCoroutine(delegate: BeautyFaceSheetDelegate) {
    // Runs inside the coroutine launched on show; the scrolling happens in the delegate.
    BeautyFaceSheetDelegate.scrollFilterToSelected(delegate)
}
