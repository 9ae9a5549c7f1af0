/*
 * Keeps the app's login session, user settings, wallet limits and cached server data (banners,
 * chips, sports, init data) in one EncryptedSharedPreferences file named after the package. The
 * constructor builds the master key, opens that file and takes a single editor. Most setters then
 * write through that editor and commit synchronously, and getters read the same preferences object
 * with their own defaults. Lists, maps and objects are stored as Gson JSON strings. clearAll and
 * doLogout form the logout path: they take a snapshot of the values to keep, wipe the file, write
 * the snapshot back and then open the login screen.
 */
package com.galrelor.utils

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galrelor.LoginScreen
import com.galrelor.GalrelorApp
import com.galrelor.data.response.ActiveSport
import com.galrelor.data.response.Banner
import com.galrelor.data.response.Chip
import com.galrelor.data.response.InitData
import com.galrelor.remote.RepositoryWrapper
import com.galrelor.screens.HomeActivity2
import java.io.IOException
import java.security.GeneralSecurityException

/**
 * Every instance opens the same encrypted file, so values written by one instance are visible to
 * another. Each instance holds its own editor.
 */
class PreferanceManager(context: Context) {
    private var context: Context? = context
    /**
     * These strings are the stored key names, not display text. Changing a value leaves data saved
     * under the old name unreachable. Two keys, is_social_media_icon and superOver, are written as
     * literals further down rather than as fields here.
     */
    private val KEY_CLIENT_NAME = "client_name"
    private val KEY_USER_NAME = "user_name"
    private val KEY_CLIENT_ID = "clientId"
    private val KEY_AUTH_TOKEN = "authToken"
    private val KEY_PWD = "password"
    private val KEY_MOBILE = "mobile"
    private val KEY_WEBSITE_URL = "WEBSITE_URL"
    private val KEY_APP_URL = "APP_URL"
    private val LANGUAGE = "language"
    private val SITE_CODE = "siteCode"
    private val HTTP_URL = "http_url"
    private val BANNER_IMAGE = "banner_image"
    private val IS_INTRO_LAUNCH = "IsIntroLaunch"
    private val IS_FIRST_TIME_OPEN = "IsFirstTimeOpen"
    private val IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch"
    private val IS_STAY_CONNECTED = "IS_STAY_CONNECTED"
    private val DARK_MODE = "darkMode"
    private val DARK_MODE_CLICK = "darkModeClick"
    private val IS_B2C: String = "IsB2C"
    private val IS_APP_B2C: String = "IsAppB2C"
    private val KEY_WALLET_ID: String = "walletId"
    private val DEPOSIT_MIN_LIMIT: String = "depositMinLimit"
    private val DEPOSIT_MAX_LIMIT: String = "depositMaxLimit"
    private val WITHDRAW_MIN_LIMIT: String = "withdrawMinLimit"
    private val WITHDRAW_MAX_LIMIT: String = "withdrawMaxLimit"
    private val WITHDRAW_AMOUNT: String = "withdrawAmount"
    private val TOTAL_WALLET_AMOUNT: String = "totalWalletamount"
    private val IS_REAL_BALANCE_USE: String = "IsRealBalanceUse"
    private val IS_QUICKBET = "IsQuickBet"
    private val QUICK_BET_STACK = "QuickBetStack"
    private val IS_SHOW_MARKET_WISE = "ismw"
    private val KEY_REFERAL_CODE = "referalCode"
    private val googleAppId = "googleAppId"
    private val facebookAppId = "facebookAppId"
    private val remainingSpins = "remainingSpins"
    private val isLogin = "isLogin"

    /**
     * Stays null if the constructor's encryption setup throws. In that case every accessor that
     * uses pref!! throws NullPointerException, and only the methods that check pref != null fall
     * back to a default.
     */
    private var pref: SharedPreferences? = null

    /**
     * One editor shared by nearly every setter. Each put is followed by commit(), which writes to
     * disk on the calling thread before returning.
     */
    private var editor: SharedPreferences.Editor? = null


