package com.iqiyi.pizza.scene

/**
 * Called by the filter sheet to reset the filter selection.
 */
class ResetFilterAction(private val owner: FilterViewFactory) : () -> Unit {

    override fun invoke() {
        // Index 0 is the reset position. The saved filter preference is left unchanged.
        owner.activity.viewController.filterIndexData.value = 0
    }
}
