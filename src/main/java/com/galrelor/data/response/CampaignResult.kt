/*
 * Holds one JSON response object as a Kotlin data class that Gson fills field by field. Each
 * @SerializedName gives the exact JSON key, so renaming a property leaves the key it reads
 * unchanged. The class implements java.io.Serializable, so an instance can also be passed through
 * Java serialization.
 */
package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CampaignResult(
    @SerializedName("cid")
    @Expose
    var cid: Int? = null,

    @SerializedName("caid")
    @Expose
    var caid: Int? = null,

    @SerializedName("caeid")
    @Expose
    var caeid: Int? = null,

    @SerializedName("cn")
    @Expose
    var cn: String? = null,

    @SerializedName("ci")
    @Expose
    var ci: String? = null,

    @SerializedName("cdsd")
    @Expose
    var cdsd: String? = null,

    @SerializedName("cded")
    @Expose
    var cded: String? = null,

    @SerializedName("csd")
    @Expose
    var csd: String? = null,

    @SerializedName("ced")
    @Expose
    var ced: String? = null,

    @SerializedName("cfd")
    @Expose
    var cfd: Int? = null,

    @SerializedName("cao")
    @Expose
    var cao: Int? = null,

    @SerializedName("cba")
    @Expose
    var cba: Double? = null,

    @SerializedName("cip")
    @Expose
    var cip: Boolean? = null,

    @SerializedName("cmxba")
    @Expose
    var cmxba: Double? = null,

    @SerializedName("cmnba")
    @Expose
    var cmnba: Double? = null,

    @SerializedName("cpbub")
    @Expose
    var cpbub: Double? = null,

    @SerializedName("cmbaub")
    @Expose
    var cmbaub: Double? = null,

    @SerializedName("cnbr")
    @Expose
    var cnbr: Int? = null,

    @SerializedName("cwid")
    @Expose
    var cwid: Int? = null,

    @SerializedName("ciw")
    @Expose
    var ciw: Boolean? = null,

    @SerializedName("cwmp")
    @Expose
    var cwmp: Double? = null,

    @SerializedName("cipi")
    @Expose
    var cipi: Boolean? = null,

    @SerializedName("cpid")
    @Expose
    var cpid: Any? = null,

    @SerializedName("citi")
    @Expose
    var citi: Boolean? = null,

    @SerializedName("ctid")
    @Expose
    var ctid: Any? = null,

    @SerializedName("cisc")
    @Expose
    var cisc: Boolean? = null,

    @SerializedName("csid")
    @Expose
    var csid: Any? = null,

    @SerializedName("cisti")
    @Expose
    var cisti: Boolean? = null,

    @SerializedName("ctids")
    @Expose
    var ctids: Any? = null,

    @SerializedName("cimi")
    @Expose
    var cimi: Boolean? = null,

    @SerializedName("cmid")
    @Expose
    var cmid: Any? = null,

    @SerializedName("ctsp")
    @Expose
    var ctsp: Int? = null,

    @SerializedName("ctsb")
    @Expose
    var ctsb: Any? = null,

    @SerializedName("pc")
    @Expose
    var pc: String? = null,

    @SerializedName("isbper")
    @Expose
    var isbper: Boolean? = null,

    @SerializedName("bper")
    @Expose
    var bper: Double? = null,

    @SerializedName("tnc")
    @Expose
    var tnc: String? = null,

    @SerializedName("desc")
    @Expose
    var desc: String? = null,

    @SerializedName("t1")
    @Expose
    var t1: String? = null,

    @SerializedName("t2")
    @Expose
    var t2: String? = null,


    ) : Serializable
