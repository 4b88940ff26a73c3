/*
 * Looks up PublishViewModel2 as a controller of the fragment's mainViewModel, yielding null when
 * mainViewModel is null.
 */
package com.iqiyi.pizza.home

import com.iqiyi.pizza.main.PublishViewModel2

internal class LazyTabViewController(private val fragment: HomeFragment) : () -> PublishViewModel2? {
    override fun invoke(): PublishViewModel2? = fragment.mainViewModel?.getController(PublishViewModel2::class.java)
}
