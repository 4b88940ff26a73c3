/*
 * Shows one photo full screen, loaded from the user_photo_url extra, and closes with a fade on any
 * touch that the image view does not consume.
 */
package com.iqiyi.pizza.profile

import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent
import android.widget.ImageView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.loadWithDrawable
import com.iqiyi.pizza.util2.StatusBarHelper

class ProfilePhotoShowActivity : Activity() {

    private fun showPhoto(url: String?) {
        // A null URL is passed to loadWithDrawable as it is, with a null drawable.
        findViewById<ImageView>(ViewIds.iv_user_photo).loadWithDrawable(url, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_photo_show)
        StatusBarHelper.setStatusBarTheme(this, false)
        AndroidUtils.applyStatusBarMargin(this, findViewById<ImageView>(ViewIds.iv_user_photo))
        showPhoto(intent.getStringExtra("user_photo_url"))
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out)
    }

    /**
     * Returning true consumes the event, and the same fade pair is used on exit as on entry, so
     * both transitions match.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        finish()
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out)
        return true
    }
}
