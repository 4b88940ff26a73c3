/*
 * Factory function returning a new BlankFragment every time it is invoked.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.app.base.BlankFragment

internal object AppComponentProvider : () -> BlankFragment {
    override fun invoke(): BlankFragment {
        return BlankFragment.newInstance()
    }
}
