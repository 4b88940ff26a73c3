/*
 * Shows the advert picture in a full-screen dialog that the user cannot cancel. The picture is
 * sized from the screen width. The click listeners on the picture and the close button do the
 * dismissing. pendingAction carries deferred work from AdvertClickListener to onResume. On
 * dismiss, the picture's bitmap is recycled.
 */
package com.iqiyi.pizza.app

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.AdvertsResult
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util2.Logger2
import kotlinx.android.synthetic.main.dialog_activity.*

class AdvertDialogFragment : DialogFragment() {
    // This can be set before the view exists. updateImageSize then returns early, and
    // onViewCreated applies the size later.
    var backgroundImage: Drawable? = null
        set(value) {
            field = value
            updateImageSize()
        }

    var advert: AdvertsResult.Advert? = null

    // Runs at most once, because both places that invoke it clear it straight afterwards.
    internal var pendingAction: (() -> Unit)? = null

    // Fits the picture to the screen width minus margins, keeping a 32:39 ratio
    private fun updateImageSize() {
        // The synthetic view reference is null until the layout is inflated.
        iv_activity_picture ?: return

        val drawable = backgroundImage ?: return

        // For example, on a 1080 px wide screen at density 3, 55dp is 165 px, so width = 915 and
        // height = 915 * 39 / 32 = 1115 (integer division).
        val screenWidth = AndroidUtils.getScreenSize(AppContext).x - 55.dpToPxInt()
        val screenHeight = screenWidth * 39 / 32
        iv_activity_picture.layoutParams =
                iv_activity_picture
                        .layoutParams.apply {
                    width = screenWidth
                    height = screenHeight
                }

        iv_activity_picture.setImageDrawable(drawable)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // This must come before super.onActivityCreated, which attaches the content view;
        // requesting a window feature after that throws.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.run {
            val displayMetrics = AppContext.resources.displayMetrics
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The window has a transparent background, fills the whole display, and dims what lies
            // behind it by half.
            setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels)
            setDimAmount(0.5f)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back and outside touches are ignored, so only the close button or an advert click can
        // dismiss the dialog.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            super.onCreateDialog(savedInstanceState).apply {
                setOnKeyListener(AdvertDialogKeyListener(this@AdvertDialogFragment))
            }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(
                R.layout.dialog_activity,
                container,
                false
        )
    }

    override fun onDismiss(dialog: DialogInterface?) {
        val bitmap = backgroundImage
        // After recycling, the same drawable cannot be drawn again. A failure here is only logged,
        // so dismissal still goes ahead.
        if (bitmap != null && bitmap is BitmapDrawable) {
            runCatching { bitmap.bitmap.recycle() }
                    .onFailure { Logger2.warn(AdvertDialogFragment::class.java, "runSafe", it) }
        }
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // Runs any click action that was deferred because the state had already been saved.
        pendingAction?.invoke()
        pendingAction = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateImageSize()
        iv_activity_picture.setOnClickListener(
                AdvertClickListener(this)
        )
        iv_close.setOnClickListener(AdvertCloseListener(this))
    }
}
