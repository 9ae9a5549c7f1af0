/*
 * Holds one casino game entry as Gson maps it from JSON keys of the same names; each field is
 * nullable and stays null when its key is missing.
 */
package com.galrelor

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CasinoGame(

	@SerializedName("appCasinoGameID")
	@Expose
	var appCasinoGameID: Int? = null,

	@SerializedName("appGameName")
	@Expose
	var appGameName: String? = null,

	@SerializedName("appDisplayName")
	@Expose
	var appDisplayName: String? = null,

	@SerializedName("appIsActive")
	@Expose
	var appIsActive: Boolean? = null,

	@SerializedName("appIcon")
	@Expose
	var appIcon: String? = null,

	@SerializedName("appDisplayOrder")
	@Expose
	var appDisplayOrder: Int? = null

)
