/*
 * Suspend block that asks the activity to load the liability report. It hands over the loading
 * flag, the observable result list and the total state, so the activity can fill them and the UI
 * reading them updates. The coroutine scope argument is accepted but not used.
 */
package com.galrelor.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.galrelor.data.response.LiabilityReportModel

import kotlinx.coroutines.CoroutineScope

class LiabilityReportLoad(activity: HomeActivity2,
			  loader: MutableState<Boolean>,
			  liabilityreportData: SnapshotStateList<LiabilityReportModel>,
			  total: MutableState<Double>
) : suspend (CoroutineScope) -> Unit {
	private val activity = activity
	private val loader = loader
	private val liabilityreportData = liabilityreportData
	private val total = total
	override suspend fun invoke(p1: CoroutineScope) {
	activity.getLiabilityReport(loader, liabilityreportData,total)
}
}
