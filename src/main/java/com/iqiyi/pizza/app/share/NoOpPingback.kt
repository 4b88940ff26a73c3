/*
 * Implements the share library's pingback callback and discards every report.
 */
package com.iqiyi.pizza.app.share

import com.velreren.share.deliver.IPingback

class NoOpPingback : IPingback {
    override fun sendPingback(type: Int, message: String?) {
        // No-op
    }
}
