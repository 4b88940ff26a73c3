package com.iqiyi.pizza.profile.relationlist

import com.iqiyi.pizza.statistics.DisplayBlockReporter

/**
 * Reports the displayed items and their positions as a follow-list block.
 */
class ListRefreshAction(val updateList: Boolean) : (List<String>, List<Int>) -> Unit {
	override fun invoke(list: List<String>, positionList: List<Int>) {
		DisplayBlockReporter.instance.reportFollowListPa(
			followed = updateList,
			positionList = positionList.toMutableList(),
			itemList = list
		)
	}
}
