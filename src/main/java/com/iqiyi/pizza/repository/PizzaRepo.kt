package com.iqiyi.pizza.repository

/**
 * The name some callers import for com.iqiyi.pizza.data.PizzaRepo.
 */
typealias PizzaRepo = com.iqiyi.pizza.data.PizzaRepo
