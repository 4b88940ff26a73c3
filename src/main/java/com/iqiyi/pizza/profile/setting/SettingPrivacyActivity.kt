/*
 * Privacy settings screen: it sets up a status-bar-aware toolbar with a back action and routes
 * taps on three rows to two web pages and the permission settings screen. onCreate must inflate
 * the layout before initToolbar and bindClickListeners, because both reach views through synthetic
 * properties. Each resume reports a page view and a display block.
 */
package com.iqiyi.pizza.profile.setting

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util2.StatusBarHelper
import com.iqiyi.pizza.util.ActivityNavigator
import com.iqiyi.pizza.util.AndroidUtils
import kotlinx.android.synthetic.main.activity_setting_privacy.*

class SettingPrivacyActivity : BaseSwipeBackActivity<SettingViewModel>(), View.OnClickListener {

    // Supplies the view model type the base activity asks for.
    override fun getViewModelClass(): Class<SettingViewModel> = SettingViewModel::class.java

    private fun initToolbar() {
        StatusBarHelper.setStatusBarTheme(this, true)
        AndroidUtils.applyStatusBarMargin(this, tb_title)
        // An empty title keeps the toolbar from showing the activity label.
        tb_title.title = ""
        tb_title.setNavigationOnClickListener(PrivacyBackClickListener(this))
    }

    private fun bindClickListeners() {
        tv_setting_privacy.setOnClickListener(this)
        tv_setting_agreement.setOnClickListener(this)
        tv_setting_privacy_setting.setOnClickListener(this)
    }

    // One listener serves all three rows and dispatches on view id; a null view or an unknown id
    // does nothing.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_setting_privacy -> {
                val title = getString(R.string.privacy_webview_title_privacy)
                val url = "https://www.videoportal.example/common/privateh5.html"
                ActivityNavigator.openWebView(this, title, url, 80)
            }
            R.id.tv_setting_agreement -> {
                val title = getString(R.string.privacy_webview_title_agreement)
                val url = "https://www.videoportal.example/common/loginProtocol.html"
                ActivityNavigator.openWebView(this, title, url, 80)
            }
            R.id.tv_setting_privacy_setting -> {
                PingbackReporter.reportPrivateSettingBtn()
                val intent = Intent(this, SettingPermissionActivity::class.java)
                startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_privacy)
        initToolbar()
        bindClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from a web page or the permission screen, so
        // each return counts as another page view.
        PageStatisticReporter.reportSettingPage("private_page")
        DisplayBlockReporter.reportPrivatePage()
    }
}
