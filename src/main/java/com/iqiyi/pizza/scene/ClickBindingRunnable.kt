/*
 * Routes clicks on eight camera-screen controls to the activity, which must implement
 * View.OnClickListener. The layout must already be inflated, because each lookup expects its view
 * to exist.
 */
package com.iqiyi.pizza.scene

import android.widget.ImageButton
import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.NotNeedFocusMarqueeTextView
import com.iqiyi.pizza.app.view.RecordButton

internal class ClickBindingRunnable(private val activity: SceneCameraActivity) : Runnable {

    /**
     * All eight views share the activity as one listener, so its onClick receives every one of
     * these clicks and must tell the source view apart itself.
     */
    override fun run() {
        activity.findViewById<TextView>(ViewIds.tv_switch_camera).setOnClickListener(activity)
        activity.findViewById<RecordButton>(ViewIds.ib_record_toggle).setOnClickListener(activity)
        activity.findViewById<ImageButton>(ViewIds.ib_back_to_home).setOnClickListener(activity)
        activity.findViewById<TextView>(ViewIds.tv_beauty_face).setOnClickListener(activity)
        activity.findViewById<TextView>(ViewIds.tv_sticker).setOnClickListener(activity)
        activity.findViewById<ImageButton>(ViewIds.ib_next_preview).setOnClickListener(activity)
        activity.findViewById<NotNeedFocusMarqueeTextView>(ViewIds.tv_music).setOnClickListener(activity)
        activity.findViewById<TextView>(ViewIds.tv_tip).setOnClickListener(activity)
    }
}