    init {
        try {
            this.context = context
            // The key uses AES256_GCM under a fixed alias, so the same key is found again on every
            // launch.
            val masterKey: MasterKey = MasterKey.Builder(context, "_androidx_security_master_key_")
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()
            // Key names are encrypted with AES256_SIV, which is deterministic, so the same name
            // always maps to the same stored entry and contains/get lookups work. Values are
            // encrypted with AES256_GCM.
            pref = EncryptedSharedPreferences
                .create(
                    context,
                    context.packageName,
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )

            editor = pref!!.edit()
        } catch (ex: GeneralSecurityException) {
            ex.printStackTrace()
        } catch (ex: IOException) {
            ex.printStackTrace()
        }

    }

    fun setKeyReferalCode(code: String?) {
        editor!!.putString(KEY_REFERAL_CODE, code)
        editor!!.commit()
    }

    fun getKeyReferalCode(): String? {
        // Returns null both when the code was never stored and when it was stored as null. On
        // Android, putString with a null value removes the key.
        return if (pref!!.contains(KEY_REFERAL_CODE)) pref!!.getString(KEY_REFERAL_CODE, null) else null
    }

    fun setDarkMode(darkMode: Boolean) {
        editor!!.putBoolean(DARK_MODE, darkMode)
        editor!!.commit()
    }

    fun getDarkModeClick(): Boolean {
        return pref!!.getBoolean(DARK_MODE_CLICK, false)
    }

    fun setDarkModeClick(darkMode: Boolean) {
        editor!!.putBoolean(DARK_MODE_CLICK, darkMode)
        editor!!.commit()
    }

    fun getIsLogin(): Boolean {
        return pref!!.getBoolean(isLogin, false)
    }

    fun setIsLogin(darkMode: Boolean) {
        editor!!.putBoolean(isLogin, darkMode)
        editor!!.commit()
    }


    fun getDarkMode(): Boolean {
        return pref!!.getBoolean(DARK_MODE, false)
    }


    fun getString(key: String?, def_val: String?): String? {
        return pref!!.getString(key, def_val)
    }

    /**
     * Writes the name, user name, client id and token, and marks the user as logged in, all in one
     * commit. For example, an authToken of abc is stored as "bearer abc".
     */
    fun createLoginSession(clientName: String?, userName: String?, authToken: String, clientId: String?) {
        editor!!.putString(KEY_CLIENT_NAME, clientName)
        editor!!.putString(KEY_USER_NAME, userName)
        editor!!.putString(KEY_CLIENT_ID, clientId)
        // The scheme prefix is stored with the token, so getKeyAuthToken returns the whole header
        // value and callers must not add it again.
        editor!!.putString(KEY_AUTH_TOKEN, "bearer $authToken")
        editor!!.putBoolean(isLogin,true)
        editor!!.commit()
    }

    fun setKeyAuthToken(authToken: String?) {
        // A null argument is still formatted into the template, so it is stored as the text
        // "bearer null" instead of removing the key.
        editor!!.putString(KEY_AUTH_TOKEN, "bearer $authToken")
        editor!!.commit()
    }

