/*
 * Shows a non-cancellable multi-choice dialog of three log groups. MultiChoiceListener records the
 * checked indices in selectedTypes. ConfirmClickListener reads that list, and CancelClickListener
 * just finishes the activity.
 */
package com.iqiyi.pizza.log

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util2.StatusBarHelper

class LogUploadDialogActivity : AppCompatActivity() {

    private var dialog: AlertDialog? = null
    val selectedTypes = ArrayList<Int>()

    private fun showLogDialog() {
        StatusBarHelper.instance.applyStatusBarDarkMode(this, dark = false, immersive = true)
        selectedTypes.clear()
        // The dialog is built once and reused if it is shown again.
        if (null == dialog) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("选择需要上传的日志类型")
            builder.setMultiChoiceItems(arrayOf("姜饼日志", "NLESDK日志", "大播放日志"),
                    booleanArrayOf(false, false, false), MultiChoiceListener(this))
            builder.setPositiveButton(getString(R.string.ok), ConfirmClickListener(this))
            builder.setNegativeButton(getString(R.string.common_bottom_sheet_cancel), CancelClickListener(this))
            builder.setCancelable(false)
            dialog = builder.create()
        }
        dialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_dialog)
        showLogDialog()
    }

    /**
     * Left empty so the back key cannot leave the screen; the dialog's buttons are the only way
     * out.
     */
    override fun onBackPressed() {
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, LogUploadDialogActivity::class.java)
            // Starting an activity from a non-Activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
