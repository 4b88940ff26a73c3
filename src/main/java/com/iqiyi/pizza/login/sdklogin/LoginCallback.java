/*
 * Contract through which the QQ login activities deliver a result Bundle, or null on failure.
 */
package com.iqiyi.pizza.login.sdklogin;

import android.os.Bundle;

public interface LoginCallback {
    void onLoginResult(Bundle data);
}
