package com.iqiyi.pizza.app

import android.content.ContextWrapper

/**
 * The first access reads the instance, so it throws before onBaseContextAttached has run.
 */
object AppContext : ContextWrapper(PizzaAppLike.getInstance().application)
