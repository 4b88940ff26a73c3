/*
 * Two mutable process-wide layout values. defaultBottom is 50 dp converted to pixels when the
 * companion is first initialised.
 */
package com.iqiyi.pizza.profile.helper

import com.iqiyi.pizza.ext.dip2Pix

class LayoutHeight {

    companion object {

        var height: Int = 10
        var defaultBottom: Int = 50.dip2Pix()
    }

}
