/*
 * Lazy-list builder that emits one item per entry in the observable liability list and draws each
 * through the activity's ItemLiability. Because the list is a SnapshotStateList, adding or
 * removing entries updates the shown items.
 */
package com.galrelor.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.galrelor.data.response.LiabilityReportModel

class LiabilityListContent(liabilityreportData: SnapshotStateList<LiabilityReportModel>,
			   activity: HomeActivity2
) : Function1<LazyListScope, Unit> {
	private val liabilityreportData = liabilityreportData
	private val activity = activity
	override fun invoke(p1: LazyListScope) {
		   // No key is passed, so items are identified by their position in the list.
		   p1.items(liabilityreportData) {
			 activity.ItemLiability(it)
		}
	}
}
