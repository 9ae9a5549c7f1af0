/*
 * A Gson TypeToken that captures DWLimitResponse as the type to deserialize into.
 */
package com.galrelor.screens

import com.google.gson.reflect.TypeToken
import com.galrelor.data.response.DWLimitResponse

class DwLimitTypeToken : TypeToken<DWLimitResponse>()
