/*
 * Declares a single operation, toMyChargePage, which takes an Android Context.
 */
package com.iqiyi.external;

import android.content.Context;

public interface ISmallChangeExternal {

    void toMyChargePage(Context context);

}
