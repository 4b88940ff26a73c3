/*
 * Builds the app's dialogs, most of them shown at once, and runs two network calls tied to them.
 * Each builder method sets up an AlertDialog.Builder. It either inflates a layout or builds a view
 * tree in code, then attaches button callbacks through listener classes and returns the created
 * dialog. The only state the methods share is the context. The wallet exchange and lottery share
 * dialogs pass the factory itself to their click listeners, which gives those listeners access to
 * executeAsync and fetchShareInfo. showTitleDialog and showRichTextDialog return their dialog
 * without showing it, so the caller must show it.
 */
package com.iqiyi.pizza.app.view

import android.content.Context
import android.graphics.Typeface
import android.support.v7.app.AlertDialog
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.MiniProgramShareInfo
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.PizzaApi
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.signin.view.VerticalImageSpan
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.formatThousands
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.setMargins
import com.iqiyi.pizza.util.showSafely
import com.iqiyi.pizza.util.showWithWidth
import com.iqiyi.pizza.util2.DensityUtils
import com.iqiyi.pizza.util2.FontRegistry
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

/**
 * 通用弹框，对话框工厂
 */
class DialogFactory(val context: Context) {

    /**
     * 加载中弹窗
     */
    fun createLoadingDialog(): AlertDialog {
        // The NoDimDialog style and the layout resource together make up the whole look; the code
        // sets no other view.
        val dialogBuilder = AlertDialog.Builder(context, R.style.NoDimDialog)
        dialogBuilder.setView(R.layout.item_edit_loading)
        dialogBuilder.setCancelable(false)
        // Cancelable is false, so the back key cannot dismiss it; the caller must keep the
        // returned dialog to dismiss it later.
        return dialogBuilder.create().also {
            it.showWithWidth(context, 56)
        }
    }

