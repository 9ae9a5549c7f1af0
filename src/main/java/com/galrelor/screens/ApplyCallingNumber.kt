/*
 * Copies the response's callingNumber string into the activity's callingNumber value, and leaves
 * it unchanged when the key is absent.
 */
package com.galrelor.screens

import com.google.gson.JsonObject

fun applyCallingNumber(activity: HomeActivity2, response: JsonObject) {
    if (response.has("callingNumber"))
    {
        activity.callingNumber.value = response.get("callingNumber").asString
    }
}
