/*
 * Converts loosely typed API payloads into typed app models, and turns a flat feed of markets into
 * per-sport match lists for the dashboard and in-play tabs. Each payload parser passes its input
 * through GSONBuilder.getString and then GSONBuilder.getObject with a Gson TypeToken, and falls
 * back to an empty model or list on null, String or failing input. getNewTabs12 drives the market
 * pipeline: it derives the sports from the markets, folds markets into matches through
 * getMatchesList, flags in-play matches with setInplayMatches, then counts and filters them with
 * the smaller helpers. getMatchesList and setInplayMatches read user details, favourites and
 * permissions from the app view model, so that state must be filled before markets are processed.
 * The rest maps sport names to images and icons, formats match dates and stores login data in
 * preferences.
 */
package com.galrelor.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import com.google.gson.reflect.TypeToken
import com.galrelor.ExchGames
import com.galrelor.GalrelorApp
import com.galrelor.R
import com.galrelor.data.response.ActiveMarket
import com.galrelor.data.response.ActiveMatch
import com.galrelor.data.response.ActiveSport
import com.galrelor.data.response.AppConfig
import com.galrelor.data.response.B2CUserData
import com.galrelor.data.response.Banner
import com.galrelor.data.response.CasinoMenu
import com.galrelor.data.response.CommonAppConfig
import com.galrelor.data.response.DashboardScoreData
import com.galrelor.data.response.EventRes
import com.galrelor.data.response.ExchCategory
import com.galrelor.data.response.MarketModel
import com.galrelor.data.response.Permission
import com.galrelor.data.response.SportTournamentList
import com.galrelor.data.response.SuperOverTab
import com.galrelor.data.response.UserDetails
import com.galrelor.viewmodel.AppViewModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.reflect.KMutableProperty
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.javaGetter
import kotlin.reflect.jvm.javaSetter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Holds no fields of its own; every piece of state it touches comes from the passed managers, the
 * view models or the mutable lists handed in.
 */
object DataUtils {

    /**
     * A null or String payload gives a new default CommonAppConfig instead of null. A null
     * conversion result passes through the nullable cast, so callers can still receive null. Any
     * exception during conversion is printed and also gives a default.
     */
    fun getCommonConfig(data: Any?): CommonAppConfig? {
        return try {
            if (data == null) return CommonAppConfig()
            if (data is String) return CommonAppConfig()

            val jsonStr = GSONBuilder.getString(data)
            val type = object : TypeToken<CommonAppConfig>() {}.type
            val bannerList = GSONBuilder.getObject(jsonStr, type) as CommonAppConfig?
            bannerList
        } catch (e: Exception) {
            e.printStackTrace()
            CommonAppConfig()
        }
    }


    /**
     * The conversion result is forced with !!, so a null result throws inside the try and is
     * caught. Callers therefore always get a non-null list, which is empty on null, String or
     * failed input. The cast only checks ArrayList at runtime; the element type comes from the
     * TypeToken.
     */
    fun getBannerList(data: Any?): ArrayList<Banner> {
        return try {
            if (data == null) return ArrayList()
            if (data is String) return ArrayList()

            val jsonStr = GSONBuilder.getString(data)
            val type = object : TypeToken<ArrayList<Banner>>() {}.type
            val bannerList =
                GSONBuilder.getObject(jsonStr, type) as ArrayList<Banner>?
            bannerList!!
        } catch (e: Exception) {
            e.printStackTrace()
            ArrayList()
        }
    }


    /**
     * Uses the same null, String and exception fallbacks as getCommonConfig and gives a default
     * Permission in those cases.
     */
    fun getPermission(data: Any?): Permission? {
        return try {
            if (data == null) return Permission()
            if (data is String) return Permission()

            val jsonStr = GSONBuilder.getString(data)
            val type = object : TypeToken<Permission>() {}.type
            val bannerList = GSONBuilder.getObject(jsonStr, type) as Permission?
            bannerList
        } catch (e: Exception) {
            e.printStackTrace()
            Permission()
        }
    }

    /**
     * Uses the same fallbacks as getCommonConfig. A default AppConfig is returned on null, String
     * or failure, and the result can still be null when the conversion yields null.
     */
    fun getAppConfig(data: Any?): AppConfig? {
        return try {
            if (data == null) return AppConfig()
            if (data is String) return AppConfig()

            val jsonStr = GSONBuilder.getString(data)
            val type = object : TypeToken<AppConfig>() {}.type
            val bannerList = GSONBuilder.getObject(jsonStr, type) as AppConfig?
            bannerList
        } catch (e: Exception) {
            e.printStackTrace()
            AppConfig()
        }
    }


    /**
     * Like getBannerList, the !! turns a null conversion result into a caught exception, so the
     * returned list of sports is never null.
     */
    fun getSportsList(data: Any?): ArrayList<ActiveSport> {
        return try {
            if (data == null) return ArrayList()
            if (data is String) return ArrayList()

            val jsonStr = GSONBuilder.getString(data)
            val type = object : TypeToken<ArrayList<ActiveSport>>() {}.type
            val bannerList =
                GSONBuilder.getObject(jsonStr, type) as ArrayList<ActiveSport>?
            bannerList!!
        } catch (e: Exception) {
            e.printStackTrace()
            ArrayList()
        }
    }


    /**
     * Uses the same fallbacks as getCommonConfig and gives a default B2CUserData on null, String
     * or failure.
     */
    fun getB2cUserInfo(data: Any?): B2CUserData? {
        return try {
            if (data == null) return B2CUserData()
            if (data is String) return B2CUserData()

            val jsonStr = GSONBuilder.getString(data)
            val type = object : TypeToken<B2CUserData>() {}.type
            val bannerList = GSONBuilder.getObject(jsonStr, type) as B2CUserData?
            bannerList
        } catch (e: Exception) {
            e.printStackTrace()
            B2CUserData()
        }
    }


