/*
 * Suspend callback handing the profile response to activity.handleProfileData; a null activity or
 * null data throws NullPointerException at the !!.
 */
package com.galrelor.screens

import com.galrelor.data.model.UserProfileResponse
import kotlinx.coroutines.CoroutineScope

internal class ProfileDataHandler(
    private val data: UserProfileResponse?,
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity!!.handleProfileData(data!!)
    }
}
