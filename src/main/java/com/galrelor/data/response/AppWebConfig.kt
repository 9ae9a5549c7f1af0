/*
 * Holds a configuration response parsed by Gson. Each property binds to the JSON key named in its
 * @SerializedName, and every property is nullable, so a key missing from the JSON reads as null.
 */
package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use.
 * Because nls is typed Any?, Gson fills it with maps, lists, strings, numbers or booleans,
 * depending on what the JSON holds.
 */
data class AppWebConfig(
    @Expose
    @SerializedName("isdr")
    var isdr: Boolean? = null,

    @Expose
    @SerializedName("ilstv")
    var ilstv: Boolean? = null,

    @Expose
    @SerializedName("sn")
    var sn: String? = null,

    @Expose
    @SerializedName("wrs")
    var wrs: String? = null,

    @Expose
    @SerializedName("wns")
    var wns: String? = null,

    @Expose
    @SerializedName("nls")
    var nls: Any? = null,

    @Expose
    @SerializedName("ismw")
    var ismw: Boolean? = null,

    @Expose
    @SerializedName("ismbw")
    var ismbw: Boolean? = null,

    @Expose
    @SerializedName("isamw")
    var isamw: Boolean? = null,

    @Expose
    @SerializedName("issn")
    var issn: Boolean? = null,

    @Expose
    @SerializedName("ishse")
    var ishse: Boolean? = null,

    @Expose
    @SerializedName("dcsc")
    var dcsc: String? = null
)
