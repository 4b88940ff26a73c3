/*
 * Supplies the tab fragment for usage 0, and serves as a lazy initializer in the pager adapter.
 */
package com.iqiyi.pizza.camera

/**
 * Prime tab factory.
 */
internal object PrimeTabFactory : () -> CoShootTabFragment {
    override fun invoke(): CoShootTabFragment {
        return CoShootTabFragment.newInstance(0)
    }
}
