/*
 * Reports a displayed block of list items with their positions, sending it to the fans-list report
 * when addFlag is set and to the follow-list report otherwise, with flagValue as that report's
 * flag.
 */
package com.iqiyi.pizza.profile.relationlist

import com.iqiyi.pizza.statistics.DisplayBlockReporter

class BranchedListRefreshAction(val addFlag: Boolean, val flagValue: Boolean) :
	(List<String>, List<Int>) -> Unit {
	override fun invoke(list: List<String>, positionList: List<Int>) {
		if (addFlag) {
			DisplayBlockReporter.instance.reportFansList(
				followWative = flagValue,
				positionList = positionList.toMutableList(),
				itemList = list
			)
		} else {
			DisplayBlockReporter.instance.reportFollowListPa(
				followed = flagValue,
				positionList = positionList.toMutableList(),
				itemList = list
			)
		}
	}

}