    /**
     * 创建进度条弹窗
     */
    fun createProgressDialog(): AlertDialog {
        // Builds the content in code: a FrameLayout holding a centred ProgressBar with 20dp above
        // and below, drawn with bg_loading.
        val alertDialk = AlertDialog.Builder(context)
        val view = FrameLayout(context)
        view.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        view.setBackgroundResource(R.drawable.bg_popup)
        //创建进度条
        val progress = ProgressBar(view.context)
        // Layout params are assigned after addView, and the next lines cast them to
        // FrameLayout.LayoutParams to set margins and gravity; any other params type there would
        // throw ClassCastException.
        view.addView(progress)
        progress.layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        (progress.layoutParams as FrameLayout.LayoutParams).topMargin = DensityUtils.dp2px(20)
        (progress.layoutParams as FrameLayout.LayoutParams).bottomMargin = DensityUtils.dp2px(20)
        (progress.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        //添加自定义效果
        progress.indeterminateDrawable = progress.context.resources.getDrawable(R.drawable.bg_loading)
        // Not cancelable, like the loading dialog, so only the caller's dismiss closes it.
        alertDialk.setView(view)
        alertDialk.setCancelable(false)
        // Passes 200 to showWithWidth, against 56 for the loading and blank dialogs.
        return alertDialk.create().also {
            it.showWithWidth(context, 200)
        }
    }

    /**
     * 不显示内容的弹框
     */
    fun createBlankDialog(): AlertDialog {
        // with(Builder) makes the builder the receiver, so setCancelable and create below are
        // calls on the builder.
        return with(AlertDialog.Builder(context, R.style.NoDimDialog)) {
            setCancelable(false)
            create().also {
                // The context is qualified because inside with(Builder) a bare context would
                // resolve to the builder's own context property.
                it.showWithWidth(this@DialogFactory.context, 56)
            }
        }
    }

    /**
     * 钱包兑换弹窗
     */
    fun createWalletExchangeDialog(): AlertDialog {
        // Inflates with a null parent, so the layout's root params are ignored until setView
        // places it in the dialog.
        val builder = AlertDialog.Builder(context)
        val contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_wallet_exchange, null)
        builder.setView(contentView)
        builder.setCancelable(false)
        val dialog = builder.create()

        with(contentView) {
            // The same dialog instance created above is given to every listener, so they can act
            // on this exact window.
            findViewById<TextView>(ViewIds.tv_exchange_title_cancel).setOnClickListener(
                    CancelClickListener(dialog))
            // 显示设置当前零钱
            findViewById<TextView>(ViewIds.tv_exchange_current_gold).text = this@DialogFactory.context.getString(
                    R.string.withdraw_wallet_exchange_current_gold).format(
                    PizzaRepo.instance.getLastSyncTime().formatThousands())
            // 可兑换余额
            findViewById<TextView>(ViewIds.tv_exchange_valid_num).text = "0.00"
            // 可兑换余额设置字体
            findViewById<TextView>(ViewIds.tv_exchange_valid_num).typeface = FontRegistry.dinTypeFace
            // 提现须知
            val dotDrawable = AndroidUtils.getDrawable(this@DialogFactory.context, R.drawable.bg_dot_grey)
            // An ImageSpan needs bounds on its drawable; the intrinsic size keeps each dot at its
            // natural size.
            dotDrawable.setBounds(0, 0, dotDrawable.intrinsicWidth, dotDrawable.intrinsicHeight)
            // Every "●" in this string is drawn as the grey dot drawable instead of the glyph.
            val exchangeNotice = this@DialogFactory.context.getString(R.string.withdraw_wallet_exchange_notice)
            val spannableString = SpannableString(exchangeNotice)
            // The scan starts at 0; if there is no "●", indexOf returns -1 and no span is added.
            var dotIndex = exchangeNotice.indexOf("●", 0)
            // For a notice like "●a●b", the loop sets spans over [0,1) and [2,3), then stops once
            // indexOf returns -1.
            while (dotIndex != -1) {
                val dotSpan = VerticalImageSpan(dotDrawable, VerticalImageSpan.defaultAlignment)
                // The span covers one character only. EXCLUSIVE_EXCLUSIVE keeps it from growing if
                // text is inserted at its edges.
                spannableString.setSpan(dotSpan, dotIndex, dotIndex + 1, SPAN_EXCLUSIVE_EXCLUSIVE)
                // Searching from dotIndex + 1 moves past the dot just handled, so the loop ends
                // after the last one.
                dotIndex = exchangeNotice.indexOf("●", dotIndex + 1)
            }
            // The text is set once, after all spans are added, so the TextView receives the
            // finished string.
            findViewById<TextView>(ViewIds.tv_exchange_notice).text = spannableString
            // 兑换数量输入框监听
            val exchangeEt = findViewById<EditText>(ViewIds.et_exchange_num)
            // The watcher gets the whole content view, not just the EditText.
            exchangeEt.addTextChangedListener(ExchangeTextWatcher(contentView))
            // 兑换
            findViewById<TextView>(ViewIds.tv_exchange).setOnClickListener(
                    ExchangeClickListener(this@DialogFactory, contentView, dialog)
            )
        }

        // Shown before returning, with a width argument of 300.
        dialog.showWithWidth(context, 300)
        return dialog
    }

    /**
     * 提现至钱包兑换界面
     */
    fun executeAsync(amount: Long, onSuccess: (() -> Unit)?): Job {
        // Runs on the main coroutine context and returns the Job, so the caller can cancel it
        // before the result arrives.
        return launchOnMain {
            // Zero or negative amounts make no request and show no toast; the Job finishes without
            // calling onSuccess.
            if (amount > 0) {
                val result = PizzaRepo.instance.withdrawalExchange(amount)
                // Only a PizzaSuccess counts as done. Every other result shows the
                // failed_to_withdraw toast, and onSuccess is not called.
                if (result is PizzaSuccess<*>) {
                    onSuccess?.invoke()
                } else {
                    // The toast uses the factory context, so it needs that context to still be
                    // usable when the request finishes.
                    AndroidUtils.showToast(context, context.getString(R.string.failed_to_withdraw))
                }
            }
        }
    }

    /**
     * 显示可取消通用弹窗
     * @param title 弹窗标题文案
     * @param message 弹窗正文文案
     * @param okText 确认按钮文案
     * @param cancelText 取消按钮文案
     * @param okClick 确认点击回调
     * @param cancelClick 取消点击回调
     * @return AlertDialog 创建的AlertDialog对象
     */
    fun showTitleDialog(
            title: String, message: String? = null,
            okText: String? = null, cancelText: String? = null,
            okClick: (() -> Unit)? = null, cancelClick: (() -> Unit)? = null
    ): AlertDialog {
        // Passes layoutResId as null, so the dialog gets no custom view; only title, optional
        // message and optional buttons.
        return buildDialog(title = title, message = message, layoutResId = null,
                okText = okText, cancelText = cancelText,
                okClick = okClick, cancelClick = cancelClick)
    }

