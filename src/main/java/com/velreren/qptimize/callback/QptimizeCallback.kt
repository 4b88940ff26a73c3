/*
 * Callback notified of the outcome of the experiment sync call.
 */
package com.velreren.qptimize.callback

interface QptimizeCallback {
    /*** ABTest中同步接口执行失败*/
    fun onFailure();

    /*** ABTest中同步接口已经成功执行*/
    fun onSuccess();
}
