package com.iqiyi.pizza.app

import android.content.ContextWrapper

/**
 * The first access reads the instance, so it throws before onBaseContextAttached has run.
 */
object AppContext : ContextWrapper(PizzaAppLike.getInstance().application) {
    /** The callers' names for this context: AppContext.sharedInstance, .instance and .context. */
    val sharedInstance: AppContext get() = this
    val instance: AppContext get() = this
    val context: AppContext get() = this
}
