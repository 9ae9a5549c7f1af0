/*
 * Shares one Gson instance for turning objects into JSON and back, by class or by a reflected Type
 * for generic targets.
 */
package com.galrelor.utils

import com.google.gson.Gson
import java.lang.reflect.Type

class GSONBuilder {
    companion object {
        private val gson = Gson()

        fun getString(obj: Any?): String = gson.toJson(obj)

        fun <T> getObject(json: String?, type: Type): T? = gson.fromJson(json, type)

        fun <T> getObject(json: String?, clazz: Class<T>): T? = gson.fromJson(json, clazz)
    }
}