    fun setFirstTimeLaunch(isFirstTime: Boolean) {
        editor!!.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime)
        editor!!.commit()
    }

    fun isFirstTimeLaunch(): Boolean {
        // Defaults to false when the flag was never written, so a fresh install reads as not first
        // launch until a caller sets it to true.
        return pref!!.getBoolean(IS_FIRST_TIME_LAUNCH, false)
    }

    fun setIsQuickBet(isQuickBet: Boolean){
        editor!!.putBoolean(IS_QUICKBET,isQuickBet)
        editor!!.commit()
    }

    fun isQuickBet():Boolean{
        return pref!!.getBoolean(IS_QUICKBET,false)
    }

    fun setQuickBEtStack(stack:Float){
        editor!!.putFloat(QUICK_BET_STACK,stack)
        editor!!.commit()
    }

    fun getQuickBetStack():Float{
        // A missing key reads as 0f. The contains check gives the same result as the default
        // value.
        return if (pref!!.contains(QUICK_BET_STACK))pref!!.getFloat(QUICK_BET_STACK,0f) else 0f
    }

    fun setRemainingSpins(stack: Int) {
        editor!!.putInt(remainingSpins, stack)
        editor!!.commit()
    }

    fun getRemainingSpins(): Int {
        return if (pref!!.contains(remainingSpins)) pref!!.getInt(remainingSpins, 0) else 0
    }

    fun setKeyPwd(pwd: String?) {
        editor!!.putString(KEY_PWD, pwd)
        editor!!.commit()
    }

    fun setKeyUserName(name: String?) {
        editor!!.putString(KEY_USER_NAME, name)
        editor!!.commit()
    }

    fun setBannerImage(image: String?) {
        editor!!.putString(BANNER_IMAGE, image)
        editor!!.commit()
    }

    fun getBannerImage(): String? {
        return if (pref!!.contains(BANNER_IMAGE)) pref!!.getString(BANNER_IMAGE, null) else null
    }

    fun setAppUrl(uUri: String?) {
        editor!!.putString(KEY_APP_URL, uUri)
        editor!!.commit()
    }

    fun getAppUrl(): String? {
        return if (pref!!.contains(KEY_APP_URL)) pref!!.getString(KEY_APP_URL, null) else null
    }

    fun setGoogleAppId(uUri: String?) {
        editor!!.putString(googleAppId, uUri)
        editor!!.commit()
    }

    fun getGoogleAppId(): String? {
        // A stored value comes back as itself. A missing key returns null, so the "" default here
        // is never the result.
        return if (pref!!.contains(googleAppId)) pref!!.getString(googleAppId, "") else null
    }

    fun setFacebookAppId(uUri: String?) {
        editor!!.putString(facebookAppId, uUri)
        editor!!.commit()
    }

    fun getFacebookAppId(): String? {
        return if (pref!!.contains(facebookAppId)) pref!!.getString(facebookAppId, "") else null
    }

    fun setKeyWebsiteUrl(websiteUrl: String?) {
        editor!!.putString(KEY_WEBSITE_URL, websiteUrl)
        editor!!.commit()
    }

    fun getKeyWebsiteUrl(): String? {
        return if (pref!!.contains(KEY_WEBSITE_URL)) pref!!.getString(KEY_WEBSITE_URL, null) else null
    }

    fun getKeyClientId(): String? {
        // Falls back to the text "0" rather than null, so callers always get a string and an unset
        // id reads as "0".
        return if (pref!!.contains(KEY_CLIENT_ID)) pref!!.getString(KEY_CLIENT_ID, "0") else "0"
    }

    fun getKeyPwd(): String? {
        // Password, mobile and user name all return "" when missing rather than null. Null comes
        // back only if a null was stored.
        if (pref!!.contains(KEY_PWD)) {
            return pref!!.getString(KEY_PWD, "")
        }
        return ""
    }

    fun setKeyMobile(mobile: String?) {
        editor!!.putString(KEY_MOBILE, mobile)
        editor!!.commit()
    }

    fun getKeyMobile(): String? {
        if (pref!!.contains(KEY_MOBILE)) {
            return pref!!.getString(KEY_MOBILE, "")
        }
        return ""
    }

    fun getKeyUserName(): String? {
        if (pref!!.contains(KEY_USER_NAME)) {
            return pref!!.getString(KEY_USER_NAME, "")
        }
        return ""
    }

    fun getKeyClientName(): String? {
        return if (pref!!.contains(KEY_CLIENT_NAME)) pref!!.getString(KEY_CLIENT_NAME, null) else null
    }

    fun setKeyClientName(clientName: String?) {
        editor!!.putString(KEY_CLIENT_NAME, clientName)
        editor!!.commit()
    }

    fun getKeyAuthToken(): String? {
        if (pref!!.contains(KEY_AUTH_TOKEN)) {
            return pref!!.getString(KEY_AUTH_TOKEN, "")
        }
        return ""
    }
    fun setIsSocialMeidalIcon(isSocialMediaIcon: Boolean) {
        editor!!.putBoolean("is_social_media_icon", isSocialMediaIcon)
        editor!!.commit()
    }

    fun getIsSocialMeidalIcon(): Boolean {
        return pref!!.getBoolean("is_social_media_icon", false)
    }

    /**
     * Removes only password, mobile and user name, committing after each removal that happens.
     * Session keys such as the auth token and isLogin are left in place.
     */
    fun clearUserDetails() {
        if (pref!!.contains(KEY_PWD)) {
            editor!!.remove(KEY_PWD)
            editor!!.commit()
        }
        if (pref!!.contains(KEY_MOBILE)) {
            editor!!.remove(KEY_MOBILE)
            editor!!.commit()
        }
        if (pref!!.contains(KEY_USER_NAME)) {
            editor!!.remove(KEY_USER_NAME)
            editor!!.commit()
        }
    }

    // Clears everything except app-level settings, banners, chips and init data; keeps credentials when "stay connected" is set
    fun clearAll() {
        try {
            // A banner list that was never stored reads as null and is written back as null.
            val gameBannerList = getGameBannerList("games_banner")
            val gameBannerList1 = getGameBannerList("landing_banner")
            val gameBannerList2 = getGameBannerList("landing_promotion")
            val gameBannerList3 = getGameBannerList("landing_sports_casino")
            val gameBannerList4 = getGameBannerList("landing_payment")
            val isSocialMediaIcon = getIsSocialMeidalIcon()
            getUserId("userId")
            // The user's stay-connected choice decides below whether the credentials are written
            // back after the wipe.
            val isStayConnected = isStayConnected()
            val keyUserName = getKeyUserName()
            val keyMobile = getKeyMobile()
            val keyPwd = getKeyPwd()
            val firstTimeLaunch = isFirstTimeLaunch()
            val isIntroLaunch = isIntroLaunch()
            val isFirstTimeOpen = isFirstTimeOpen()
            val language = getLanguage()
            val httpUrl = getHttpUrl()
            val siteCode = getSiteCode()
            val keyWebsiteUrl = getKeyWebsiteUrl()
            val appUrl = getAppUrl()
            val appB2C = isAppB2C()
            val bannerToken = getBannerToken()
            val googleAppId = getGoogleAppId()
            val facebookAppId = getFacebookAppId()
            // A missing or empty chip_list reads as an empty map, so an empty JSON object is
            // written back.
            val chipList: Map<Int, List<Chip>> = getChipListFromLogout("chip_list")
            val getInitData = getInitData("initdata")
            // Wipes every key except dark mode, which clearPref keeps itself. isLogin, the auth
            // token, user id and wallet values are not written back, so they read their defaults
            // afterwards.
            clearPref()
            // User name, password and mobile are restored only when stay connected was on.
            // Otherwise the cleared credentials stay cleared.
            if (isStayConnected){
                setStayConnected(isStayConnected)
                setKeyUserName(keyUserName)
                setKeyPwd(keyPwd)
                setKeyMobile(keyMobile)
            }

            setIsAppB2c(appB2C)
            // Writing back a null id removes the key, because a null value passed to putString
            // acts as a remove.
            setGoogleAppId(googleAppId)
            setFacebookAppId(facebookAppId)
            setFirstTimeOpen(isFirstTimeOpen)
            setIntroLaunch(isIntroLaunch)
            setFirstTimeLaunch(firstTimeLaunch)
            setlanguage(language)
            setAppUrl(appUrl)
            setHttpUrl(httpUrl)
            setSiteCode(siteCode)
            setBannerToken(bannerToken)
            setKeyWebsiteUrl(keyWebsiteUrl)
            setChipListFromLogout(chipList)
            setIsSocialMeidalIcon(isSocialMediaIcon)
            setList("games_banner", gameBannerList)
            setList("landing_banner", gameBannerList1)
            setList("landing_promotion", gameBannerList2)
            setList("landing_sports_casino", gameBannerList3)
            setList("landing_payment", gameBannerList4)
            saveObject("initdata",getInitData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isStayConnected(): Boolean {
        return pref!!.getBoolean(IS_STAY_CONNECTED, false)
    }

    fun setStayConnected(isConnected: Boolean) {
        // Unlike the other setters, this uses a fresh editor and apply(), which updates memory at
        // once and writes to disk in the background.
        pref!!.edit()
            .putBoolean(IS_STAY_CONNECTED, isConnected)
            .apply()
    }

    private fun clearPref() {
        val isDarkMode = getDarkMode()
        // apply() updates the in-memory map at once, so the setDarkMode commit that follows runs
        // after the clear and survives it.
        pref!!.edit().clear().apply()
        setDarkMode(isDarkMode)
    }

    fun setlanguage(language: String?) {
        editor!!.putString(LANGUAGE, language)
        editor!!.commit()
    }

    fun getLanguage(): String? {
        // Returns "en" when no language is stored, and "" only when the encrypted file could not
        // be opened.
        return if (pref != null) pref?.getString(LANGUAGE, "en") else ""
    }

    fun setFirstTimeOpen(isFirstTime: Boolean) {
        editor!!.putBoolean(IS_FIRST_TIME_OPEN, isFirstTime)
        editor!!.commit()
    }

    fun isFirstTimeOpen(): Boolean {
        return pref!!.getBoolean(IS_FIRST_TIME_OPEN, false)
    }


    fun setIntroLaunch(isFirstTime: Boolean) {
        editor!!.putBoolean(IS_INTRO_LAUNCH, isFirstTime)
        editor!!.commit()
    }

    fun isIntroLaunch(): Boolean {
        // Unlike the other flags this defaults to true, so the intro counts as pending until a
        // caller stores false.
        return pref!!.getBoolean(IS_INTRO_LAUNCH, true)
    }

    fun setHttpUrl(url: String?) {
        editor!!.putString(HTTP_URL, url)
        editor!!.commit()
    }

    fun getHttpUrl(): String? {
        if (pref!!.contains(HTTP_URL)) {
            return pref!!.getString(HTTP_URL, "")
        }
        return ""
    }

    fun setSiteCode(siteCode: String?) {
        editor!!.putString(SITE_CODE, siteCode)
        editor!!.commit()
    }

    fun getSiteCode(): String? {
        if (pref!!.contains(SITE_CODE)) {
            return pref!!.getString(SITE_CODE, "")
        }
        return ""
    }

    /**
     * A null list is serialized as the JSON text null, which Gson reads back as null.
     */
    fun <T> setList(key: String?, list: List<T?>?) {
        val gson = Gson()
        val json = gson.toJson(list)
        set(key, json)
    }

    /**
     * The operator form allows the prefs[key] = value syntax. It writes through the shared editor
     * with an immediate commit.
     */
    operator fun set(key: String?, value: String?) {
        editor!!.putString(key, value)
        editor!!.commit()
    }

    /**
     * A missing key reads as "", which yields null. Returns an empty list only when pref is null.
     */
    fun getGameBannerList(key: String?): List<Banner>? {
        if (pref != null) {
            val gson = Gson()
            val json: String? = pref!!.getString(key, "")
            // Logs the raw JSON, and after parsing the result, under the tag "banner Data : " on
            // every call.
            Log.d("banner Data : ","" + json)
            val type = object : TypeToken<List<Banner?>?>() {}.type
            val banner: List<Banner>? = gson.fromJson(json, type)
            Log.d("banner Data : ","" + banner)
            return banner
        }
        return ArrayList()
    }

    fun getPromotionBannerList(key: String?): List<Banner>? {
        if (pref != null) {
            val gson = Gson()
            // The default is null here, not "" as in getGameBannerList. Gson returns null for null
            // input, so a missing key also yields null.
            val json: String? = pref!!.getString(key, null)
            val type = object : TypeToken<List<Banner?>?>() {}.type
            val banners: List<Banner>? = gson.fromJson(json, type)
            return banners
        }
        return null
    }

    /**
     * The key is fixed to chip_list, whatever key the matching getter is given.
     */
    fun setChipListFromLogout(mapList: Map<Int, List<Chip>>) {
        val gson = Gson()
        val json = gson.toJson(mapList)
        set("chip_list", json)
    }

    /**
     * Reads the stored map, replaces or adds only this user's entry, then writes the whole map
     * back. For example, with {"3":[a]} stored, calling setChipList(key, 7, [b]) stores
     * {"3":[a],"7":[b]}. Gson writes the Int keys as JSON strings and turns them back into Int on
     * reading.
     */
    fun setChipList(key: String?, userId: Int, chipList: List<Chip>) {
        var map  = mutableMapOf<Int, List<Chip>>()
            if (pref != null) {
                val gson = Gson()
                val json: String? = pref!!.getString(key, "")
                val type = object : TypeToken<Map<Int, List<Chip>>>() {}.type
                // A missing key reads as "", which leaves map empty instead of passing empty text
                // to Gson.
                if (json.toString().length > 0) map = gson.fromJson(json, type)
            }

        map.put(userId, chipList)
        set(key, Gson().toJson(map))
    }

    fun getChipListFromLogout(key: String?): Map<Int, List<Chip>> {

        var map  = mutableMapOf<Int, List<Chip>>()
            if (pref != null) {
                val gson = Gson()
                val json: String? = pref!!.getString(key, "")
                val type = object : TypeToken<Map<Int, List<Chip>>?>() {}.type
                // Both a missing key and an empty string give an empty map, never null.
                if (json != null && json.length >0) map = gson.fromJson(json, type)
            }

        return map
    }

    fun setIsAppB2c(isAppB2c: Boolean) {
        editor!!.putBoolean(IS_APP_B2C, isAppB2c)
        editor!!.commit()
    }
    fun isAppB2C(): Boolean {
        return pref!!.getBoolean(IS_APP_B2C, false)
    }
    fun setIsB2c(isB2c: Boolean) {
        editor!!.putBoolean(IS_B2C, isB2c)
        editor!!.commit()
    }
    fun isB2C(): Boolean {
        return pref!!.getBoolean(IS_B2C, false)
    }

    fun getWalletId(): Int? {
        // A missing key reads as 0. The return type is nullable, but this getter never returns
        // null.
        return pref!!.getInt(KEY_WALLET_ID, 0)
    }

    fun setWalletId(data: Int?) {
        // The value must be non-null, because data!! throws NullPointerException before anything
        // is written. All the limit and amount setters below follow the same rule.
        editor!!.putInt(KEY_WALLET_ID, data!!)
        editor!!.commit()
    }
    fun getDepositMinLimit(): Float? {
        return pref!!.getFloat(DEPOSIT_MIN_LIMIT, 0f)
    }

    fun setDepositMinLimit(data: Float?) {
        editor!!.putFloat(DEPOSIT_MIN_LIMIT, data!!)
        editor!!.commit()
    }

    fun getDepositMaxLimit(): Float? {
        return pref!!.getFloat(DEPOSIT_MAX_LIMIT, 0f)
    }

    fun setDepositMaxLimit(data: Float?) {
        editor!!.putFloat(DEPOSIT_MAX_LIMIT, data!!)
        editor!!.commit()
    }

    fun getWithdrawMinLimit(): Float? {
        return pref!!.getFloat(WITHDRAW_MIN_LIMIT, 0f)
    }

    fun setWithdrawMinLimit(data: Float?) {
        editor!!.putFloat(WITHDRAW_MIN_LIMIT, data!!)
        editor!!.commit()
    }

    fun getWithdrawMaxLimit(): Float? {
        return pref!!.getFloat(WITHDRAW_MAX_LIMIT, 0f)
    }

    fun setWithdrawMaxLimit(data: Float?) {
        editor!!.putFloat(WITHDRAW_MAX_LIMIT, data!!)
        editor!!.commit()
    }



    fun getWithdrawAmount(): Float? {
        return pref!!.getFloat(WITHDRAW_AMOUNT, 0f)
    }

    fun setWithdrawAmount(data: Float?) {
        editor!!.putFloat(WITHDRAW_AMOUNT, data!!)
        editor!!.commit()
    }

    fun getTotalWalletAmount(): Float? {
        return pref!!.getFloat(TOTAL_WALLET_AMOUNT, 0f)
    }

    fun setTotalWalletAmount(data: Float?) {
        editor!!.putFloat(TOTAL_WALLET_AMOUNT, data!!)
        editor!!.commit()
    }

    private val BANNER_TOKEN: String = "banner_token"

    fun setBannerToken(siteCode: String?) {
        editor!!.putString(BANNER_TOKEN, siteCode)
        editor!!.commit()
    }

    fun getBannerToken(): String? {
        if (pref!!.contains(BANNER_TOKEN)) {
            return pref!!.getString(BANNER_TOKEN, "")
        }
        return ""
    }

    fun saveObject(objectNamee: String?, myObject: Any?) {
        val gson = Gson()
        // Gson serializes the object by reflection. A null object is stored as the JSON text null.
        val json = gson.toJson(myObject)
        editor!!.putString(objectNamee, json)
        editor!!.commit()
    }

    fun getInitData(objectName: String?): InitData? {
        val mPrefs = pref
        val gson = Gson()
        val json = mPrefs!!.getString(objectName, "")
        // A missing key reads as "", and Gson returns null for empty input, so getInitData returns
        // null when nothing has been saved.
        return gson.fromJson(json, InitData::class.java)
    }

    fun setUserId(key: String?, data: Int) {
        editor!!.putInt(key, data)
        editor!!.commit()
    }

    /**
     * The caller supplies the key, and a missing key reads as 0.
     */
    fun getUserId(key: String?): Int {
        return pref!!.getInt(key, 0)
    }

    fun isRealBalanceUse(): Boolean {
        return pref!!.getBoolean(IS_REAL_BALANCE_USE, false)
    }

    fun setRealBalanceUse(isFirstTime: Boolean) {
        editor!!.putBoolean(IS_REAL_BALANCE_USE, isFirstTime)
        editor!!.commit()
    }
    fun getSportsList(key: String?): List<ActiveSport>? {
        if (pref != null) {
            val gson = Gson()
            // A missing key gives null JSON, which Gson turns into a null list.
            val json: String? = pref!!.getString(key, null)
            val type = object : TypeToken<List<ActiveSport?>?>() {}.type
            val activeSport: List<ActiveSport>? =  gson.fromJson(json, type)
            return activeSport
        }
        return null
    }

    /**
     * The order matters: the stored data is cleared first, then the app's notification SignalR
     * connection is removed, then the login screen is started and the calling activity finished.
     */
    fun doLogout(context: Context, activity: HomeActivity2){
        RepositoryWrapper(context)
        clearAll()
        // Throws NullPointerException if the application instance has not been set.
        val instance = GalrelorApp.instance!!
        instance.removeNotificationSignalR()
        val intent = Intent(context, LoginScreen::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // CLEAR_TASK only has an effect together with NEW_TASK. With both flags, the existing back
        // stack is removed and LoginScreen becomes the root of a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        activity.finish()
    }

    fun setIsShowMarketWise(ismw: Boolean?) {
        // The value must be non-null, because a null argument throws before anything is stored.
        editor!!.putBoolean(IS_SHOW_MARKET_WISE, ismw!!)
        editor!!.commit()
    }

    fun isShowMarketWise(): Boolean {
        return pref!!.getBoolean(IS_SHOW_MARKET_WISE, false)
    }

    fun setBalance(key: String?, data: Double?) {
        if (data != null) {
            // The Double is truncated toward zero into a Long. For example, 12.75 is stored as 12
            // and -3.9 as -3. A null leaves the stored balance unchanged.
            editor!!.putLong(key, data.toLong())
        }
        editor!!.commit()
    }

    fun getBalance(key: String?) : Long{
        return pref!!.getLong(key, 0)
    }

    fun setQuickBet(isQuickBet: Boolean) = setIsQuickBet(isQuickBet)

    /**
     * The text must parse as a number. For example, "12.5" stores 12.5f, while "abc" throws
     * NumberFormatException and nothing is stored.
     */
    fun setQuickBetAmount(amount: String) = setQuickBEtStack(amount.toFloat())

    // Nothing stores this yet, so it reads 0.
    fun getSuperOver(): Int = pref!!.getInt("superOver", 0)

    // Property forms of the accessors above, as callers use them; the JVM names keep them apart.
    @get:JvmName("appUrlProperty") @set:JvmName("appUrlProperty")
    var appUrl: String? get() = getAppUrl(); set(value) = setAppUrl(value)
    /**
     * Reading gives the full stored string with its bearer prefix. Writing adds the prefix again
     * to whatever value is assigned.
     */
    @get:JvmName("keyAuthTokenProperty") @set:JvmName("keyAuthTokenProperty")
    var keyAuthToken: String? get() = getKeyAuthToken(); set(value) = setKeyAuthToken(value)
    @get:JvmName("darkModeProperty") @set:JvmName("darkModeProperty")
    var darkMode: Boolean get() = getDarkMode(); set(value) = setDarkMode(value)
    /**
     * Writes through setStayConnected, so a change is applied asynchronously rather than committed
     * like the other properties.
     */
    @get:JvmName("isStayConnectedProperty") @set:JvmName("isStayConnectedProperty")
    var isStayConnected: Boolean get() = isStayConnected(); set(value) = setStayConnected(value)
    @get:JvmName("isRealBalanceUseProperty") @set:JvmName("isRealBalanceUseProperty")
    var isRealBalanceUse: Boolean get() = isRealBalanceUse(); set(value) = setRealBalanceUse(value)
    @get:JvmName("keyPwdProperty") @set:JvmName("keyPwdProperty")
    var keyPwd: String? get() = getKeyPwd(); set(value) = setKeyPwd(value)
    @get:JvmName("keyWebsiteUrlProperty") @set:JvmName("keyWebsiteUrlProperty")
    var keyWebsiteUrl: String? get() = getKeyWebsiteUrl(); set(value) = setKeyWebsiteUrl(value)
    @get:JvmName("depositMinLimitProperty") @set:JvmName("depositMinLimitProperty")
    var depositMinLimit: Float? get() = getDepositMinLimit(); set(value) = setDepositMinLimit(value)
    @get:JvmName("depositMaxLimitProperty") @set:JvmName("depositMaxLimitProperty")
    var depositMaxLimit: Float? get() = getDepositMaxLimit(); set(value) = setDepositMaxLimit(value)
    @get:JvmName("withdrawMinLimitProperty") @set:JvmName("withdrawMinLimitProperty")
    var withdrawMinLimit: Float? get() = getWithdrawMinLimit(); set(value) = setWithdrawMinLimit(value)
    @get:JvmName("withdrawMaxLimitProperty") @set:JvmName("withdrawMaxLimitProperty")
    var withdrawMaxLimit: Float? get() = getWithdrawMaxLimit(); set(value) = setWithdrawMaxLimit(value)
    @get:JvmName("withdrawAmountProperty") @set:JvmName("withdrawAmountProperty")
    var withdrawAmount: Float? get() = getWithdrawAmount(); set(value) = setWithdrawAmount(value)
    /**
     * This property and quickBetStack below read the same QuickBetStack key. This one can also
     * write it.
     */
    @get:JvmName("quickBEtStackProperty") @set:JvmName("quickBEtStackProperty")
    var quickBEtStack: Float get() = getQuickBetStack(); set(value) = setQuickBEtStack(value)
    /**
     * The remaining properties are read-only views. Their values change only through the matching
     * setter methods.
     */
    @get:JvmName("httpUrlProperty") val httpUrl: String? get() = getHttpUrl()
    @get:JvmName("keyClientIdProperty") val keyClientId: String? get() = getKeyClientId()
    @get:JvmName("keyUserNameProperty") val keyUserName: String? get() = getKeyUserName()
    @get:JvmName("keyMobileProperty") val keyMobile: String? get() = getKeyMobile()
    @get:JvmName("keyReferalCodeProperty") val keyReferalCode: String? get() = getKeyReferalCode()
    @get:JvmName("bannerTokenProperty") val bannerToken: String? get() = getBannerToken()
    @get:JvmName("isQuickBetProperty") val isQuickBet: Boolean get() = isQuickBet()
    @get:JvmName("quickBetStackProperty") val quickBetStack: Float get() = getQuickBetStack()
}
