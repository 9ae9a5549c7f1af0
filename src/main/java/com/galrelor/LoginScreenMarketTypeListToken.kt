/*
 * Gson TypeToken subclass that keeps ArrayList<MarketType>'s generic type for JSON list
 * deserialization.
 */
package com.galrelor

import com.google.gson.reflect.TypeToken
import com.galrelor.data.response.MarketType
import java.util.ArrayList

class LoginScreenMarketTypeListToken internal constructor() : TypeToken<ArrayList<MarketType>>()
