/*
 * Passes a news response straight to the activity's handleNews.
 */
package com.galrelor.screens

import com.galrelor.data.response.NewsResponse

fun deliverNews(activity: HomeActivity2, data: NewsResponse) {
    activity.handleNews(data)
}
