/*
 * Returns PizzaRepo's request counter, read fresh on every call.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.repository.PizzaRepo

object UploadCountSupplier: () -> Int {
    override fun invoke(): Int {
        return PizzaRepo.instance.requestCounter.get()
    }

}