    /**
     * Uses the same fallbacks as getCommonConfig and gives a default UserDetails on null, String
     * or failure.
     */
    fun getUserDetails(data: Any?): UserDetails? {
        return try {
            if (data == null) return UserDetails()
            if (data is String) return UserDetails()

            val jsonStr = GSONBuilder.getString(data)
            val type = object : TypeToken<UserDetails>() {}.type
            val bannerList = GSONBuilder.getObject(jsonStr, type) as UserDetails?
            bannerList
        } catch (e: Exception) {
            e.printStackTrace()
            UserDetails()
        }
    }



    /**
     * Uses the same non-null list guarantee as getBannerList, here for the tournament list.
     */
    fun getSportTournamentList(data: Any?): ArrayList<SportTournamentList> {
        return try {
            if (data == null) return ArrayList()
            if (data is String) return ArrayList()

            val jsonStr = GSONBuilder.getString(data)
            val type = object : TypeToken<ArrayList<SportTournamentList>>() {}.type
            val bannerList =
                GSONBuilder.getObject(jsonStr, type) as ArrayList<SportTournamentList>?
            bannerList!!
        } catch (e: Exception) {
            e.printStackTrace()
            ArrayList()
        }
    }


    /**
     * Stores login state after sign-in and pushes the combined user into the view model.
     * userDetails supplies the session fields and the banner, and details supplies the
     * permissions. The view model receives userDetails.merge(details), in which each non-null
     * value from details overrides the one in userDetails.
     */
    fun setDataPreferences(
        uname: String?, mobile: String?, pwd: String?,
        settingPrefManager: SettingPrefManager, userDetails: UserDetails, details: UserDetails,
        pManager: PreferanceManager, appViewModel: AppViewModel
    ) {
        // Read before any write below, so the previously stored stay-connected choice decides
        // whether credentials are kept. A null uname or pwd falls back to the value already held
        // in pManager.
        val stayConnected = pManager.isStayConnected
        val userName = if (uname != null) uname else pManager.keyUserName
        val password = if (pwd != null) pwd else pManager.keyPwd

        // When someone other than the stored settings user signs in, the settings are reset to
        // defaults and tied to the new user; the same user keeps theirs.
        if (!userName.equals(settingPrefManager.getUserSetting(), ignoreCase = true)) {
            settingPrefManager.setDefaultSetting()
            settingPrefManager.setUser(userName)
        }
        // With stay-connected on, the password and mobile are saved for later launches. Otherwise
        // clearUserDetails runs and the flag is stored as false.
        if (stayConnected) {
            pManager.keyPwd = password
            pManager.setKeyMobile(mobile)
            pManager.isStayConnected = true
        } else {
            pManager.clearUserDetails()
            pManager.isStayConnected = false
        }
        // userDetails.accessToken must be non-null. A null token throws NullPointerException here,
        // after the settings and credential writes above have already run.
        pManager.createLoginSession(
            userDetails.clientName, userDetails.username,
            userDetails.accessToken!!, userDetails.id.toString()
        )

        // Only the first banner's bi reaches the view model. An empty list leaves the banner URL
        // as it was.
        val bannerList = userDetails.getBannerList()
        if (bannerList.isNotEmpty()) {
            val banner = bannerList[0]
            appViewModel.setBannerUrl(banner.bi)
        }

        // Permissions are read from details, not from userDetails, before the merge.
        appViewModel.setPermission(details.getStringPermissions())
        val userDetailsObject = userDetails.merge(details)
        appViewModel.setUserDetails(userDetailsObject)
    }

    // Builds a copy whose properties take other's values, falling back to this object's values where other's are null
    inline fun <reified T : Any> T.merge(other: T): T {
        // T must have a primary constructor, and every constructor parameter needs a declared
        // member property of the same name; otherwise a !! lookup throws. reified T is what allows
        // T::class here, which is why the function is inline.
        val nameToProperty = T::class.declaredMemberProperties.associateBy { it.name }
        val primaryConstructor = T::class.primaryConstructor!!
        // Every parameter gets an entry, so callBy never uses constructor defaults. If both
        // objects hold null for a non-null parameter, the call fails. For example, this.name = "a"
        // with other.name = null gives "a", while other.name = "b" gives "b". A null in other
        // always means "keep this one", so merge can never clear a value.
        val args = primaryConstructor.parameters.associateWith { parameter ->
            val property = nameToProperty[parameter.name]!!
            property.get(other) ?: property.get(this)
        }
        val copy: T = primaryConstructor.callBy(args)
        // A second pass covers the `var` properties set outside the constructor; computed `val`s
        // have nothing to copy.
        nameToProperty.values.filterIsInstance<KMutableProperty<*>>().forEach { p ->
            val value = p.javaGetter!!.invoke(other) ?: p.javaGetter!!.invoke(this)
            // Each var property needs JVM getter and setter methods, or the !! on javaGetter or
            // javaSetter throws.
            p.javaSetter!!.invoke(copy, value)
        }
        return copy
    }


