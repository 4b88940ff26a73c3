/*
 * Lazy initializer that builds the tab-0 LocalMediaFragment through newInstance(0).
 */
package com.iqiyi.pizza.edit.localmedia

object VideoFragmentInitializer : () -> LocalMediaFragment {

    override fun invoke(): LocalMediaFragment {
        return LocalMediaFragment.newInstance(0)
    }
}
