package com.iqiyi.pizza.util2

import android.content.Context
import android.content.SharedPreferences

/**
 * Acts as a function, so fetching the preferences is deferred until invoke.
 */
internal class SharedPrefsInitializer(private val holder: PreferenceDelegate<*>) : () -> SharedPreferences {

    override fun invoke() =  holder.context.getSharedPreferences(holder.prefsName, Context.MODE_PRIVATE)
}
