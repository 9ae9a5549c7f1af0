/*
 * A Gson TypeToken that keeps the List<DashboardScoreData> element type, which erasure would drop.
 */
package com.galrelor.screens

import com.google.gson.reflect.TypeToken
import com.galrelor.data.response.DashboardScoreData

class DashboardScoreListType : TypeToken<List<DashboardScoreData>>()