    /**
     * Rebuilds the sport tabs from a flat list of markets and returns only the sports that have
     * matches. Sports without matches are left out of the result but remain in the caller's sports
     * list. When isFromInplay is true, an extra "InPlay" entry is put at index 0; it holds the
     * totals summed over every returned sport.
     */
    fun getNewTabs12(
        data: List<ActiveMarket>,
        sports: ArrayList<ActiveSport>,
        appViewModel: AppViewModel,
        preferenceManager: PreferanceManager,
        lastScoreList: HashMap<Int, DashboardScoreData>,
        isFromInplay: Boolean,
        gt: Int,
    ): ArrayList<ActiveSport> {
        val newSportList = ArrayList<ActiveSport>()
        val hideList = ArrayList<ActiveSport>()
        val tempUniqueList: MutableList<ActiveSport> = ArrayList()

        // Keeps one ActiveSport per distinct appSport name, and the first market seen for a name
        // supplies the tab's appSportID. For example, markets [Cricket id 4, Soccer id 1, Cricket
        // id 4] give [Cricket 4, Soccer 1], which the sort below turns into [Soccer 1, Cricket 4].
        for (activeMarket in data) {
            var isSame = false
            for (activeSport in tempUniqueList) {
                if (activeSport.getAppSport() == activeMarket.appSport) {
                    isSame = true
                    break
                }
            }
            if (isSame) {
                continue
            } else {
                val activeSport = ActiveSport()
                activeSport.setAppSport(activeMarket.appSport)
                activeSport.appSportID = activeMarket.appSportID
                tempUniqueList.add(activeSport)
            }
        }

        if (tempUniqueList.size > 1) {
            tempUniqueList.sortBy { it.appSportID }
        }

        // sports is the caller's list and is changed in place. It now holds the new ActiveSport
        // objects built above, so any match data attached to the previous objects is not carried
        // over.
        sports.clear()
        sports.addAll(tempUniqueList)

        var inPlayCount = 0
        var upComingCount = 0
        var totalCount = 0

        for (activeSport in sports) {
            for (activeMarket in data) {

                // Markets are matched to sports by appSportID. getMatchesList edits the list it is
                // given and returns that same list, which setMatches stores back on the sport.
                if (activeSport.appSportID == activeMarket.appSportID) {
                    activeSport.setMatches(
                        getMatchesList(
                            activeMarket,
                            activeSport.getMatches(gt, isFromInplay)
                        )
                    )
                }
            }

            // The in-play flags are set before the counts and lists below read them.
                setInplayMatches(
                    activeSport,
                    appViewModel,
                    preferenceManager,
                    lastScoreList
                )
            // A sport is shown only when its view for gt and isFromInplay has at least one match.
            if (activeSport.getMatches(gt, isFromInplay) != null &&
                activeSport.getMatches(gt, isFromInplay)!!.size > 0
            ) {

                getAllTournamentOfSports(activeSport, gt, isFromInplay)

                // This count depends on the isAppInPlay flags that setInplayMatches has just
                // written for this sport.
                val inPlayAll =
                    getInplayCount(
                        activeSport,
                        gt,
                        isFromInplay
                    )

                // These three totals add up across the shown sports and feed only the synthetic
                // InPlay entry.
                totalCount += getTotalMatchesCount(activeSport, gt, isFromInplay)
                inPlayCount += inPlayAll

                // Upcoming means not flagged in play. With isFromInplay true, 5 matches with 2 in
                // play give total 5, in-play 2 and upcoming 3. With isFromInplay false, super-over
                // matches drop out of the total and in-play counts, but getUpComingMatches does
                // not filter on isSuperOver.
                val matches = getUpComingMatches(
                    activeSport.getMatches(
                        gt,
                        isFromInplay
                    )!!
                )
                upComingCount += matches.size

                activeSport.setTotalCount(
                getTotalMatchesCount(activeSport, gt, isFromInplay)
                )
                activeSport.setInplayCount(inPlayAll)
                activeSport.setUpComingplayCount(matches.size)
                newSportList.add(activeSport)
            } else {
                hideList.add(activeSport)
            }
        }
        // The synthetic entry has the name "InPlay" and no matches or appSportID; it only carries
        // the summed counts.
        if (isFromInplay) {
            val activeSport = ActiveSport()
            activeSport.setAppSport("InPlay")
            activeSport.setTotalCount(totalCount)
            activeSport.setInplayCount(inPlayCount)
            activeSport.setUpComingplayCount(upComingCount)
            newSportList.add(0, activeSport)
        }
        return newSportList
    }

    /**
     * Recomputes isAppInPlay for each match that the sport's no-argument getMatches() returns. It
     * also copies the latest scores onto matches that have an entry in lastScoreList, which is
     * keyed by eventId converted to Int. A match becomes in play as soon as one of its markets
     * meets the rule of the permission branch chosen for it.
     */
    internal fun setInplayMatches(
        activeSport: ActiveSport,
        appViewModel: AppViewModel,
        preferenceManager: PreferanceManager,
        lastScoreList: HashMap<Int, DashboardScoreData>,
    ) {
        for (activeMatch in activeSport.getMatches()!!) {
            // The flag is reset first, so a match whose markets are no longer in play loses it.
            activeMatch.isAppInPlay = false
            val isMarketOddsWiseAvailable =
                checkMarketOddsWiseAvailable(activeMatch.getMarkets())
            val isMarketBookManuWiseAvailable =
                checkMarketBookManuWiseAvailable(activeMatch.getMarkets())
            var isInPlayAdded = false

            // appViewModel.userDetails must be non-null, and its permission is forced with !! at
            // the first market check. A match with no markets never reaches that check.
            val permission = appViewModel.userDetails!!.permission
            Log.d("last score list : ", "" + lastScoreList.size)
            // eventId is forced with !! and converted with toInt to match the map's Int keys. For
            // a match found in the map, all six score fields must be non-null, or the !! throws.
            if (lastScoreList.containsKey(activeMatch.eventId!!.toInt())) {
                val dashboardScoreData = lastScoreList.get(activeMatch.eventId!!.toInt())
                activeMatch.score1.value = dashboardScoreData!!.team1Score!!
                activeMatch.score2.value = dashboardScoreData.team2Score!!
                activeMatch.t1set.value = dashboardScoreData.t1set!!
                activeMatch.t2set.value = dashboardScoreData.t2set!!
                activeMatch.t1point.value = dashboardScoreData.t1p!!
                activeMatch.t2point.value = dashboardScoreData.t2p!!
            }

            // The branch depends only on the permission and the match-level availability flags, so
            // it is the same for every market of a match. For example, with odds-wise permission
            // on and a type-0 market present, only an in-play type-0 market flags the match. With
            // no type-0 market, the book-manual branch is tried next.
            for (activeMarket in activeMatch.getMarkets()) {
                // Once the match is flagged, later markets are skipped by this check, although the
                // loop still runs over them.
                if (!isInPlayAdded) {
                    if (permission!!.isShowMarketOddsWiseInPlay() && isMarketOddsWiseAvailable) {
                        if (activeMarket.appFancyType == 0 && activeMarket.appIsInPlay) {
                            activeMatch.isAppInPlay = true
                            isInPlayAdded = true
                        }
                    } else if (permission.isShowMarketBookManulWiseInPlay() && isMarketBookManuWiseAvailable) {
                        if ((activeMarket.appFancyType == 10 || activeMarket.appFancyType == 7
                                    || activeMarket.appFancyType == 0)
                            && activeMarket.appIsInPlay)
                        {
                            activeMatch.isAppInPlay = true
                            isInPlayAdded = true
                        }
                    } else if (permission.isShowAnyMarketWiseInPlay()) {
                        if (activeMarket.appIsInPlay) {
                            activeMatch.isAppInPlay = true
                            isInPlayAdded = true
                        }
                    } else {
                        // This is the fallback when no permission branch applies: any in-play
                        // market whose appFancyType is not 6 flags the match.
                        if(activeMarket.appFancyType != 6 &&
                            activeMarket.appIsInPlay) {
                            activeMatch.isAppInPlay = true
                            isInPlayAdded = true
                        }
                    }
                }
            }
        }
    }

