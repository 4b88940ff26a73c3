/*
 * Click listener that treats a click on its view as a back press on the given BaseDetailActivity.
 */
package com.iqiyi.pizza.app.base

import android.view.View

internal class BackClickListener(

        private val fragment: BaseDetailActivity<*, *>

):

        View.OnClickListener{

    override fun onClick(view: View?) {
        fragment.onBackPressed()
    }


}
