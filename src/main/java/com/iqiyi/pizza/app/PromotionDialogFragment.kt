/*
 * A non-cancelable, full-screen promotion dialog shows an image, and tapping it opens the advert's
 * target through AppLinkActivity.openInner. When the advert needs login, the tap goes first
 * through PizzaRepo.needLoginPage. The caller sets activityDrawable and popAdvert. The picture is
 * sized both when the drawable is set and when the view is created, so it works in either order.
 * When login finishes, PopAdvertLoginAction stores a closure in pendingLoginAction. It runs the
 * closure at once, or leaves it for onResume when the fragment's state is already saved. Volume
 * keys are passed on to the host activity, and a bitmap drawable is recycled on dismiss.
 */
package com.iqiyi.pizza.app

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.model.AdvertsResult
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.ext.screenSize
import com.iqiyi.pizza.link.AppLinkActivity
import com.iqiyi.pizza.main.MainActivity
import com.iqiyi.pizza.player.common.PlayerActivity
import com.iqiyi.pizza.utils.warn
import kotlinx.android.synthetic.main.dialog_activity.*

class PromotionDialogFragment : DialogFragment() {

    // If this is set before the view exists, the update skips it and onViewCreated applies it
    // later.
    var activityDrawable: Drawable? = null
        set(value) {
            field = value
            updateActivityPictureSize()
        }

    // When this is null, tapping the picture does nothing.
    var popAdvert: AdvertsResult.Advert? = null

    // Holds the post-login jump to run once the fragment can safely dismiss itself.
    private var pendingLoginAction: (() -> Unit)? = null

    private fun updateActivityPictureSize() {
        if (iv_activity_picture != null && activityDrawable != null) {
            val drawable = activityDrawable!!
            // Example: on a screen 1080 px wide, if the margin comes to 165 px, the width is 915
            // and the height is 915*39/32 = 1115 (integer division).
            val widthPixels = AppContext.screenSize().x - 55.dip2Pix()
            val heightPixels = widthPixels * 39 / 32
            val layoutParams = iv_activity_picture.layoutParams
            layoutParams.width = widthPixels
            layoutParams.height = heightPixels
            iv_activity_picture.layoutParams = layoutParams
            iv_activity_picture.setImageDrawable(drawable)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches do not close the dialog; only the close button or a tap
        // that jumps away does.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_activity, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateActivityPictureSize()
        iv_activity_picture.setOnClickListener(PopAdvertClickListener(this))
        iv_close.setOnClickListener {
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs a jump that was put off while the state was saved.
        pendingLoginAction?.invoke()
        // 避免执行两次跳转
        pendingLoginAction = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Must come before super, because a window feature has to be requested before the dialog's
        // content view is set.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
        // Transparent background, full display size and a 50% dim, so only the layout's own
        // picture and button are seen over the dimmed host.
        dialog?.window?.let { window ->
            val dm = AppContext.resources.displayMetrics

            // 设置透明背景
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            //设置宽高
            window.setLayout(dm.widthPixels, dm.heightPixels)
            //设置蒙层
            window.setDimAmount(0.5f)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Volume keys go to the host and return true so the dialog consumes them. Other keys
        // return false and get default handling, which cannot cancel the dialog because it is
        // non-cancelable.
        dialog.setOnKeyListener { _, keyCode, event ->
            when (activity) {
                is PlayerActivity -> {
                    when (keyCode) {
                        KeyEvent.KEYCODE_VOLUME_UP,
                        KeyEvent.KEYCODE_VOLUME_DOWN -> {
                            (activity as PlayerActivity).handleKeyEvent(event)
                            true
                        }
                        else -> false
                    }
                }
                is MainActivity -> {
                    when (keyCode) {
                        KeyEvent.KEYCODE_VOLUME_UP,
                        KeyEvent.KEYCODE_VOLUME_DOWN -> {
                            (activity as MainActivity).forwardKeyEvent(event)
                            true
                        }
                        else -> false
                    }
                }
                else -> false
            }
        }
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // The bitmap is recycled, so this drawable cannot be drawn again after dismissal. Any
        // throwable is logged so that super.onDismiss still runs.
        activityDrawable?.let {
            if (it is BitmapDrawable) {
                try {
                    it.bitmap.recycle()
                } catch (e: Throwable) {
                    warn(PromotionDialogFragment::class.java, "runSafe", e)
                }
            }
        }
        super.onDismiss(dialog)
    }

    private class PopAdvertClickListener constructor(val dialogFragment: PromotionDialogFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            // A targetType of "0" counts as no target: the tap is ignored and the dialog stays
            // open.
            dialogFragment.context?.let { context ->
                dialogFragment.popAdvert?.let { advert ->
                    if (advert.targetType?.toString() != "0") {
                        // 需要登录
                        if (advert.needLogin == 1) {
                            // The dialog is not dismissed here; the login action closes it and
                            // makes the jump.
                            PizzaRepo.needLoginPage(context, PopAdvertLoginAction(advert, context, this))
                        } else {
                            // 先关闭弹框再跳转
                            dialogFragment.dismiss()
                            // The dialog is dismissed first so it is not left above the page it
                            // opens.
                            AppLinkActivity.openInner(context, advert.targetType.toString(), advert.targetValue)
                        }
                    }
                }
            }
        }

    }

    // A function object passed to needLoginPage; it reaches the fragment through the click
    // listener.
    private class PopAdvertLoginAction(val advert: AdvertsResult.Advert,
                                       val context: Context,
                                       val clickListener: PopAdvertClickListener) : () -> Unit {
        override fun invoke() {
            runPendingAction()
        }

        fun runPendingAction() {
            // Stored before the check so that onResume can run it if it cannot run now.
            clickListener.dialogFragment.pendingLoginAction = {
                clickListener.dialogFragment.dismiss()
                AppLinkActivity.openInner(context, advert.targetType.toString(), advert.targetValue)
            }
            // The fragment manager does not allow a dismissal after state is saved, so in that
            // case the action waits for onResume.
            if (!clickListener.dialogFragment.isStateSaved) {
                clickListener.dialogFragment.pendingLoginAction?.invoke()
                // Cleared so that onResume does not jump a second time.
                clickListener.dialogFragment.pendingLoginAction = null
            }
        }

    }
}
