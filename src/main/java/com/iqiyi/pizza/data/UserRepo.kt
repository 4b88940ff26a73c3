package com.iqiyi.pizza.data

/** The name data.PizzaRepo and the follow buttons use for the follow repository. */
typealias UserRepo = com.iqiyi.pizza.repository.FollowRepo
