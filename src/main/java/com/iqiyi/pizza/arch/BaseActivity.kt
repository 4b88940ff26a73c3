/*
 * Gives each activity a lazily created HiddenViewModel scoped to it and hands controller lookups
 * to it, so controllers come from a ViewModel that survives configuration changes.
 */
package com.iqiyi.pizza.arch

import android.app.Application
import android.arch.lifecycle.ViewModelProviders
import android.support.v7.app.AppCompatActivity
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

abstract class BaseActivity : AppCompatActivity() {

    class HiddenViewModel(app: Application) : ViewControllerOwner(app)

    private val viewModel by lazy {
        ViewModelProviders.of(this).get(HiddenViewModel::class.java)
    }

    fun <V : ViewController> getController(controllerClass: Class<V>): V {
        return viewModel.getController(controllerClass)
    }
}
