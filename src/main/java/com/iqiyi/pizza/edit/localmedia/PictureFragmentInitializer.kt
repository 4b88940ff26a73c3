/*
 * Lazy initializer that builds the tab-1 LocalMediaFragment through newInstance(1).
 */
package com.iqiyi.pizza.edit.localmedia

object PictureFragmentInitializer : () -> LocalMediaFragment {

    override fun invoke(): LocalMediaFragment {
        return LocalMediaFragment.newInstance(1)
    }
}
