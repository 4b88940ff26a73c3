/*
 * Hosts the settings screen: a toolbar title over a container whose pages are fragments swapped in
 * by showFragment and popped by onBackPressed, with the root SettingFragment added first from
 * onCreate. Row taps arrive through onSettingSelected and either push a sub page, launch another
 * activity, start the update check, run the cache-clear animation or open the logout dialog. The
 * toolbar title and the swipe-back flag are updated on each page change made by showFragment or
 * onBackPressed. The stateSaved flag is set in onSaveInstanceState and cleared in onResume, and it
 * stops back-stack pops once the state has been saved.
 */
package com.iqiyi.pizza.profile.setting

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.main.AppUpdateViewModel
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util2.StatusBarHelper
import com.iqiyi.pizza.web.WebViewActivity
import kotlinx.android.synthetic.main.activity_setting.*
import kotlinx.coroutines.delay
import org.velreren.android.video.ui.account.PhoneAccountActivity
import passport.core.PassportApi2

/*
* SettingActivity 设置页
* */
class SettingActivity : BaseSwipeBackActivity<SettingViewModel>(), SettingFragmentListener {

    override fun getViewModelClass(): Class<SettingViewModel> = SettingViewModel::class.java

    /**
     * Scoped to this activity by ViewModelProviders and created on first use. Its LiveData is
     * observed in observeUpdates, and the update row starts the check on it.
     */
    private val updateViewModel : AppUpdateViewModel by lazy {
        ViewModelProviders.of(this).get(AppUpdateViewModel::class.java)
    }

    private val noticeViewController : SettingViewController by lazy {
        viewModel.getController(SettingViewController::class.java)
    }

    /**
     * Built on first access by CreateCacheDialogLambda with this activity. It is internal, so code
     * outside this class in the same module can reach it.
     */
    internal val checkUpdateLoadingDialog : AlertDialog by lazy(CreateCacheDialogLambda(this))

    /**
     * True from onSaveInstanceState until the next onResume. While it is true, onBackPressed
     * leaves the fragment back stack untouched.
     */
    private var stateSaved = false

