/*
 * Holds one banner's data as parsed by Gson, mostly from short JSON keys named by @SerializedName,
 * while targetWindow and banner_logos lack that annotation, so Gson matches them by their property
 * names. Every value is nullable and defaults to null.
 */
package com.galrelor.data.response

import com.google.gson.annotations.SerializedName

data class Banner(
    @SerializedName("bti") var bti: String? = null,
    @SerializedName("bi") var bi: String? = null,
    @SerializedName("bt") var bt: Int? = null,
    @SerializedName("ia") var ia: Boolean? = null,
    @SerializedName("dor") var dor: Int? = null,
    @SerializedName("iwv") var iwv: Boolean? = null,
    @SerializedName("imv") var imv: Boolean? = null,
    @SerializedName("iav") var iav: Boolean? = null,
    @SerializedName("mi") var mi: Int? = null,
    @SerializedName("url") var url: String? = null,
    @SerializedName("ip") var ip: Boolean? = null,
    @SerializedName("fd") var fd: String? = null,
    @SerializedName("td") var td: String? = null,
    var targetWindow: String? = null,
    var banner_logos: BannerLogos? = null
) {
    /** A web banner's logos; banner_logos.web_banner_logo.web_banner_logo is its image URL. */
    data class BannerLogos(var web_banner_logo: WebBannerLogo? = null)
    /**
     * Its field has the same name, web_banner_logo, as the field in BannerLogos, so it matches a
     * JSON object nested under a key of that same name.
     */
    data class WebBannerLogo(var web_banner_logo: String? = null)

    /**
     * Lists every constructor value except banner_logos.
     */
    override fun toString(): String {
        return "Banner(bti=$bti, bi=$bi, bt=$bt, ia=$ia, dor=$dor, iwv=$iwv, imv=$imv, iav=$iav, mi=$mi, url=$url, ip=$ip, fd=$fd, td=$td, targetWindow=$targetWindow)"
    }
}
