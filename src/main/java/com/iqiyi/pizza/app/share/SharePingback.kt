/*
 * Fills the share library's pingback interface with a sendPingback that ignores its arguments.
 */
package com.iqiyi.pizza.app.share

import com.velreren.share.deliver.IPingback

class SharePingback : IPingback {
    override fun sendPingback(type: Int, content: String?) {
    }
}
