/*
 * A Boolean LiveData observer that ignores every value, including null.
 */
package com.iqiyi.pizza.player.common

import android.arch.lifecycle.Observer

object NoopBooleanObserver : Observer<Boolean> {

    override fun onChanged(nonNull: Boolean?) = Unit
}