    /**
     * 构建可取消对话框(AlertDialog样式)
     */
    private fun buildDialog(
            title: String, message: String?,
            layoutResId: Int?, okText: String?, cancelText: String?,
            okClick: (() -> Unit)?, cancelClick: (() -> Unit)?
    ): AlertDialog {
        // Each optional part is added only when its argument is non-null, so passing no texts
        // gives a dialog with just a title.
        return with(AlertDialog.Builder(context)) {
            setTitle(title)
            message?.let { setMessage(it) }
            layoutResId?.let { setView(it) }
            // The listener is given this@with, which is the Builder rather than the created
            // dialog.
            okText?.let { setPositiveButton(it, DialogCancelListener(dialog = this@with, action = okClick)) }
            // The negative button uses a different listener class from the positive one and
            // receives cancelClick.
            cancelText?.let { setNegativeButton(it, DialogDismissListener2(dialog = this@with, action = cancelClick)) }
            // Created but not shown.
            create()
        }
    }

    /**
     * 显示可取消确认弹窗
     */
    fun showConfirmDialog(
            title: String?,
            okText: String? = null,
            cancelText: String? = null,
            okClick: (() -> Unit)? = null,
            cancelClick: (() -> Unit)? = null
    ): AlertDialog {
        // The title argument is put in the message slot, so it is shown as body text with no title
        // bar.
        val builder = AlertDialog.Builder(context)
        title?.let { builder.setMessage(it) }
        okText?.let {
            // The positive button gets DialogNeutralListener and the negative one
            // DialogConfirmListener, each holding the builder and its own callback.
            builder.setPositiveButton(it, DialogNeutralListener(dialog = builder, action = okClick))
        }
        cancelText?.let {
            builder.setNegativeButton(it, DialogConfirmListener(dialog = builder, action = cancelClick))
        }
        // Unlike showSingleButtonDialog, cancelable is left at the builder default.
        return builder.create().also {
            it.showSafely(context)
        }
    }

    /**
     * 显示仅有一个按钮的确认弹窗
     */
    fun showSingleButtonDialog(
            title: String?,
            okText: String?,
            clickListener: (() -> Unit)?
    ): AlertDialog {
        // If okText is null, no button is added and the dialog cannot be cancelled either.
        val builder = AlertDialog.Builder(context)
        title?.let { builder.setMessage(it) }
        okText?.let { builder.setPositiveButton(it, DialogOkListener(dialog = builder, action = clickListener)) }
        return builder.create().also {
            // setCancelable(false) is called on the created dialog before it is shown, so the back
            // key cannot close it.
            it.setCancelable(false)
            it.showSafely(context)
        }
    }

    /**
     * 至勾选框-多按钮弹窗
     */
    fun showCheckBoxDialog(
            title: String?,
            yesBtnTxt: String? = null,
            neutralBtnTxt: String? = null,
            checkMsg: String? = null,
            okClickListener: ((isChecked: Boolean) -> Unit)? = null,
            neutralBtnClick: (() -> Unit)? = null
    ): AlertDialog {
        // Like the other confirm dialogs, the title goes in the message slot.
        val dialogBuilder = AlertDialog.Builder(context)
        title?.let { dialogBuilder.setMessage(it) }
        // Despite its name, checkBox holds the LinearLayout container; check is the actual
        // CheckBox inside it.
        val checkBox = LinearLayout(context)
        checkBox.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        checkBox.orientation = LinearLayout.VERTICAL
        checkBox.gravity = Gravity.CENTER

        val check = CheckBox(checkBox.context)
        checkBox.addView(check)
        check.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        (check.layoutParams as LinearLayout.LayoutParams).topMargin = DensityUtils.dp2px(8)
        check.text = checkMsg
        check.textSize = 14.0f
        check.setTextColor(AndroidUtils.getColor(check.context, R.color.color_333333))
        check.gravity = Gravity.CENTER
        // Always starts unchecked, so the ok callback receives false unless the user ticks the
        // box.
        check.isChecked = false
        check.buttonDrawable = check.resources.getDrawable(R.drawable.selector_checkbox_bg)
        // Padding is in raw pixels, not dp, unlike the dp2px margins.
        check.setPadding(14, 0, 0, 0)

        dialogBuilder.setView(checkBox)
        // The callback is adapted from (Boolean) to (Boolean?); a null state becomes false through
        // checked == true. The CheckBox is passed inside a Ref.ObjectRef, so the listener holds
        // this box.
        if (yesBtnTxt != null) {
            dialogBuilder.setPositiveButton(yesBtnTxt,
                    CheckBoxClickListener2(dialogBuilder = dialogBuilder,
                            callback = okClickListener?.let { ok -> { checked: Boolean? -> ok(checked == true) } },
                            checkBoxRef = Ref.ObjectRef<CheckBox>().apply { element = check }))
        }
        // The negative slot is used for the neutralBtnTxt button, and it gets the neutralBtnClick
        // callback.
        if (neutralBtnTxt != null) {
            dialogBuilder.setNegativeButton(neutralBtnTxt,
                    DialogConfirmClickListener(dialogBuilder = dialogBuilder, callback = neutralBtnClick))
        }
        // Not cancelable, so the dialog only closes through its buttons.
        dialogBuilder.setCancelable(false)
        return dialogBuilder.create().also {
            it.showSafely(context)
        }
    }

