/*
 * Hosts the privacy consent dialog in an activity that the back key cannot close. Callers set the
 * shared dismiss callback, then call launch; onCreate builds the dialog once, with bold underlined
 * phrases and two clickable links that open the agreement and policy pages. Agreeing stores the
 * flag, fires the callback and finishes, while refusing twice fires the callback and finishes
 * every activity on the stack. A touch on the background either closes the activity if agreement
 * is already stored or shows the dialog again.
 */
package com.iqiyi.pizza.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AlertDialog
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.MotionEvent
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.download.ActivityStack
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.showWithWidth
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.StatusBarHelper
import kotlinx.android.synthetic.main.activity_privacy_dialog.*

class PrivacyDialogActivity : AppCompatActivity() {

    companion object {
    
        /**
         * Held in the companion, so one callback is shared by every instance and outlives the
         * activity; it fires on agree, on the second refusal, on a show failure and on a
         * background touch after agreement.
         */
        private var dismissCallback: (() -> Unit)? = null

        fun setDismissCallback(action: () -> Unit) {
            dismissCallback = action
        }

        fun launch(context: Context) {
            val intent = Intent(context, PrivacyDialogActivity::class.java)
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK,
            // otherwise startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    // Counts refusal presses; it is never reset, so once it reaches 1 every later refusal press
    // exits.
    private var exitPressCount: Int = 0
    
    var dialog: AlertDialog? = null
        private set
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_dialog)
        showPrivacyDialog()
    
        DisplayBlockReporter.reportHomepageAlb("private_block")
    }
    
    // The empty override keeps the back key from finishing the activity, so the dialog buttons and
    // the background touch are the only ways out.
    override fun onBackPressed() {
        // do nothing
    }
    
    private fun showPrivacyDialog() {
        StatusBarHelper.applyStatusBarDarkMode(this, false, true)
        // The dialog is built only once per activity; later calls just show the existing one
        // again.
        if (dialog == null) {
            val linkText = listOf(
                    getString(R.string.privacy_highlight_agreement),
                    getString(R.string.privacy_highlight_privacy)
            )
            // Must stay in the same order as linkText, because each click span looks up its action
            // by index.
            val links: List<() -> Unit> = listOf(
                    UserAgreementClickAction(this),
                    PrivacyPolicyClickAction(this)
            )
            val underLineText = listOf(
                    String.format(getString(R.string.privacy_underline_1), linkText[0], linkText[1]),
                    getString(R.string.privacy_underline_2)
            )
            val contentText = String.format(getString(R.string.privacy_content), linkText[0], linkText[1])
            val content = SpannableString(contentText)
            // Each phrase must occur in contentText, since indexOf would return -1 and setSpan
            // would then throw; only the first occurrence is styled.
            underLineText.forEach {
                val start = contentText.indexOf(it)
                content.setSpan(StyleSpan(Typeface.BOLD), start, start + it.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                content.setSpan(UnderlineSpan(), start, start + it.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Index 0 pairs the agreement text with the agreement action and index 1 pairs the
            // policy text with the policy action; each link also gets the highlight color and an
            // underline.
            linkText.forEachIndexed { index, link ->
                val start = contentText.indexOf(link)
                content.setSpan(HighlightClickSpan(links, index), start, start + link.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                content.setSpan(ForegroundColorSpan(resources.getColor(R.color.gingerbreadTextHighlight)),
                        start, start + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                content.setSpan(UnderlineSpan(), start, start + link.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // The confirm button carries the agree label and records agreement; the other button
            // is the refusal path.
            dialog = DialogFactory(this).showRichTextDialog(
                    title = getString(R.string.privacy_title),
                    richText = content,
                    yesBtnTxt = getString(R.string.privacy_agree),
                    noBtnTxt = getString(R.string.privacy_disagree),
                    okClickListener = {
                        PrefSettings.PRIVACY_POLICY_AGREED = true
                        Logger2.info(javaClass, "privacy dialog cancelled")
                        dialog?.dismiss()
                        dismissCallback?.invoke()
                        finish()
                    },
                    neutralBtnClick = {
                        // Leaving takes a second press; the first one only shows a hint
                        if (exitPressCount >= 1) {
                            Logger2.info(javaClass, "privacy dialog confirmed")
                            dialog?.dismiss()
                            dismissCallback?.invoke()
                            ActivityStack.finishAll()
                        } else {
                            exitPressCount++
                            AndroidUtils.showToast(this, getString(R.string.privacy_toast_exit))
                        }
                    }
            )
        }
        // If showing fails, the callback still fires and the activity closes rather than staying
        // open with no dialog.
        try {
            dialog?.showWithWidth(this)
        } catch (e: Exception) {
            Logger2.error(PrivacyDialogActivity::class.java, "show webview dialog fail.")
            dismissCallback?.invoke()
            finish()
        }
    
        // Acts only on ACTION_DOWN but returns true for every event, so the layout consumes all
        // touches.
        layout_privacy.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (PrefSettings.PRIVACY_POLICY_AGREED) {
                    dismissCallback?.invoke()
                    finish()
                } else {
                    dialog?.showWithWidth(this)
                }
            }
            true
        }
    }
}
