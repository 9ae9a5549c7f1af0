/*
 * Holds the settings a server returns at start-up as a Gson model that is filled from JSON by
 * reflection. Every property is nullable and defaults to null, so a key missing from the JSON
 * stays null, and callers must handle null for each flag and string. Every field carries Expose,
 * so it is still read when Gson skips fields that lack that annotation.
 */
package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, which
 * Gson can call. The sm property is typed Any?, so Gson fills it with whatever JSON shape arrives:
 * objects become maps, arrays become lists and numbers become Double, so 3 reads as 3.0.
 */
data class InitData(

	@field:Expose
	@field:SerializedName("isHTTPS")
	var isHTTPS: Boolean? = null,

	@field:Expose
	@field:SerializedName("isgc")
	var isgc: Boolean? = null,

	@field:Expose
	@field:SerializedName("isSendOTP")
	var isSendOTP: Boolean? = null,

	@field:Expose
	@field:SerializedName("sk")
	var sk: String? = null,

	@field:Expose
	@field:SerializedName("wa")
	var wa: String? = null,

	@field:Expose
	@field:SerializedName("fb")
	var fb: String? = null,

	@field:Expose
	@field:SerializedName("tg")
	var tg: String? = null,

	@field:Expose
	@field:SerializedName("ig")
	var ig: String? = null,

	@field:Expose
	@field:SerializedName("tt")
	var tt: String? = null,

	@field:Expose
	@field:SerializedName("issi")
	var issi: Boolean? = null,

	@field:Expose
	@SerializedName("sbbc")
	var sbbc: String? = null,

	@field:Expose
	@SerializedName("sbfc")
	var sbfc: String? = null,

	@field:Expose
	@SerializedName("sm")
	var sm: Any? = null,

	@field:Expose
	@SerializedName("ap")
	var ap: String? = null,

	@field:Expose
	@SerializedName("swa")
	var swa: Boolean? = null,

	@field:Expose
	@field:SerializedName("mau")
	var mau: String? = null,

	@field:Expose
	@field:SerializedName("pu")
	var pu: String? = null,
	@field:Expose
	@field:SerializedName("cid")
	var cid: String? = null,
	@field:Expose
	@field:SerializedName("au")
	var au: String? = null,
	@field:Expose
	@field:SerializedName("cau")
	var cau: String? = null,
	@field:Expose
	@field:SerializedName("isB2C")
	var isB2C: Boolean? = null,
	@field:Expose
	@field:SerializedName("isDB")
	var isDB: Boolean? = null,
	@field:Expose
	@field:SerializedName("cu")
	var cu: String? = null,

	@field:Expose
	@field:SerializedName("loginWith")
	var loginWith: Int? = null,

	@field:Expose
	@field:SerializedName("googleAppId")
	var googleAppId: String? = null,

	@field:Expose
	@field:SerializedName("faceBookAppId")
	var faceBookAppId: String? = null

) {
	/** Function form of isDB; its JVM name differs from the accessor's. */
	@JvmName("dbFlag") fun isDB(): Boolean? = isDB
}
