/*
 * Describes one game provider as received in JSON, with Gson mapping each key to a field. Every
 * field is nullable and defaults to null, so a missing key leaves null and the class also gets a
 * no-argument constructor.
 */
package com.galrelor

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Provider(
    @SerializedName("appProviderID")
    @Expose
    var appProviderID: Int? = null,
    @SerializedName("appProviderName")
    @Expose
    var appProviderName: String? = null,
    @SerializedName("appDisplayName")
    @Expose
    var appDisplayName: String? = null,
    @SerializedName("appProviderLogo")
    @Expose
    var appProviderLogo: String? = null,
    @SerializedName("appIcon")
    @Expose
    var appIcon: String? = null,
    @SerializedName("appDarkLogo")
    @Expose
    var appDarkLogo: String? = null,
    @SerializedName("appIsNew")
    @Expose
    var appIsNew: Boolean? = null,
    @SerializedName("appIsActive")
    @Expose
    var appIsActive: Boolean? = null,
    @SerializedName("appDisplayOrder")
    @Expose
    var appDisplayOrder: Int? = null

)