    override fun onFirstResume() {
        super.onFirstResume()
        DisplayBlockReporter.reportSettingHome()
    }
    // 开启市场评分
    private fun openMarketPage() {
        try {
            val uriPath = "market://details?id=" + packageName
            val uri = Uri.parse(uriPath)
            val openMarketIntent = Intent(Intent.ACTION_VIEW, uri)
            // Checking resolveActivity first means startActivity is only called when some app
            // handles market links. Without one, the tap does nothing instead of throwing
            // ActivityNotFoundException, and any other failure is caught and printed.
            val marketMatches = openMarketIntent.resolveActivity(packageManager) != null
            if (marketMatches) {
                startActivity(openMarketIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showPushSetting(){
        showFragment(SettingPushFragment.newInstance())
    }

    private fun setupToolbar() {
        // The root page also goes through showFragment, so it sits on the back stack. That is why
        // onBackPressed finishes the activity from it instead of popping to an empty container.
        showFragment(SettingFragment.create())
        AndroidUtils.applyStatusBarMargin(this, tb_title)
        tb_title.title = ""
        tb_title.setNavigationOnClickListener { onBackPressed() }
    }

    private fun startLogoff() {
        val intent = Intent()
        intent.setClass( this , PhoneAccountActivity::class.java)
        intent.putExtra(
                "actionid", 37)
        intent.putExtra("loginType", -1)
        intent.putExtra("toastLoginFailed", false)
        // Request code 5000 is the value onActivityResult matches to follow up on the logoff flow.
        startActivityForResult(intent, 5000)
    }

    private fun showExitDialog() {
        DialogFactory(this).showConfirmDialog(
                getString(R.string.profile_setting_exit_confirm),
                getString(R.string.edit_exit_ok),
                getString(R.string.edit_exit_cancel),
                LogoutCheckAction(this)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Checked whatever the resultCode is. When the logoff flow returns and the passport no
        // longer reports a login, PizzaRepo is told the login state is -1.
        if (requestCode == 5000 && !PassportApi2.isLogin()){
            PizzaRepo.notifyLoginState(-1)
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.setting_content)
        // The root page closes the activity. Any sub page is popped instead, so the root shows
        // again.
        if (fragment is SettingFragment) {
            finish()
        } else {
            // Popping the fragment back stack after the state is saved throws
            // IllegalStateException, so the press is dropped until onResume clears the flag.
            if (stateSaved) {return}
            this.setSwipeBackEnabled(true)
            if (fragment is SettingPushFragment){
                // The push page's choices are saved through the shared controller before that page
                // is removed.
                noticeViewController.saveNotice()
            }
            supportFragmentManager.popBackStackImmediate()
            // The fragment is read back from the manager after the immediate pop, so the title
            // matches the page now shown.
            updateTitle(supportFragmentManager.findFragmentById(R.id.setting_content))
        }
    }

    private fun observeUpdates() {
        updateViewModel.updateInfoLiveData.observe(this, UpdateCheckObserver(this))
    }

    /**
     * setContentView comes first because setupToolbar reaches tb_title and the container through
     * the inflated layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        StatusBarHelper.setStatusBarTheme(this, true)
        setupToolbar()
        observeUpdates()
    }

    override fun onResume() {
        super.onResume()
        stateSaved = false
        PageStatisticReporter.reportSettingHomeMore(true)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        stateSaved = true
        super.onSaveInstanceState(outState)
    }

    private fun showFragment(fragment: Fragment) {
        val set = supportFragmentManager.beginTransaction()
        // Sub pages turn swipe-back off, and onBackPressed turns it on again before popping back
        // to the root.
        if (fragment !is SettingFragment) {
            this.setSwipeBackEnabled(false)
        }
        set.replace(R.id.setting_content,fragment)
        set.addToBackStack(null)
        // commit is asynchronous, so the title is set from the fragment argument rather than from
        // the fragment manager, which may not hold that fragment yet.
        set.commit()
        updateTitle(fragment)
    }

    override fun onSettingSelected(id: Int) {
        when (id) {
            R.id.setting_cl_push -> {
                PingbackReporter.reportSettingHome("push_setting")
                showPushSetting()
            }
            R.id.setting_clear_layout -> {
                PingbackReporter.reportSettingHome("clean_cache")
                showCacheClearing()
            }
            R.id.setting_score_layout -> {
                openMarketPage()
            }
            R.id.setting_feedback_layout -> {// 问题反馈
                PingbackReporter.reportSettingHome("help_feedback")
                val intent = Intent(this, WebViewActivity::class.java)
                // User fields are only sent while PizzaRepo reports syncing; otherwise the params
                // string is empty. Each value is URL-encoded so that characters such as & or = in
                // a nickname cannot split the query string.
                val userName= if(PizzaRepo.isSyncingNow()){
                    "nickname=${Uri.encode(PizzaRepo.getUserProfile()?.nickname)}&avatar=${Uri.encode(PizzaRepo.getUserProfile()?.avatar)}&openid=${Uri.encode(PizzaRepo.getUserProfile()?.uid.toString())}"
                } else{""}
                intent.putExtra("com.iqiyi.pizza.extra.WEB_TITLE", resources.getText(R.string.profile_setting_feedback_title))
                intent.putExtra("com.iqiyi.pizza.extra.WEB_URL", "https://support.qq.com/product/FEEDBACK_PRODUCT_ID")
                intent.putExtra("com.iqiyi.pizza.extra.WEB_PARAMS", userName)
                intent.putExtra("com.iqiyi.pizza.extra.WEB_METHOD", 2)
                this.startActivity(intent)
            }
            R.id.setting_about_layout -> {// 关于
                PingbackReporter.reportSettingHome("about_theapp")
                showFragment(AboutFragment.newInstance())
            }
            R.id.setting_privacy_layout -> {// 个人信息
                PingbackReporter.reportSettingHome("user_private")
                startActivity(Intent(this, SettingPrivacyActivity::class.java))
            }
            R.id.setting_license_layout -> {// 开源证书
                LicenseActivity.start(this,"http://images.example/license.jpg")
            }
            R.id.setting_update_layout -> {// 检查更新
                // The result comes back through the updateInfoLiveData observer set in
                // observeUpdates.
                updateViewModel.checkForUpdate(true)
            }
            R.id.setting_logoff_layout -> {// 注销账号
                startLogoff()
            }
            R.id.setting_exit_layout -> showExitDialog()
        }
    }

    /**
     * Fragments of any other type, and null, leave the current title in place.
     */
    private fun updateTitle(fragment: Fragment?) {
        if (fragment is SettingFragment) {
            tv_setting_title.text = resources.getText(R.string.profile_setting)
        } else if (fragment is AboutFragment) {
            tv_setting_title.text = getString(R.string.profile_setting_about)
        } else if (fragment is SettingPushFragment) {
            tv_setting_title.text = getString(R.string.profile_setting_push)
        }
    }

    /**
     * 执行清除缓存动画
     */
    private fun showCacheClearing(){
        // Shows the toast in its loading state and starts the frame animation before the clear
        // begins.
        this.cache_toast.visibility = View.VISIBLE
        this.iv_cache_state.setImageResource(R.drawable.anim_clear_loading)
        this.tv_cache_state.setText(R.string.profile_setting_cache_loading)
        // This cast holds only while anim_clear_loading is an animation-list drawable.
        val clearingAnim = this.iv_cache_state.getDrawable() as AnimationDrawable
        clearingAnim.start()
        // The clear runs before the delay, so the loading state lasts its duration plus 1 s.
        launchWithContext{
            val cleared = clearCacheCoroutine()
            //动画最短显示1秒
            delay(1000L)
            showCacheResult(cleared)
        }
    }

    /**
     * 缓存清理完毕，执行效果展示
     */
    private fun showCacheResult(cleared: Boolean){
        // Switches to the main dispatcher because views are touched here, whatever context the
        // calling coroutine ran on. Each view step is skipped once the activity is finishing.
        launchWithContext(mainDispatcher()) {
            if (!isFinishing) {
                // A nullable cast, so if the drawable is no longer an animation, nothing is
                // stopped.
                val clearingAnim = iv_cache_state.getDrawable() as? AnimationDrawable
                clearingAnim?.stop()
                iv_cache_state.setImageResource(R.drawable.ic_cache_clear_finish)
                tv_cache_state.setText(if (cleared) R.string.profile_setting_cache_finish else R.string.profile_setting_cache_failed)
            }
            //效果停留后隐藏
            delay(1100L)
            // Checked again because the activity may have started finishing during the 1.1 s
            // pause.
            if (!isFinishing) {
                cache_toast.visibility = View.GONE
            }
        }
    }

    companion object
}