    /**
     * 可自定义勾选框图标的勾选框弹窗
     */
    fun showCheckableDialog(
            title: String?,
            yesBtnText: String?,
            neutralBtnText: String?,
            checkMsg: String?,
            buttonDrawableId: Int,
            okClickListener: ((isChecked: Boolean) -> Unit)?,
            neutralBtnClick: (() -> Unit)?,
            stateChangeListener: ((isChecked: Boolean) -> Unit)?
    ): AlertDialog {
        // Same structure as showCheckBoxDialog, but with a caller-chosen box drawable, a 22dp left
        // margin, START gravity and a state-change callback.
        val dialogBuilder = AlertDialog.Builder(context)
        title?.let { dialogBuilder.setMessage(it) }
        // 配置勾选框
        val checkBox = LinearLayout(context)
        checkBox.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        checkBox.orientation = LinearLayout.VERTICAL
        // START gravity together with the 22dp left margin lines the box up on the leading side
        // rather than centring it.
        checkBox.gravity = Gravity.START
        val check = CheckBox(checkBox.context)
        checkBox.addView(check)
        check.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        (check.layoutParams as LinearLayout.LayoutParams).topMargin = DensityUtils.dp2px(8)
        (check.layoutParams as LinearLayout.LayoutParams).leftMargin = DensityUtils.dp2px(22)
        check.text = checkMsg
        check.textSize = 14.0f
        check.setTextColor(AndroidUtils.getColor(check.context, R.color.color_333333))
        check.gravity = Gravity.CENTER
        check.isChecked = false
        check.buttonDrawable = check.resources.getDrawable(buttonDrawableId)
        check.setPadding(14, 0, 0, 0)
        // The listener gets the box through a Ref, checkMsg with null turned into "" as its tag,
        // and buttonDrawableId as its index, so the drawable id doubles as that value.
        check.setOnCheckedChangeListener(CheckedChangeListener(tagRef = Ref.ObjectRef<CheckBox>().apply { element = check },
                tag = checkMsg.orEmpty(), index = buttonDrawableId, callback = stateChangeListener))

        dialogBuilder.setView(checkBox)
        // Ok callback adaptation is as in showCheckBoxDialog: a null checked state reaches
        // okClickListener as false.
        yesBtnText?.let {
            dialogBuilder.setPositiveButton(it,
                    CheckBoxClickListener(dialogBuilder,
                            okClickListener?.let { ok -> { checked: Boolean? -> ok(checked == true) } },
                            Ref.ObjectRef<CheckBox?>().apply { element = check }))
        }

        // The button is added only when neutralBtnText is non-null, and it goes in the negative
        // slot.
        neutralBtnText?.let {
            dialogBuilder.setNegativeButton(neutralBtnText, DialogActionClickListener(dialogBuilder, neutralBtnClick))
        }
        dialogBuilder.setCancelable(false)
        return dialogBuilder.create().also {
            it.showSafely(context)
        }
    }

