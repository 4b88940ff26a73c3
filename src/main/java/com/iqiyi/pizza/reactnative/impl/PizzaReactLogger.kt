/*
 * Sends QYReact log calls to Android Log at debug, error and info level under one tag. Each
 * argument becomes its own entry, and a null argument is logged as "null".
 */
package com.iqiyi.pizza.reactnative.impl

import android.util.Log
import com.velreren.qyreact.utils.IQYReactLogger

class PizzaReactLogger : IQYReactLogger {

    override fun d(vararg msg: Any?) {
        msg.forEach {
            Log.d("PZRNLog-->", it.toString())
        }
    }

    override fun e(vararg msg: Any?) {
        msg.forEach {
            Log.e("PZRNLog-->", it.toString())
        }
    }

    override fun i(vararg msg: Any?) {
        msg.forEach {
            Log.i("PZRNLog-->", it.toString())
        }
    }
}
