/*
 * Wraps a user-details payload whose loosely typed fields are turned into typed models on demand.
 * Gson fills the fields, mostly under their own names. Only marketType and accessToken carry
 * explicit names. Each accessor passes its raw field to DataUtils on every call and caches
 * nothing, so repeated reads convert again. The forwarders at the end expose the same results as
 * properties or getters under JVM names that do not clash.
 */
package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.galrelor.utils.DataUtils
import com.galrelor.utils.GSONBuilder

data class UserDetails(

    var id: Int = 0,
    var appMobileBanner: Any? = null,
    var appAppConfig: Any? = null,
    var permissions: Any? = null,
    var appWebsiteUrl: String? = null,
    var clientName: String? = null,
    var username: String? = null,
    var appUserApi: String? = null,
    var usertype: Int = 0,
    var isResetPassword: Boolean = false,
    var terms: String? = null,
    var message: String? = null,
    var general: Any? = null,
    var sportList: Any? = null,
    var b2cUserInfo: Any? = null,
    var sportTournamentList: List<SportTournamentList>? = null,
    var tpGamePermission: List<Int>? = null,
    @Expose @SerializedName("marketType") var marketType: String? = null,
    @Expose @SerializedName("access_token") var accessToken: String? = null,


    ) {

    /**
     * Converts the raw general object each time it is called; a null field is passed to DataUtils
     * as it is.
     */
    fun getCommonConfig(): CommonAppConfig? {
        return DataUtils.getCommonConfig(general)
    }

    val b2CUserData: B2CUserData?
        get() = DataUtils.getB2cUserInfo(b2cUserInfo)

    /**
     * Returns a String rather than a model, by handing the raw permissions object to
     * GSONBuilder.getString.
     */
    fun getStringPermissions(): String {
        return GSONBuilder.getString(permissions)
    }

    fun getBannerList(): ArrayList<Banner> {
        return DataUtils.getBannerList(appMobileBanner)
    }

    fun getPermission(): Permission? {
        return DataUtils.getPermission(permissions)
    }

    fun getAppConfig(): AppConfig? {
        return DataUtils.getAppConfig(appAppConfig)
    }

    fun getSportList_2(): ArrayList<ActiveSport>? {
        return DataUtils.getSportsList(sportList)
    }

    /**
     * Unlike the other converters, the input is already a typed list; DataUtils receives it and
     * returns an ArrayList.
     */
    fun getSportTournamentList_2(): ArrayList<SportTournamentList>? {
        return DataUtils.getSportTournamentList(sportTournamentList)
    }

    /**
     * A missing list becomes a new empty ArrayList, so callers get an empty list rather than null
     * despite the nullable type.
     */
    fun getTpGamesPermission(): List<Int>? {
        return if (tpGamePermission == null) ArrayList() else tpGamePermission
    }

    /**
     * Property and getter forms of the members above, for callers that use the other form. Their
     * JVM names differ from those of the members they forward to.
     */
    val permission: Permission? @JvmName("permission") get() = getPermission()
    val appConfig: AppConfig? @JvmName("appConfig") get() = getAppConfig()
    val commonConfig: CommonAppConfig? @JvmName("commonConfig") get() = getCommonConfig()
    val sportList_2: ArrayList<ActiveSport>? @JvmName("sportList_2") get() = getSportList_2()
    val tpGamesPermission: List<Int>? @JvmName("tpGamesPermission") get() = getTpGamesPermission()
    /**
     * The appWebsiteUrl property already owns the JVM name getAppWebsiteUrl, so this function
     * takes the plain property name instead.
     */
    @JvmName("appWebsiteUrl") fun getAppWebsiteUrl(): String? = appWebsiteUrl
    @JvmName("b2CUserData") fun getB2CUserData(): B2CUserData? = b2CUserData
}
