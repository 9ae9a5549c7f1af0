/*
 * Wraps the init reply as a result payload plus a success flag and a status code, each null when
 * absent from the JSON.
 */
package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class InitResponse(

	@field:Expose
	@field:SerializedName("result")
	var result: InitResult? = null,

	@field:Expose
	@field:SerializedName("isSuccess")
	var isSuccess: Boolean? = null,

	@field:Expose
	@field:SerializedName("statusCode")
	var statusCode: Int? = null

)
