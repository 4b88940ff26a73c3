/*
 * Holds ViewControllers inside an AndroidViewModel, so they live as long as that ViewModel.
 * getController looks a controller up by a key built from its class's canonical name, and on the
 * first request creates and stores it through ViewControllerFactory. onCleared unregisters and
 * drops every stored controller.
 */
package com.iqiyi.pizza.arch.viewcontroller

import android.app.Application
import android.arch.lifecycle.AndroidViewModel

abstract class ViewControllerOwner(application: Application) : AndroidViewModel(application) {
    private val defaultKey = "com.iqiyi.pizza.arch.ViewControllerOwner.DefaultKey"
    private val controllers : ViewControllerStore = ViewControllerStore()

    override fun onCleared() {
        controllers.clearAll()
    }

    fun <T : ViewController> getController(controllerClass: Class<T>) : T {
        val canonicalName = controllerClass.canonicalName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewControllers")
        // For a class a.b.Foo the key is defaultKey + ":a.b.Foo", so each owner keeps at most one
        // controller per class.
        return findOrCreate(defaultKey + ":" + canonicalName, controllerClass)
    }


    /** The helpers' name for [getController]. */
    fun <T : ViewController> get(controllerClass: Class<T>): T = getController(controllerClass)

    @Suppress("UNCHECKED_CAST")
    private fun <T : ViewController> findOrCreate(key: String, controllerClass: Class<T>): T {
        var viewController = controllers[key]
        // isInstance is false for a missing (null) entry, which sends first requests down the
        // create path.
        if (controllerClass.isInstance(viewController)) {
            return viewController as T
        }
        val factory = ViewControllerFactory
        viewController = factory.create(controllerClass)
        controllers.put(key, viewController)
        return viewController
    }

}
