/*
 * Activity for the license screen. It sets its layout and gives the status bar its theme. It then
 * moves the toolbar below the status bar, hands the toolbar's navigation click to a listener, and
 * loads the bundled license image with Glide into a custom target.
 */
package com.iqiyi.pizza.profile.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import com.bumptech.glide.Glide
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util2.StatusBarHelper

/**
 * 营业执照页面
 */
internal class LicenseActivity : AppCompatActivity() {

    companion object {

        private const val LICENSE_IMAGE_URL = "image_url"

        /**
         * Puts the url under the image_url extra key and starts this activity from the given
         * context.
         */
        fun start(context: Context, url: String) {
            val intent = Intent(context, LicenseActivity::class.java)
            intent.putExtra(LICENSE_IMAGE_URL, url)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_license)

        StatusBarHelper.instance.setStatusBarTheme(this, true)
        // Must come after setContentView, because findViewById only works once the layout is
        // inflated.
        AndroidUtils.applyStatusBarMargin(this, findViewById(ViewIds.tool_bar))

        findViewById<Toolbar>(ViewIds.tool_bar).setNavigationOnClickListener(LicenseBackClickListener(this))

        // Glide loads the image asynchronously, and with(this) ties the load to this activity's
        // lifecycle.
        Glide.with(this).load(R.mipmap.business_license)
            .into(LicenseImageTarget(this))
    }
}
