/*
 * Pairs two argument-free callbacks for a surface being created and destroyed.
 */
package com.iqiyi.pizza.app.listener

interface ISurfaceListener {

    fun surfaceCreated()

    fun surfaceDestroy()
}
