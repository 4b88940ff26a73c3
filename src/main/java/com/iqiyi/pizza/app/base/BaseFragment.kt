/*
 * Fragments that implement PizzaSubscriber are registered with PizzaEventBus in onCreate and
 * unregistered in onDestroy, so delivery spans the whole fragment lifetime rather than the view's.
 */
package com.iqiyi.pizza.app.base

import android.os.Bundle
import android.support.v4.app.Fragment
import com.iqiyi.pizza.arch.event.PizzaEventBus
import com.iqiyi.pizza.arch.event.PizzaSubscriber

abstract class BaseFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (this is PizzaSubscriber) {
            PizzaEventBus.register(this)
        }
    }

    override fun onDestroy() {
        // The same type check as in onCreate keeps register and unregister paired.
        if (this is PizzaSubscriber) {
            PizzaEventBus.unregister(this)
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
