/*
 * Fills one gold rank row from a GoldRank and its list position, taking currentType, strings and
 * resources from the fragment. The text fields every row shares are set first. A when on rank then
 * picks a styling branch: ranks 1, 2 and 3 get progressively shorter tinted cards, and any other
 * rank, null included, gets a compact plain row. Each branch sets the same card height, card top
 * constraint, avatar and number sizes, backgrounds and text colours, so a view bound earlier for
 * another rank is fully restyled. The click listener is attached last.
 */
package com.iqiyi.pizza.signin

import android.graphics.Typeface
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.transition.TransitionManager
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.data.model.GoldRank
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.appendSizeSuffix
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.formatThousands
import com.iqiyi.pizza.util.loadCircleWithPlaceholder
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util2.FontRegistry

/**
 * Usable wherever a (View, GoldRank, Int) -> Unit callback is expected; invoke only forwards to
 * bindItem, and the fragment supplies currentType, getString and resources on every bind.
 */
class RankItemBinder(internal val fragment: GoldRankFragment) : (View, GoldRank, Int) -> Unit{
    override fun invoke(itemView: View, rankUser: GoldRank, position: Int) {
        bindItem(itemView, rankUser, position)
    }

    fun bindItem(itemView: View, rankUser: GoldRank, position: Int) {
        // The header picks the weekly string only when currentType equals wrankType; any other
        // type falls back to the monthly string.
        itemView.findViewById<TextView>(ViewIds.tv_rank_hint).text = fragment.getString(
            when (fragment.currentType) {
                GoldRankFragment.wrankType -> R.string.gold_rank_hint_weekly
                else -> R.string.gold_rank_hint_monthly
            }
        )
        // The hint text is written on every row but shown only at position 0, so only the first
        // row carries the list header.
        itemView.findViewById<TextView>(ViewIds.tv_rank_hint).setVisibleOrGone(position == 0)
        // The rank number and the coin total below both use the shared DIN typeface from
        // FontRegistry.
        itemView.findViewById<TextView>(ViewIds.tv_rank_num).text = rankUser.rank.toString()
        itemView.findViewById<TextView>(ViewIds.tv_rank_num).typeface = FontRegistry.dinTypeFace
        // Requests a 64x64 size-suffixed avatar URL; when user or avatar is null the call receives
        // null, and bg_round_avatar_default is passed as the placeholder.
        itemView.findViewById<RoundImageView>(ViewIds.iv_rank_avatar).loadCircleWithPlaceholder(rankUser.user?.avatar?.appendSizeSuffix(64, 64, 1),
            R.drawable.bg_round_avatar_default)
        itemView.findViewById<TextView>(ViewIds.tv_rank_name).text = rankUser.user?.nickname
        // Bold is set for every row here; only the else branch below resets it to
        // Typeface.DEFAULT, so ranks 1 to 3 stay bold.
        itemView.findViewById<TextView>(ViewIds.tv_rank_name).typeface =  Typeface.DEFAULT_BOLD
        // A missing coins value counts as 0 before thousands formatting.
        itemView.findViewById<TextView>(ViewIds.tv_rank_total_num).text = (rankUser.coins ?: 0).formatThousands()
        itemView.findViewById<TextView>(ViewIds.tv_rank_total_num).typeface = FontRegistry.dinTypeFace
        itemView.findViewById<TextView>(ViewIds.tv_rank_total_hint).text = fragment.getString(
            when (fragment.currentType) {
                GoldRankFragment.wrankType -> R.string.gold_rank_total_hint_weekly
                else -> R.string.gold_rank_total_hint_monthly
            }
        )
        // Elvis binds tighter than <, so this reads (rank ?: 0) < 4: ranks 1 to 3 and a null rank
        // (taken as 0) show the hint, while rank 4 and above hide it.
        itemView.findViewById<TextView>(ViewIds.tv_rank_total_hint).setVisibleOrGone(rankUser.rank?:0 < 4)

        // The top three ranks get a larger, highlighted card; the rest use the plain layout
        when(rankUser.rank) {
            // Rank 1 gets an 88dp card whose top sits 16dp below tv_rank_hint rather than the
            // item's top, a 48dp avatar and a 26x32dp number badge.
            1 -> {
                // beginDelayedTransition runs before applyTo so the constraint change is animated;
                // clone copies the current constraints so only the height and top link set here
                // change.
                itemView.findViewById<ConstraintLayout>(ViewIds.cl_item).let { cl_item ->
                    TransitionManager.beginDelayedTransition(cl_item)
                    val itemSet = ConstraintSet().apply{
                        clone(cl_item)
                        constrainHeight(R.id.cl_rank_card, AndroidUtils.dpToPx(itemView.context, 88))
                        connect(R.id.cl_rank_card, ConstraintSet.TOP, R.id.tv_rank_hint, ConstraintSet.BOTTOM, 16.dpToPxInt())
                    }
                    itemSet.applyTo(cl_item)
                }
                // Avatar and number sizes go through a second set cloned from cl_rank_card,
                // separate from the outer item set.
                itemView.findViewById<ConstraintLayout>(ViewIds.cl_rank_card).let{cl_rank_card ->
                    TransitionManager.beginDelayedTransition(cl_rank_card)
                    val cardSet = ConstraintSet().apply {
                        clone(cl_rank_card)
                        constrainWidth(R.id.iv_rank_avatar, AndroidUtils.dpToPx(itemView.context, 48))
                        constrainHeight(R.id.iv_rank_avatar, AndroidUtils.dpToPx(itemView.context, 48))
                        constrainWidth(R.id.tv_rank_num, AndroidUtils.dpToPx(itemView.context, 26))
                        constrainHeight(R.id.tv_rank_num, AndroidUtils.dpToPx(itemView.context, 32))
                    }
                    cardSet.applyTo(cl_rank_card)
                }
                // Badge and card get rank-specific rounded drawables; the text size is fixed at
                // 14dip in every branch.
                itemView.findViewById<TextView>(ViewIds.tv_rank_num).apply {
                    background = AndroidUtils.getDrawable(itemView.context, R.drawable.bg_right_rounded_corner_rank_1)
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                }
                itemView.findViewById<ConstraintLayout>(ViewIds.cl_rank_card).apply {
                    background = AndroidUtils.getDrawable(itemView.context, R.drawable.bg_rounded_corner_rank_layout_1)
                }
                // White text for name, total hint and total on the tinted card.
                itemView.findViewById<TextView>(ViewIds.tv_rank_name).setTextColor(fragment.resources.getColor(R.color.white))
                itemView.findViewById<TextView>(ViewIds.tv_rank_total_hint).setTextColor(fragment.resources.getColor(R.color.white))
                itemView.findViewById<TextView>(ViewIds.tv_rank_total_num).setTextColor(fragment.resources.getColor(R.color.white))
            }
            // Rank 2 gets an 80dp card pinned 16dp below the item's top, a 40dp avatar and the
            // same 26x32dp badge as rank 1.
            2 -> {
                itemView.findViewById<ConstraintLayout>(ViewIds.cl_item).let { cl_item ->
                    TransitionManager.beginDelayedTransition(cl_item)
                    ConstraintSet().apply {
                        clone(cl_item)
                        constrainHeight(R.id.cl_rank_card, AndroidUtils.dpToPx(itemView.context, 80))
                        connect(R.id.cl_rank_card, ConstraintSet.TOP, R.id.cl_item, ConstraintSet.TOP, 16.dpToPxInt())
                    }.applyTo(cl_item)
                }
                itemView.findViewById<ConstraintLayout>(ViewIds.cl_rank_card).let { cl_rank_card ->
                    TransitionManager.beginDelayedTransition(cl_rank_card)
                    ConstraintSet().apply {
                        clone(cl_rank_card)
                        constrainWidth(R.id.iv_rank_avatar, AndroidUtils.dpToPx(itemView.context, 40))
                        constrainHeight(R.id.iv_rank_avatar, AndroidUtils.dpToPx(itemView.context, 40))
                        constrainWidth(R.id.tv_rank_num, AndroidUtils.dpToPx(itemView.context, 26))
                        constrainHeight(R.id.tv_rank_num, AndroidUtils.dpToPx(itemView.context, 32))
                    }.applyTo(cl_rank_card)
                }
                itemView.findViewById<ConstraintLayout>(ViewIds.cl_rank_card).apply {
                    background = AndroidUtils.getDrawable(itemView.context, R.drawable.bg_rounded_corner_rank_layout_2)
                }
                itemView.findViewById<TextView>(ViewIds.tv_rank_num).apply {
                    background = AndroidUtils.getDrawable(itemView.context, R.drawable.bg_right_rounded_corner_rank_2)
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                }
                itemView.findViewById<TextView>(ViewIds.tv_rank_name).setTextColor(fragment.resources.getColor(R.color.white))
                itemView.findViewById<TextView>(ViewIds.tv_rank_total_hint).setTextColor(fragment.resources.getColor(R.color.white))
                itemView.findViewById<TextView>(ViewIds.tv_rank_total_num).setTextColor(fragment.resources.getColor(R.color.white))
            }
            // Rank 3 matches rank 2 except that the card is 64dp tall and uses the third set of
            // drawables.
            3 -> {
                itemView.findViewById<ConstraintLayout>(ViewIds.cl_item).let { cl_item ->
                    TransitionManager.beginDelayedTransition(cl_item)
                    ConstraintSet().apply {
                        clone(cl_item)
                        constrainHeight(R.id.cl_rank_card, AndroidUtils.dpToPx(itemView.context, 64))
                        connect(R.id.cl_rank_card, ConstraintSet.TOP, R.id.cl_item, ConstraintSet.TOP, 16.dpToPxInt())
                    }.applyTo(cl_item)
                }
                itemView.findViewById<ConstraintLayout>(ViewIds.cl_rank_card).let { cl_rank_card ->
                    TransitionManager.beginDelayedTransition(cl_rank_card)
                    ConstraintSet().apply {
                        clone(cl_rank_card)
                        constrainWidth(R.id.iv_rank_avatar, AndroidUtils.dpToPx(itemView.context, 40))
                        constrainHeight(R.id.iv_rank_avatar, AndroidUtils.dpToPx(itemView.context, 40))
                        constrainWidth(R.id.tv_rank_num, AndroidUtils.dpToPx(itemView.context, 26))
                        constrainHeight(R.id.tv_rank_num, AndroidUtils.dpToPx(itemView.context, 32))
                    }.applyTo(cl_rank_card)
                }
                itemView.findViewById<ConstraintLayout>(ViewIds.cl_rank_card).apply {
                    background = AndroidUtils.getDrawable(itemView.context, R.drawable.bg_rounded_corner_rank_layout_3)
                }
                itemView.findViewById<TextView>(ViewIds.tv_rank_num).apply {
                    background = AndroidUtils.getDrawable(itemView.context, R.drawable.bg_right_rounded_corner_rank_3)
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                }
                itemView.findViewById<TextView>(ViewIds.tv_rank_name).setTextColor(fragment.resources.getColor(R.color.white))
                itemView.findViewById<TextView>(ViewIds.tv_rank_total_hint).setTextColor(fragment.resources.getColor(R.color.white))
                itemView.findViewById<TextView>(ViewIds.tv_rank_total_num).setTextColor(fragment.resources.getColor(R.color.white))
            }
            else -> {
                // Any other rank, null included, gets a 64dp card, a 32dp avatar, a 20x20dp badge,
                // no card background and theme text colours instead of white.
                itemView.findViewById<ConstraintLayout>(ViewIds.cl_item).let { cl_item ->
                    TransitionManager.beginDelayedTransition(cl_item)
                    val itemSet = ConstraintSet().apply{
                        clone(cl_item)
                        constrainHeight(R.id.cl_rank_card, AndroidUtils.dpToPx(itemView.context, 64))
                        // The top margin is 16dp for positions 0 to 3 and 0 beyond that; for
                        // example rank 4 at position 3 keeps 16dp, while rank 5 at position 4 sits
                        // flush with the item's top.
                        connect(R.id.cl_rank_card, ConstraintSet.TOP, R.id.cl_item, ConstraintSet.TOP, if(position > 3) 0 else 16.dpToPxInt())
                    }
                    itemSet.applyTo(cl_item)
                }
                itemView.findViewById<ConstraintLayout>(ViewIds.cl_rank_card).let{cl_rank_card ->
                    TransitionManager.beginDelayedTransition(cl_rank_card)
                    val cardSet = ConstraintSet().apply {
                        clone(cl_rank_card)
                        constrainWidth(R.id.iv_rank_avatar, AndroidUtils.dpToPx(itemView.context, 32))
                        constrainHeight(R.id.iv_rank_avatar, AndroidUtils.dpToPx(itemView.context, 32))
                        constrainWidth(R.id.tv_rank_num, AndroidUtils.dpToPx(itemView.context, 20))
                        constrainHeight(R.id.tv_rank_num, AndroidUtils.dpToPx(itemView.context, 20))
                    }
                    cardSet.applyTo(cl_rank_card)
                }
                itemView.findViewById<ConstraintLayout>(ViewIds.cl_rank_card).apply {
                    // Clearing the background removes any tinted card drawable left on this view
                    // from an earlier top-three bind.
                    background = null
                }
                itemView.findViewById<TextView>(ViewIds.tv_rank_num).apply {
                    background = AndroidUtils.getDrawable(itemView.context, R.drawable.bg_round_rank_normal)
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                }
                itemView.findViewById<TextView>(ViewIds.tv_rank_name).setTextColor(fragment.resources.getColor(R.color.gingerbreadTextMajor))
                // Undoes the bold set above so plain rows use regular weight.
                itemView.findViewById<TextView>(ViewIds.tv_rank_name).typeface = Typeface.DEFAULT
                itemView.findViewById<TextView>(ViewIds.tv_rank_total_hint).setTextColor(fragment.resources.getColor(R.color.gingerbreadTextHighlight))
                itemView.findViewById<TextView>(ViewIds.tv_rank_total_num).setTextColor(fragment.resources.getColor(R.color.gingerbreadTextHighlight))
            }
        }

        // With a user, the row gets a RankItemClickListener for that user; without one the
        // listener is cleared, so a view bound again does not keep the previous user's click.
        rankUser.user?.let {
            itemView.setOnClickListener(RankItemClickListener(it, this, itemView))
        } ?: itemView.setOnClickListener(null)
    }
}
