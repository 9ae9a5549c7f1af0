package com.galrelor.data.model

/**
 * Answer of the trending-games call. The app reads nothing of it, so no key is mapped.
 */
class TrendingGamesResponse