    /**
     * True if any market has appFancyType 0. The loop scans every market, even after a hit.
     */
    private fun checkMarketOddsWiseAvailable(markets: ArrayList<ActiveMarket>): Boolean {
        var isAvailable = false
        for (activeMarket in markets) {
            if (activeMarket.appFancyType == 0) {
                isAvailable = true
            }
        }
        return isAvailable
    }

    /**
     * True as soon as a market of type 10, 7 or 0 is found. Because 0 is included, this is true
     * whenever checkMarketOddsWiseAvailable is true.
     */
    private fun checkMarketBookManuWiseAvailable(markets: ArrayList<ActiveMarket>): Boolean {
        var isAvailable = false
        for (activeMarket in markets) {
            if (activeMarket.appFancyType == 10 || activeMarket.appFancyType == 7 || activeMarket.appFancyType == 0) {
                isAvailable = true
                break
            }
        }
        return isAvailable
    }

    /**
     * Stores on the sport the distinct appTournament names of its gt/isFromInplay matches, in
     * first-seen order. A null appTournament passes the contains check and then throws at the !!.
     */
    fun getAllTournamentOfSports(
        activeSport: ActiveSport, gt: Int,
        isFromInplay: Boolean
    ) {
        val tournamentList = ArrayList<String>()
        for (activeMatch in activeSport.getMatches( gt, isFromInplay)!!) {
            if (!tournamentList.contains(activeMatch.appTournament)) {
                tournamentList.add(activeMatch.appTournament!!)
            }
        }
        activeSport.tournamentList = tournamentList
    }

    /**
     * Counts flagged matches. When isFromInplay is false, super-over matches are excluded.
     */
    fun getInplayCount(
        activeSport: ActiveSport, gt: Int,
        isFromInplay: Boolean
    ): Int {
        var inplayCount = 0
        activeSport.getMatches( gt, isFromInplay)!!.forEach {
            if (isFromInplay) {
                if (it.isAppInPlay) inplayCount++
            } else {
                if (it.isAppInPlay && !it.isSuperOver) inplayCount++
            }
        }
        return inplayCount
    }

    /**
     * Counts every match in the view when isFromInplay is true; otherwise it counts only matches
     * that are not super-over.
     */
    private fun getTotalMatchesCount(
        activeSport: ActiveSport, gt: Int,
        isFromInplay: Boolean
    ): Int {
        var inplayCount = 0
        activeSport.getMatches( gt, isFromInplay)!!.forEach {
            if (isFromInplay) {
                    inplayCount++
            } else {
                if (!it.isSuperOver) inplayCount++
            }
        }
        return inplayCount
    }

    /**
     * Computes the same count as getTotalMatchesCount, using identical rules.
     */
    private fun getSportWiseTotalMatchesCount(
        activeSport: ActiveSport, gt: Int,
        isFromInplay: Boolean
    ): Int {
        var inplayCount = 0
        activeSport.getMatches( gt, isFromInplay)!!.forEach {
            if (isFromInplay) {
                inplayCount++
            } else {
                if (!it.isSuperOver) inplayCount++
            }
        }
        return inplayCount
    }

