/*
 * Reacts to a change of checked tab in the activity's radio group. It first ends any pending
 * load-more on the list, resets the player and sets loadMode back to 0. It then moves the
 * indicator, restarts loading through the view controller and swaps text size and bold between the
 * two tabs. The rb_top branch restarts via restartRefresh and the rb_favorite branch via
 * restartLoadMore. Any other id gets only the shared reset steps.
 */
package com.iqiyi.pizza.music

import android.util.TypedValue
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.scwang.smartrefresh.layout.SmartRefreshLayout

internal class CategoryCheckedListener(private val activity: MusicCategoryActivity) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        activity.findViewById<SmartRefreshLayout>(ViewIds.srl_music_list)?.run {
            finishLoadMore()
        }
        activity.musicPlayer?.reset()
        // MusicScrollListener sets loadMode to 1 when it pages further, so each tab switch puts it
        // back to 0 before the new load starts.
        activity.loadMode = 0
        if (checkedId == R.id.rb_top) {
            activity.findViewById<View>(ViewIds.v_category_indicator1).setVisibleOrInvisible(true)
            activity.findViewById<View>(ViewIds.v_category_indicator2).setVisibleOrInvisible(false)
            activity.musicViewController.restartRefresh()
            // The checked tab is shown at 16dp and fake-bold, the other at 14dp and regular; the
            // rb_favorite branch mirrors this.
            activity.findViewById<RadioButton>(ViewIds.rb_top).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
            activity.findViewById<RadioButton>(ViewIds.rb_top).paint.isFakeBoldText = true
            activity.findViewById<RadioButton>(ViewIds.rb_favorite).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
            activity.findViewById<RadioButton>(ViewIds.rb_favorite).paint.isFakeBoldText = false
        } else if (checkedId == R.id.rb_favorite) {
            activity.findViewById<View>(ViewIds.v_category_indicator1).setVisibleOrInvisible(false)
            activity.findViewById<View>(ViewIds.v_category_indicator2).setVisibleOrInvisible(true)
            activity.musicViewController.restartLoadMore()
            activity.findViewById<RadioButton>(ViewIds.rb_top).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
            activity.findViewById<RadioButton>(ViewIds.rb_top).paint.isFakeBoldText = false
            activity.findViewById<RadioButton>(ViewIds.rb_favorite).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
            activity.findViewById<RadioButton>(ViewIds.rb_favorite).paint.isFakeBoldText = true
        }
    }

}
