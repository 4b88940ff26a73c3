package com.iqiyi.pizza.repository

/**
 * The name some callers import for PizzaManager: they call its members (instance, loginOrRenew,
 * hasValidLogin, getUserProfile, requestCounter ...), not those of data.PizzaRepo.
 */
typealias PizzaRepo = PizzaManager
