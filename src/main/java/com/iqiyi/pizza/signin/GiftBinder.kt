/*
 * Fills one gift row from a Gift: the cover image, the name, the code text, the expiry line and
 * the copy button. Each bind then applies one of two complete styles, chosen by isGiftExpired().
 * Both styles set every colour and visibility that the other one changes. This means a view that
 * is bound again for a different gift does not keep the previous gift's look. The copy button's
 * listener is replaced on every bind, so it always refers to the gift that was bound last.
 */
package com.iqiyi.pizza.signin

import android.annotation.SuppressLint
import android.support.v7.widget.CardView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.Gift
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.loadImage
import com.iqiyi.pizza.util.setVisibleOrGone
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The activity is public because GiftCopyCodeListener reaches it through this binder to get the
 * clipboard service and strings.
 */
class GiftBinder(val activity: GiftActivity) : (View, Gift, Int) -> Unit {

    @SuppressLint("SetTextI18n")
    override fun invoke(view: View, gift: Gift, position: Int) {
        view.apply {

            findViewById<ImageView>(ViewIds.iv_gift_cover).apply {
                this.loadImage(gift.coverUrl)
            }

            findViewById<TextView>(ViewIds.tv_gift_name).apply {
                text = gift.name
            }

            findViewById<TextView>(ViewIds.tv_gift_code).apply {
                // The code string is a format resource filled with gift.description, which is the
                // same value GiftCopyCodeListener puts on the clipboard.
                text = String.format(activity.getString(R.string.sign_in_code), gift.description)
            }

            // With no expire time the expire text is left empty on this bind.
            findViewById<TextView>(ViewIds.tv_gift_expire).text = ""
            // expireTime goes into Date(Long), so it is read as milliseconds since the epoch. The
            // pattern prints year, month and day with unit characters between them.
            gift.expireTime?.let { date ->
                val formatter: SimpleDateFormat
                formatter = SimpleDateFormat("yyyy年MM月dd日")

                findViewById<TextView>(ViewIds.tv_gift_expire).apply {
                    text = String.format(activity.getString(R.string.sign_in_expire), formatter.format(Date(date)))
                }
            }

            // Expired style: grey card, minor and hint text colours, copy button gone and expired
            // badge shown.
            if (gift.isGiftExpired()) {

                findViewById<CardView>(ViewIds.card_gift).apply {
                    setCardBackgroundColor(AndroidUtils.getColor(activity, R.color.color_f7f8fc))
                }

                findViewById<TextView>(ViewIds.tv_gift_name).apply {
                    setTextColor(AndroidUtils.getColor(activity, R.color.gingerbreadTextMinor))
                }

                findViewById<TextView>(ViewIds.tv_gift_code).apply {
                    setTextColor(AndroidUtils.getColor(activity, R.color.gingerbreadTextMinor))
                }

                findViewById<TextView>(ViewIds.tv_gift_expire).apply {
                    setTextColor(AndroidUtils.getColor(activity, R.color.gingerbreadTextHint))
                }

                findViewById<TextView>(ViewIds.tv_copy).apply {
                    this.setVisibleOrGone(visible = false)
                }

                findViewById<ImageView>(ViewIds.iv_expire).apply {
                    this.setVisibleOrGone(visible = true)
                }

            } else {

                // Active style: white card, normal text colours, copy button shown and expired
                // badge hidden. This undoes everything the expired branch sets.
                findViewById<CardView>(ViewIds.card_gift).apply {
                    setCardBackgroundColor(AndroidUtils.getColor(activity, R.color.white))
                }

                findViewById<TextView>(ViewIds.tv_gift_name).apply {
                    setTextColor(AndroidUtils.getColor(activity, R.color.gingerbreadTextMajor))
                }

                findViewById<TextView>(ViewIds.tv_gift_code).apply {
                    setTextColor(AndroidUtils.getColor(activity, R.color.colorGiftCode))
                }

                findViewById<TextView>(ViewIds.tv_gift_expire).apply {
                    setTextColor(AndroidUtils.getColor(activity, R.color.colorGiftDate))
                }

                findViewById<TextView>(ViewIds.tv_copy).apply {
                    this.setVisibleOrGone(visible = true)
                }

                findViewById<ImageView>(ViewIds.iv_expire).apply {
                    this.setVisibleOrGone(visible = false)
                }
            }

            // The listener is attached even for expired gifts, but there the button is GONE and
            // cannot be tapped.
            findViewById<TextView>(ViewIds.tv_copy).apply {
                setOnClickListener(GiftCopyCodeListener(this@GiftBinder, gift))
            }
        }
    }
}