    /**
     * 添加弹窗通用按钮
     * @param yesBtnTxt  确认按钮文本
     * @param noBtnTxt  取消按钮文本
     */
    private fun addDialogButtons(
            parent: ViewGroup,
            yesBtnTxt: String?,
            noBtnTxt: String?,
            onClick: (() -> Unit)?,
            okClick: ((isChecked: Boolean) -> Unit)?,
            checkBox: (() -> Unit)?,
            setNormalOnClickListener: (() -> Boolean)?,
            setVodClickListener: (() -> Unit)?
    ) {
        //创建水平线性布局
        val line = LinearLayout(parent.context)
        // A horizontal row with a 16dp top margin, appended to the end of parent. The caller must
        // add the body views first.
        parent.addView(line)
        line.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        (line.layoutParams as LinearLayout.LayoutParams).topMargin = DensityUtils.dp2px(16)
        line.orientation = LinearLayout.HORIZONTAL

        //创建取消按钮
        val no = TextView(line.context)
        line.addView(no)
        // Width MATCH_PARENT with weight 1 on both buttons makes them split the row equally after
        // the 1px divider.
        no.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, DensityUtils.dp2px(50))
        (no.layoutParams as LinearLayout.LayoutParams).weight = 1.0f
        no.text = noBtnTxt
        no.textSize = 16.0f
        no.setTextColor(AndroidUtils.getColor(no.context, R.color.color_333333))
        no.gravity = Gravity.CENTER
        no.background = AndroidUtils.getDrawable(no.context, R.drawable.bg_dialog_round_corner_left_bottom_10)
        // Both buttons get listeners built from the same arguments, with empty strings for null
        // texts. okClick is adapted so that only a result equal to true reaches it as true.
        no.setOnClickListener(
                DisagreeClickListener(noBtnTxt.orEmpty(), checkBox, setVodClickListener, yesBtnTxt.orEmpty(),
                        setNormalOnClickListener, onClick, okClick?.let { ok -> { result: Any? -> ok(result == true) } })
        )

        //创建中间线
        val middle = View(line.context)
        line.addView(middle)
        // The divider is 1 raw pixel wide and the same 50dp height as the buttons.
        middle.layoutParams = LinearLayout.LayoutParams(1, DensityUtils.dp2px(50))
        middle.setBackgroundColor(AndroidUtils.getColor(middle.context, R.color.color_e6e6e6))

