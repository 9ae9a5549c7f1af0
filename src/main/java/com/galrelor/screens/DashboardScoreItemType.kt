/*
 * A Gson TypeToken that captures DashboardScoreData as the target type.
 */
package com.galrelor.screens

import com.google.gson.reflect.TypeToken
import com.galrelor.data.response.DashboardScoreData

class DashboardScoreItemType : TypeToken<DashboardScoreData>()
