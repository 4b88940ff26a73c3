/*
 * Logs the passport account out as soon as it is created. It then shows the invalid-auth dialog
 * through PizzaManager, passing an action that finishes this activity.
 */
package com.iqiyi.pizza.login

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager

import com.iqiyi.pizza.R
import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.repository.PizzaManager
import passport.core.PassportApi2

class LoginDialogActivity : AppCompatActivity() {

    companion object {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For request 7000, if passport still reports no login, a fresh LoginDialogActivity is
        // started, which logs out and shows the dialog again.
        if (requestCode == 7000) {
            if (!PassportDataHelper.isPassportLoggedIn()) {
                startActivity(Intent(this, LoginDialogActivity::class.java))
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On Android 8.0 (API 26) exactly, the window stays non-fullscreen and orientation is not
        // locked; every other version gets both.
        if(android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.activity_login_dialog)
        PassportApi2.logout()
        PizzaManager.instance.showInvalidAuthDialog(this,
                getString(R.string.invalid_authcookie),
                FinishActivityAction(this))
    }

}