        //创建确认按钮
        val yes = TextView(line.context)
        line.addView(yes)
        yes.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, DensityUtils.dp2px(50))
        (yes.layoutParams as LinearLayout.LayoutParams).weight = 1.0f
        yes.text = yesBtnTxt
        yes.textSize = 16.0f
        yes.setTextColor(AndroidUtils.getColor(yes.context, R.color.gingerbreadColorAccent))
        yes.paint.isFakeBoldText = true
        yes.gravity = Gravity.CENTER
        yes.background = AndroidUtils.getDrawable(yes.context, R.drawable.bg_dialog_round_corner_right_bottom_10)
        // AgreeClickListener receives the same argument list as DisagreeClickListener; the class
        // alone tells the two buttons apart.
        yes.setOnClickListener(
                AgreeClickListener(noBtnTxt.orEmpty(), checkBox, setVodClickListener, yesBtnTxt.orEmpty(),
                        setNormalOnClickListener, onClick, okClick?.let { ok -> { result: Any? -> ok(result == true) } })
        )
    }

    /**
     * 富文本内容弹窗
     */
    fun showRichTextDialog(
            title: CharSequence,
            richText: CharSequence,
            yesBtnTxt: String?,
            noBtnTxt: String?,
            okClickListener: (() -> Unit)?,
            neutralBtnClick: (() -> Unit)?
    ): AlertDialog {
        // The whole look is built in code: a rounded container with a title, a fixed-size text
        // body, a shadow strip and a row of two buttons.
        val dialogBuilder = AlertDialog.Builder(context)
        //创建竖直线性布局
        val container = LinearLayout(context)
        container.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        container.background = container.context.resources.getDrawable(R.drawable.bg_dialog_round_corner_10)
        container.orientation = LinearLayout.VERTICAL
        container.gravity = Gravity.CENTER_HORIZONTAL
        //创建标题文本框
        val titleView = TextView(container.context)
        container.addView(titleView)
        titleView.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, DensityUtils.dp2px(50))
        titleView.text = title
        titleView.textSize = 16.0f
        titleView.typeface = Typeface.DEFAULT_BOLD
        titleView.setTextColor(AndroidUtils.getColor(titleView.context, R.color.colorProfileSelect))
        titleView.gravity = Gravity.CENTER
        //创建正文文本框
        val descView = TextView(container.context)
        container.addView(descView)
        // Fixed at 222x260dp, so long text is clipped at that height.
        descView.layoutParams = LinearLayout.LayoutParams(DensityUtils.dp2px(222), DensityUtils.dp2px(260))
        descView.text = richText
        descView.textSize = 13.0f
        descView.setTextColor(AndroidUtils.getColor(descView.context, R.color.colorProfileSelect))
        // LinkMovementMethod makes ClickableSpans inside richText respond to taps.
        descView.movementMethod = LinkMovementMethod.getInstance()
        descView.setMargins(null, DensityUtils.dp2px(2), null, null)
        //创建阴影
        val shadow = View(container.context)
        container.addView(shadow)
        shadow.layoutParams = LinearLayout.LayoutParams(DensityUtils.dp2px(222), DensityUtils.dp2px(20))
        shadow.background = shadow.context.resources.getDrawable(R.drawable.bg_dialog_shadow)
        // The -20dp top margin pulls the 20dp shadow up over the bottom edge of descView. The
        // buttons therefore start where descView ends, before their own 16dp margin.
        shadow.setMargins(null, -DensityUtils.dp2px(20), null, null)
        // By position, okClickListener goes to onClick and neutralBtnClick goes to the parameter
        // named checkBox; okClick and both remaining callbacks are null.
        addDialogButtons(container, yesBtnTxt, noBtnTxt, okClickListener,
                null, neutralBtnClick, null, null)
        dialogBuilder.setView(container)
        dialogBuilder.setCancelable(false)
        // Created but not shown; the caller must call show.
        return dialogBuilder.create()
    }

    /**
     * 显示抽奖分享弹窗
     */
    fun showLotteryShareDialog(success: Boolean): AlertDialog {
        // The success flag only chooses which background image appears.
        val builder = AlertDialog.Builder(context)
        val contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_lottery_share, null)
        builder.setView(contentView)
        builder.setCancelable(false)
        val dialog = builder.create()

        with(contentView) {
            // 抽奖背景
            findViewById<ImageView>(ViewIds.iv_lottery_result).setImageDrawable(
                    AndroidUtils.getDrawable(this@DialogFactory.context,
                            if (success) R.mipmap.ic_lottery_result_bg_yes else R.mipmap.ic_lottery_result_bg_no))
            // 放弃
            findViewById<TextView>(ViewIds.tv_abandon).setOnClickListener(DialogDismissClickListener(dialog))
            // 文案加小图标
            val wechatDrawable = AndroidUtils.getDrawable(this@DialogFactory.context, R.mipmap.ic_wechat_white)
            wechatDrawable.setBounds(0, 0, wechatDrawable.intrinsicWidth, wechatDrawable.intrinsicHeight)
            val exchangeNotice = this@DialogFactory.context.getString(R.string.lottery_share)
            val spannableString = SpannableString(exchangeNotice)
            // Only the first "%s" is replaced. For "share %s now", the index is 6 and the span
            // covers [6,8), both format characters.
            val dotIndex = exchangeNotice.indexOf("%s")
            if (dotIndex != -1) {
                val dotSpan = VerticalImageSpan(wechatDrawable, VerticalImageSpan.defaultAlignment)
                // The end is dotIndex + 2 because "%s" is two characters long.
                spannableString.setSpan(dotSpan, dotIndex, dotIndex + 2, SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            findViewById<TextView>(ViewIds.tv_share).text = spannableString
            // 分享
            findViewById<TextView>(ViewIds.tv_share).setOnClickListener(LotteryShareClickListener(this@DialogFactory, dialog))
        }

        // The window background is set after showing, once create has made the window.
        dialog.showWithWidth(context)
        // The window background is the bg_update_dialog drawable.
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_update_dialog)
        return dialog
    }

    /**
     * 获取分享信息
     */
    internal suspend fun fetchShareInfo(): MiniProgramShareInfo? {
        // Suspends until the request returns, so this must be called from a coroutine.
        val res = PizzaApi.fetchMiniProgramShareMsg()
        return if (res is PizzaSuccess) {
            res.data
        } else {
            // Only PizzaError and PizzaFailure show the retry toast; any other non-success result
            // returns null without one.
            if (res is PizzaError || res is PizzaFailure) {
                AndroidUtils.showToast(
                        context, context.getString(R.string.lottery_share_failed_retry)
                )
            }
            // The caller gets null for every non-success result and must handle that case.
            null
        }
    }
}
