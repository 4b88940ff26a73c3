/*
 * Single-method callback that receives its data as a Bundle.
 */
package com.iqiyi.pizza.login.sdklogin;

import android.os.Bundle;

public interface PizzaLoginCallback {
    void callback(Bundle bundle);
}
