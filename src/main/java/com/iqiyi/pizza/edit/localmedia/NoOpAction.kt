/*
 * Zero-argument callback that does nothing, passed to LoadMoreAdapter by LocalMediaFragment.
 */
package com.iqiyi.pizza.edit.localmedia

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
