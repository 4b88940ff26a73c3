/*
 * Supplies the tab fragment for usage 1, and serves as a lazy initializer in the pager adapter.
 */
package com.iqiyi.pizza.camera

/**
 * Advanced tab factory.
 */
internal object AdvancedTabFactory : () -> CoShootTabFragment {
    override fun invoke(): CoShootTabFragment {
        return CoShootTabFragment.newInstance(1)
    }
}
