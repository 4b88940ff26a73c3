package com.iqiyi.pizza.edit.localmedia

/**
 * Builds the page for position 1; the argument must match the picture tab index.
 */
object PictureFragmentInitializer : kotlin.jvm.functions.Function0<LocalMediaFragment> {

    override fun invoke(): LocalMediaFragment {
        return LocalMediaFragment.newInstance(1)
    }
}
