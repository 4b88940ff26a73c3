package com.iqiyi.finance.wrapper.communicate;

import android.content.Context;

/**
 * Opens the finance page a registered-page payload (the wallet's JSON "url") names; the finance SDK
 * registers its implementation with RouterHelper.
 */
public interface RegisteredTaskRouter {

    void routeRegisteredPage(Context context, String url);
}
