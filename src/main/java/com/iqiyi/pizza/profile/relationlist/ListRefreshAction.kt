package com.iqiyi.pizza.profile.relationlist

import com.iqiyi.pizza.statistics.DisplayBlockReporter

/**
 * Reports the displayed items as a follow-list block, always with an empty other-follow list.
 */
class ListRefreshAction(val updateList: Boolean) : (List<String>, List<Int>) -> Unit {
	override fun invoke(list: List<String>, positionList: List<Int>) {
		DisplayBlockReporter.instance.reportFollowListPa(
			followed = updateList,
			positionList = mutableListOf<Int>(),
			itemList = list
		)
	}
}