    /**
     * Folds one market into a sport's match list, which must be non-null and is changed in place.
     * If a match with the same appMatchID exists, the market is appended to it. Otherwise a new
     * ActiveMatch is built from the market's fields, tagged super-over or not, given a one-item
     * market list, added, and the list is re-sorted by date.
     */
    private fun getMatchesList(
        amModel: ActiveMarket,
        mmList: MutableList<ActiveMatch>?,
    ): MutableList<ActiveMatch> {
        // The application view model, its userDetails and sportTournamentList must all be non-null
        // on every call, including calls that only update an existing match.
        val sportTournamentList =
            GalrelorApp.instance!!.appViewModel!!.userDetails!!.sportTournamentList!!
        var cmMarketModel: ActiveMatch? = null
        var isFound = false

        for (i in mmList!!.indices) {
            if (mmList[i].appMatchID == amModel.appMatchID) {
                isFound = true
                cmMarketModel = mmList[i]
                // Favourite state is refreshed from favMatchList each time a market joins an
                // existing match. The new-match path below does not set isFav.
                if (GalrelorApp.instance!!.appViewModel!!.favMatchList!!
                        .contains(cmMarketModel.appMatchID)
                ) {
                    cmMarketModel.isFav.value = true
                } else {
                    cmMarketModel.isFav.value = false
                }
                // The type counters are bumped before the market is stored. getBetName resolves to
                // the private ActiveMarket overload, which shortens racing bet names.
                cmMarketModel = getCalculatedMarket(cmMarketModel, amModel)
                getBetName(amModel)
                // An existing match must already have a non-null markets list.
                cmMarketModel.markets!!.add(amModel)
                mmList[i] = cmMarketModel
                break
            }
        }

        if (!isFound) {
            cmMarketModel = ActiveMatch(
                amModel.appMatchID,
                amModel.eb,
                amModel.appSportID,
                amModel.appMatch,
                amModel.appIsInPlay,
                amModel.appDate,
                amModel.appTournament,
                amModel.appCentralizationID,
                amModel.appFancyType, amModel.appIsShowLive, amModel.gt
            )

            cmMarketModel= getCalculatedMarket(cmMarketModel, amModel)

            cmMarketModel.setAppSport(amModel.appSport)
            var isSuperOver = false
                // Super-over tagging applies only when the market's gt is 2 and its tid equals the
                // non-null tid of an entry in the user's sportTournamentList. The first such entry
                // registers a SuperOverTab with the view model.
                if (amModel.gt == 2) {
                    for (it in sportTournamentList) {
                        if (it.tid != null) {
                            if (it.tid == amModel.tid) {
                                cmMarketModel.isSuperOver = true
                                GalrelorApp.instance!!.appViewModel!!.setSuperOverMatch(
                                    SuperOverTab(amModel.tid, amModel.appMatchID)
                                )
                                isSuperOver = true
                                break
                            }
                        }
                    }
                }
            if (!isSuperOver) {
                cmMarketModel.isSuperOver = false
            }

            val activeMarkets: ArrayList<ActiveMarket> = ArrayList()
            getBetName(amModel)
            activeMarkets.add(amModel)
            cmMarketModel.markets = activeMarkets
            mmList.add(cmMarketModel)
            // The list is re-sorted only when a match is added, by appDate parsed with
            // getStringToDate. A date that fails to parse becomes the current time, so that match
            // sorts as if it starts now.
            mmList.sortWith( Comparator { o1, o2 ->
                getStringToDate(o1.appDate, "yyyy-MM-dd'T'HH:mm:ss")
                    .compareTo(getStringToDate(o2.appDate, "yyyy-MM-dd'T'HH:mm:ss"))
            })

        }
        return mmList
    }

    /**
     * Returns the matches not flagged in play, in input order. For racing sports the extra
     * contains check finds the match already added, so each match still appears at most once.
     */
    fun getUpComingMatches(matchList: List<ActiveMatch>): List<ActiveMatch> {
        val list = ArrayList<ActiveMatch>()
        var i = 0
        val size = matchList.size
        while (i < size) {
            if (!matchList[i].isAppInPlay) {
                list.add(matchList[i])
                if (matchList[i].appSport.equals("Horse Racing", true) ||
                    matchList[i].appSport.equals("Greyhound Racing", true)) {

                    if(!list.contains(matchList[i])){
                        list.add(matchList[i])
                    }
                }
            }
            i++
        }
        return list
    }

    /**
     * Keeps the matches whose appMatchID is in favIds, in matchList order. Repeated ids in favIds
     * do not repeat matches in the output.
     */
    fun getFavMatches(
        matchList: List<ActiveMatch>,
        favIds: List<Int?>
    ): List<ActiveMatch> {
        val list = ArrayList<ActiveMatch>()
        var i = 0
        val size = matchList.size
        while (i < size) {
            if (favIds.contains(matchList[i].appMatchID)) {
                list.add(matchList[i])
            }
            i++
        }
        return list
    }

    /**
     * Adds one to exactly one counter on the match, chosen by the market's appFancyType. Types 9
     * and 6 share totalFancy; 0 goes to totalMatchOdds, 11 to totalMeterPari, 12 to totalKhado, 10
     * to totalManualOdds, 7 to totalBookMaker, 14 to totalPremium and 15 to totalSportsBook. Any
     * other type changes nothing. The same mutated object is returned.
     */
    private fun getCalculatedMarket(
        marketModel: ActiveMatch,
        activeMatchModel: ActiveMarket
    ): ActiveMatch {
        if (activeMatchModel.getAppFancyType() == 9 || activeMatchModel.getAppFancyType() == 6) {
            marketModel.totalFancy = marketModel.totalFancy + 1
        } else if (activeMatchModel.getAppFancyType() == 0) {
            marketModel.totalMatchOdds = marketModel.totalMatchOdds + 1
        } else if (activeMatchModel.getAppFancyType() == 11) {
            marketModel.totalMeterPari = marketModel.totalMeterPari + 1
        } else if (activeMatchModel.getAppFancyType() == 12) {
            marketModel.totalKhado = marketModel.totalKhado + 1
        } else if (activeMatchModel.getAppFancyType() == 10) {
            marketModel.totalManualOdds = marketModel.totalManualOdds + 1
        } else if (activeMatchModel.getAppFancyType() == 7) {
            marketModel.totalBookMaker = marketModel.totalBookMaker + 1
        } else if (activeMatchModel.getAppFancyType() == 14) {
            marketModel.totalPremium = marketModel.totalPremium + 1
        } else if (activeMatchModel.getAppFancyType() == 15) {
            marketModel.totalSportsBook = marketModel.totalSportsBook + 1
        }
        return marketModel
    }

