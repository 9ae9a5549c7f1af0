/*
 * Envelope of the profile call: Gson fills isSuccess and result, and any key missing from the JSON
 * leaves its field null.
 */
package com.galrelor.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The profile comes in result.message.
 */
data class UserProfileResponse(
    @Expose @SerializedName("isSuccess") var isSuccess: Boolean? = null,
    @Expose @SerializedName("result") var result: Result? = null
) {
    /**
     * Callers must null-check both result and message before reading the profile, since either can
     * be absent independently of isSuccess.
     */
    data class Result(@Expose @SerializedName("message") var message: UserProfileData? = null)
}
