/*
 * Shows one permission's introduction. The title and body text come from the two extras set by
 * SettingPermissionActivity.startIntroduction, and a missing extra shows as an empty string. The
 * toolbar sits below the status bar, and its navigation icon acts as back.
 */
package com.iqiyi.pizza.profile.setting

import android.os.Bundle
import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util2.StatusBarHelper
import kotlinx.android.synthetic.main.activity_setting_permission_introduction.*

class SettingPermissionIntroductionActivity : BaseSwipeBackActivity<SettingViewModel>(), View.OnClickListener {

    override fun getViewModelClass(): Class<SettingViewModel> = SettingViewModel::class.java

    private fun initView() {
        StatusBarHelper.setStatusBarTheme(this, true)
        AndroidUtils.applyStatusBarMargin(this, tb_title)
        tb_title.title = ""
        tb_title.setNavigationOnClickListener { onBackPressed() }
        tv_setting_title.text = intent.getStringExtra("com.iqiyi.pizza.extra.PERMISSION_INTRODUCTION_TITLE") ?: ""
        tv_introduction.text = intent.getStringExtra("com.iqiyi.pizza.extra.PERMISSION_INTRODUCTION_CONTENT") ?: ""
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    // initView must run after setContentView, because the synthetic view properties look up their
    // views in the inflated layout.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_permission_introduction)
        initView()
    }
}
