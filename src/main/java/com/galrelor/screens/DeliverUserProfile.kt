/*
 * Forwards profile data to handleProfileData; a null argument throws NullPointerException.
 */
package com.galrelor.screens

import com.galrelor.data.model.UserProfileResponse

fun deliverUserProfile(activity: HomeActivity2, data: UserProfileResponse?) {
    activity.handleProfileData(data!!)
}