    /**
     * Drops the first " : " segment of btn and joins the rest back with " : ". "A : B : C" becomes
     * "B : C", and "A : B" becomes "B". A btn with no separator becomes "", because split always
     * returns at least the whole string, so the size check always passes. A null btn throws at the
     * !!, which is caught and leaves btn unchanged.
     */
    fun getBetName(marketModel: MarketModel) {
        try {

            val value = marketModel.btn

            val parts = value!!.split(" : ".toRegex()).toTypedArray()
            val builder = StringBuilder()

            if (parts.isNotEmpty()) {
                for (i in 1 until parts.size) {
                    builder.append(parts[i])
                    if (i != parts.size - 1) {
                        builder.append(" : ")
                    }
                }

                marketModel.btn = builder.toString()

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Acts only on horse and greyhound racing markets, and keeps just the second " : " segment of
     * appBetName. For example, "Race 1 : Runner A : x" becomes "Runner A". A name without the
     * separator is kept as it is, and a null name throws inside the try and is printed.
     */
    private fun getBetName(marketModel: ActiveMarket) {
        try {
            val value: String
            val sport = marketModel.getAppSport()
            if (sport != null) {
                if (sport.equals(
                        "Horse Racing",
                        ignoreCase = true
                    ) || sport.equals("Greyhound Racing", ignoreCase = true)
                ) {
                    value = marketModel.appBetName!!

                    val parts = value.split(" : ".toRegex()).toTypedArray()
                    val bet: String
                    if (parts.size > 1) {
                        bet = parts[1]
                        marketModel.appBetName = bet
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Creates a new SimpleDateFormat on each call, using the default locale and time zone. A
     * ParseException is printed and the current time is returned instead of null. A null dtString
     * or pattern raises NullPointerException, which this catch does not handle.
     */
    fun getStringToDate(dtString: String?, fromPattern: String?): Date {
        val sdf = SimpleDateFormat(fromPattern)
        var sdate: Date? = null
        try {
            sdate = sdf.parse(dtString)
            return sdate
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return Date()
    }

    /**
     * Concatenates each sport's gt/isFromInplay match list in order. A null models list, sport or
     * match list throws inside the try and returns an empty list, dropping the matches already
     * gathered.
     */
    fun getAllSportsMatches(
        models: List<ActiveSport?>?,
        gt: Int,
        isFromInplay: Boolean
    ): List<ActiveMatch> {
        try {
            val list = ArrayList<ActiveMatch>()
            val n = models!!.size
            for (i in 0 until n) {
                val activeSport = models[i]
                list.addAll(activeSport?.getMatches( gt, isFromInplay)!!)
            }
            return list
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ArrayList()
    }

    /**
     * Filters the in-play matches and writes headerText on the first match of each run that shares
     * an appSport, so a list grouped by sport gets one header per group. For example, in-play
     * sports [Cricket, Cricket, Tennis, Cricket] put headers on the first, third and fourth. The
     * input objects are modified, and other matches keep their earlier headerText.
     */
    fun getInplayMatches(matchList: List<ActiveMatch>): List<ActiveMatch> {
        val list = ArrayList<ActiveMatch>()
        var sportName: String? = ""
        var i = 0
        val size = matchList.size
        while (i < size) {
            if (matchList[i].isAppInPlay) {
                list.add(matchList[i])
                if (sportName != matchList[i].appSport) {
                    matchList[i].headerText = matchList[i].appSport!!
                    sportName = matchList[i].appSport!!
                }
            }
            i++
        }
        return list
    }

    /**
     * Matches are kept only when they are in play and their appSport equals sport exactly; this
     * comparison is case-sensitive, unlike the name checks elsewhere.
     */
    fun getInplaySportsWiseMatches(
        matchList: List<ActiveMatch>,
        sport: String
    ): List<ActiveMatch> {
        val list = ArrayList<ActiveMatch>()
        var i = 0
        val size = matchList.size
        while (i < size) {
            if (matchList[i].isAppInPlay && matchList[i].appSport == sport) {
                list.add(matchList[i])
            }
            i++
        }
        return list
    }

    /**
     * This is the complement of getInplaySportsWiseMatches for the same sport: it keeps the
     * matches not in play.
     */
    fun getUpComingSportsWiseMatches(matchList: List<ActiveMatch>, sport: String): List<ActiveMatch> {
        val list = ArrayList<ActiveMatch>()
        var i = 0
        val size = matchList.size
        while (i < size) {
            if (!matchList[i].isAppInPlay && matchList[i].appSport == sport) {
                list.add(matchList[i])
            }
            i++
        }
        return list
    }

    /**
     * Filters in-play matches by exact appTournament, keeping input order.
     */
    fun getInplayTournamentWiseMatches(
        matchList: List<ActiveMatch>,
        tournament: String
    ): List<ActiveMatch> {
        val list = ArrayList<ActiveMatch>()
        var i = 0
        val size = matchList.size
        while (i < size) {
            if (matchList[i].isAppInPlay && matchList[i].appTournament == tournament) {
                list.add(matchList[i])
            }
            i++
        }
        return list
    }

    /**
     * Filters matches that are not in play by exact appTournament, keeping input order.
     */
    fun getUpComingTournamentWiseMatches(
        matchList: List<ActiveMatch>,
        tournament: String
    ): List<ActiveMatch> {
        val list = ArrayList<ActiveMatch>()
        var i = 0
        val size = matchList.size
        while (i < size) {
            if (!matchList[i].isAppInPlay && matchList[i].appTournament == tournament) {
                list.add(matchList[i])
            }
            i++
        }
        return list
    }

    /**
     * Returns models[pos] only if its appSport equals title, ignoring case. An out-of-range pos is
     * caught, and both a failed lookup and a mismatch give a new empty ActiveSport.
     */
    fun getSportsTabModelFromString(
        pos: Int,
        title: String?,
        models: List<ActiveSport>
    ): ActiveSport {
        try {
            val activeSport = models[pos]
            if (activeSport.appSport.equals(title, ignoreCase = true)) {
                return activeSport
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ActiveSport()
    }

    /**
     * "Today" is checked on the parsed Date with the Android platform DateUtils, which is written
     * fully qualified because the project's own DateUtils is used for the tomorrow check on the
     * raw string. A date that fails to parse becomes the current time, so it shows as today. A
     * null isTomorrow counts as false.
     */
    fun getTodayTomorrowDate(context: Context, date: String?, fromPattern: String?): String {
        try {
            var dateString: String
            val sdate = getStringToDate(date, fromPattern)
            val isToday = android.text.format.DateUtils.isToday(sdate.time)
            val isTomorrow = DateUtils.isToMorrowsDate(date)
            dateString = if (isToday) {
                context.getString(R.string.lbl_today)
            } else if (isTomorrow == true) {
                context.getString(R.string.lbl_tomorrow)
            } else {
                Utility.getFormattedDate(sdate)
            }
            return dateString
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Reformats date from fromPattern into the pattern held in the custom_time_to_match_date
     * string resource. A null result hits the !! and, like any other exception, returns an empty
     * string.
     */
    fun getTime(context: Context, date: String?, fromPattern: String?): String {
        try {
            return DateUtils.getStringFromStringDate(
                date,
                fromPattern,
                context.getString(R.string.custom_time_to_match_date)
            )!!
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }


    /**
     * Uses the same non-null list guarantee as getBannerList, here for ExchGames items.
     */
    fun getCasinoMenu(data: Any?): ArrayList<ExchGames> {
        return try {
            if (data == null) return ArrayList()
            if (data is String) return ArrayList()

            val jsonStr = GSONBuilder.getString(data)
            val type = object : TypeToken<ArrayList<ExchGames>>() {}.type
            val bannerList = GSONBuilder.getObject(jsonStr, type) as ArrayList<ExchGames>?
            bannerList!!
        } catch (e: Exception) {
            e.printStackTrace()
            ArrayList()
        }
    }

    /**
     * Uses the same non-null list guarantee as getBannerList, here for ExchCategory items.
     */
    fun getCasinoCategory(data: Any?): ArrayList<ExchCategory> {
        return try {
            if (data == null) return ArrayList()
            if (data is String) return ArrayList()

            val jsonStr = GSONBuilder.getString(data)
            val type = object : TypeToken<ArrayList<ExchCategory>>() {}.type
            val bannerList = GSONBuilder.getObject(jsonStr, type) as ArrayList<ExchCategory>?
            bannerList!!
        } catch (e: Exception) {
            e.printStackTrace()
            ArrayList()
        }
    }



    /**
     * Uses the same fallbacks as getCommonConfig and gives a default CasinoMenu.
     */
    fun getCasinoMenuInit(data: Any?): CasinoMenu? {
        return try {
            if (data == null) return CasinoMenu()
            if (data is String) return CasinoMenu()

            val jsonStr = GSONBuilder.getString(data)
            val type = object : TypeToken<CasinoMenu>() {}.type
            val bannerList = GSONBuilder.getObject(jsonStr, type) as CasinoMenu?
            bannerList
        } catch (e: Exception) {
            e.printStackTrace()
            CasinoMenu()
        }
    }

    /**
     * Uses the same fallbacks as getCommonConfig and gives a default EventRes.
     */
    fun getEventDetails(data: Any?): EventRes? {
        return try {
            if (data == null) return EventRes()
            if (data is String) return EventRes()

            val jsonStr = GSONBuilder.getString(data)
            val type = object : TypeToken<EventRes>() {}.type
            val bannerList = GSONBuilder.getObject(jsonStr, type) as EventRes?
            bannerList

        } catch (e: Exception) {
            e.printStackTrace()
            EventRes()
        }
    }


    /**
     * Maps a sport name, ignoring case, to an image file stem and builds a remote PNG address from
     * it. Any name not listed falls back to the cricket image.
     */
    fun getSportsBackgroundImage(sport: String): String {

        Log.d("sport name : ", sport)
        val imageName = if(sport.equals("cricket", true)){
            "cricket-bg"
        } else if(sport.equals("badminton", true)){
            "badminton-bg"
        }  else if(sport.equals("baseball", true)){
            "baseball-bg"
        } else if(sport.equals("basketball", true)){
            "basketball-bg"
        }  else if(sport.equals("bigg boss", true)){
            "bigg-boss-bg"
        } else if(sport.equals("bowling", true)){
            "bowling-bg"
        }  else if(sport.equals("chess", true)){
            "chess-bg"
        } else if(sport.equals("darts", true)){
            "darts-bg"
        }  else if(sport.equals("esports", true)){
            "esports-bg"
        } else if(sport.equals("soccer", true)){
            "football-soccer-bg"
        }  else if(sport.equals("handball", true)){
            "handball-bg"
        } else if(sport.equals("hockey", true)){
            "hockey-bg"
        }  else if(sport.equals("ice hockey", true)){
            "ice-hockey-bg"
        } else if(sport.equals("kabaddi", true)){
            "kabaddi-bg"
        }  else if(sport.equals("mixed martial arts", true)){
            "mixed-martial-arts-bg"
        } else if(sport.equals("mix fight", true)){
            "mix-fight-bg"
        } else if(sport.equals("motor sport", true)){
            "motor-sport-bg"
        } else if(sport.equals("netball", true)){
            "netball-bg"
        } else if(sport.equals("politics", true)){
            "politics-bg"
        } else if(sport.equals("rugby", true)){
            "rugby-bg"
        } else if(sport.equals("snooker", true)){
            "snooker-bg"
        } else if(sport.equals("table tennis", true)){
            "table-tennis-bg"
        } else if(sport.equals("tennis", true)){
            "tennis-bg"
        } else if(sport.equals("volleyball", true)){
            "volleyball-bg"
        } else if(sport.equals("greyhound racing", true)){
            "greyhound-bg"
        } else if(sport.equals("horse racing", true)){
            "horse-bg"
        }else{
            "cricket-bg"
        }

        return "https://cdn.sportsapp.example/theme/green_theme/assets/images/$imageName.png"
    }

    /**
     * Picks a per-sport icon folder, and team1 selects the team-1 or team-2 file inside it. The
     * folder stems are separate from those of getSportsBackgroundImage, and names not listed here,
     * such as horse racing, fall back to the cricket folder.
     */
    fun getSportsIconsBackgroundImage(sport: String, team1: Boolean): String {
        val imageName = if(sport.equals("cricket", true)){
            "cricket"
        } else if(sport.equals("badminton", true)){
            "badmintion"
        }  else if(sport.equals("baseball", true)){
            "baseball"
        } else if(sport.equals("basketball", true)){
            "basketball"
        } else if(sport.equals("bowling", true)){
            "bowling"
        }  else if(sport.equals("chess", true)){
            "chess"
        } else if(sport.equals("darts", true)){
            "darts"
        }  else if(sport.equals("esports", true)){
            "esports"
        } else if(sport.equals("soccer", true)){
            "football-soccer"
        }  else if(sport.equals("greyhound racing", true)){
            "greyhound"
        } else if(sport.equals("handball", true)){
            "handball"
        }  else if(sport.equals("hockey", true)){
            "hockey"
        } else if(sport.equals("ice hockey", true)){
            "ice-hockey"
        }  else if(sport.equals("kabaddi", true)){
            "kabaddi"
        } else if(sport.equals("mixed martial arts", true)){
            "mixed-martial-arts"
        } else if(sport.equals("mix fight", true)){
            "mix-fight"
        } else if(sport.equals("motor sport", true)){
            "motor-sport"
        } else if(sport.equals("netball", true)){
            "netball"
        } else if(sport.equals("politics", true)){
            "politics"
        } else if(sport.equals("rugby", true)){
            "rugby"
        } else if(sport.equals("snooker", true)){
            "snooker"
        } else if(sport.equals("table tennis", true)){
            "table-tennis"
        } else if(sport.equals("tennis", true)){
            "tennis"
        } else if(sport.equals("volleyball", true)){
            "Volley ball"
        } else{
            "cricket"
        }
        return if(team1){
            "https://www.sportsapp.example/assets/images/all-icons/$imageName/team-1.png"
        } else{
            "https://www.sportsapp.example/assets/images/all-icons/$imageName/team-2.png"
        }
    }

    /**
     * Returns a drawable resource id. Rugby matches any name that contains "rugby", and mixed
     * martial arts and mix fight share one icon. Unknown names get the all-sports icon.
     */
    fun getSportsIcons(sport: String): Int {
        val drawable = if(sport.equals("cricket", true)){
            R.drawable.ic_cricket
        } else if(sport.equals("badminton", true)){
            R.drawable.ic_badmintion
        }  else if(sport.equals("baseball", true)){
            R.drawable.ic_baseball
        } else if(sport.equals("basketball", true)){
            R.drawable.ic_basketball
        } else if(sport.equals("bowling", true)){
            R.drawable.ic_bowling
        }  else if(sport.equals("chess", true)){
            R.drawable.ic_chess
        } else if(sport.equals("darts", true)){
            R.drawable.ic_dart
        }  else if(sport.equals("space", true)){
            R.drawable.ic_space
        } else if(sport.equals("esports", true)){
            R.drawable.ic_esports
        }  else if(sport.equals("soccer", true)){
            R.drawable.ic_soccer
        } else if(sport.equals("greyhound racing", true)){
            R.drawable.ic_greyhound_racing
        } else if(sport.equals("horse racing", true)){
            R.drawable.ic_horse_racing
        } else if(sport.equals("handball", true)){
            R.drawable.ic_handball
        } else if(sport.equals("hockey", true)){
            R.drawable.ic_hockey
        } else if(sport.equals("ice hockey", true)){
            R.drawable.ic_ice_hockey
        } else if(sport.equals("kabaddi", true)){
            R.drawable.ic_kabaddi
        } else if(sport.equals("mixed martial arts", true) ||  sport.equals("mix fight", true)){
            R.drawable.ic_mixed_martial_arts
        } else if(sport.equals("motor sport", true)){
            R.drawable.ic_motor_sports
        } else if(sport.equals("netball", true)){
            R.drawable.ic_netball
        } else if(sport.equals("politics", true)){
            R.drawable.ic_politics
        } else if(sport.contains("rugby", true)){
            R.drawable.ic_rugby_union
        } else if(sport.equals("snooker", true)){
            R.drawable.ic_snooker
        } else if(sport.equals("table tennis", true)){
            R.drawable.ic_tabble_tennis
        } else if(sport.equals("tennis", true)){
            R.drawable.ic_tennis
        } else if(sport.equals("volleyball", true)){
            R.drawable.ic_volleyball
        } else{
            R.drawable.ic_all_sports
        }

        return drawable
    }

    /**
     * Joins the items with no separator, and a null item is written as the text "null" by
     * StringBuilder. A null list returns null.
     */
    fun getNewsData(data: List<String?>?): StringBuilder? {
        if (data == null) return null
        try {
            val stringBuilder = StringBuilder()
            for (i in data) {
                stringBuilder.append(i).append("")
            }
            return stringBuilder
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Asks the package manager which activities accept a VIEW intent for a bare http URI.
     * MATCH_DEFAULT_ONLY limits the results to activities in the DEFAULT category. The package of
     * the first result is returned, or null when nothing resolves.
     */
    fun getDefaultBrowserPackageName(context: Context): String? {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://"))
        val resolveInfoList = context.packageManager.queryIntentActivities(
            browserIntent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        if (resolveInfoList != null && resolveInfoList.isNotEmpty()) return resolveInfoList[0].activityInfo.packageName
        return null
    }
}
