/*
 * Eagerly created singleton exposing one public, mutable callback field that stays null until a
 * caller assigns it.
 */
package com.iqiyi.pizza.login.sdklogin;

public class PizzaLoginCallbackHolder {
    private static PizzaLoginCallbackHolder instance = new PizzaLoginCallbackHolder();
    public PizzaLoginCallback callback;

    public static PizzaLoginCallbackHolder get() {
        return instance;
    }
}
