package com.iqiyi.pizza.arch.event

/**
 * Marker interface for a ViewController.
 * A ViewController implementing it is registered in PizzaEventBus
 *
 */
interface PizzaSubscriber
