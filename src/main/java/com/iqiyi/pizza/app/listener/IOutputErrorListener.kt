/*
 * Declares a single argument-free callback for signalling an output error.
 */
package com.iqiyi.pizza.app.listener

interface IOutputErrorListener {

    fun onOutputError()

}
