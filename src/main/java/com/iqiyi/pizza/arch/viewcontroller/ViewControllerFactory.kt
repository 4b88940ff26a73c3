/*
 * Builds ViewController instances through Class.newInstance, so each controller class needs an
 * accessible no-argument constructor. Instantiation and access failures are rethrown as
 * RuntimeException naming the class.
 */
package com.iqiyi.pizza.arch.viewcontroller

/**
 * 用于创建ViewController实例。
 */
object ViewControllerFactory {

    fun <T : ViewController> create(controllerClass: Class<T>) : T {
        try {
            return controllerClass.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $controllerClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $controllerClass", e)
        }
    }
}
