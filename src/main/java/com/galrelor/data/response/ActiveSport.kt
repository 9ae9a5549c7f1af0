package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One sport tab with its matches and counts. From the config it carries only the sport's name and
 * id (the name is also read as sport_name); the matches and counts are built by the app and are
 * transient, so they are never stored with the sport list. appSport, totalCount and inplayCount are plain fields, so
 * their setX()/getX() forms can stand beside them.
 */
class ActiveSport {
    @Expose
    @SerializedName("appSport")
    @JvmField
    var appSport: String? = null

    @Expose
    @SerializedName("appSportID")
    var appSportID: Int = 0

    @Transient
    @JvmField
    var totalCount: Int = 0

    @Transient
    @JvmField
    var inplayCount: Int = 0

    @Transient
    private var upComingplayCount: Int = 0

    @Transient
    var tournamentList: List<String>? = null

    @Transient
    private var matches: MutableList<ActiveMatch> = ArrayList()

    val sport_name: String? get() = appSport

    fun getAppSport(): String? = appSport

    fun setAppSport(appSport: String?) {
        this.appSport = appSport
    }

    fun setTotalCount(totalCount: Int) {
        this.totalCount = totalCount
    }

    fun setInplayCount(inplayCount: Int) {
        this.inplayCount = inplayCount
    }

    fun setUpComingplayCount(upComingplayCount: Int) {
        this.upComingplayCount = upComingplayCount
    }

    /** All matches of the sport, of every game type. */
    fun getMatches(): MutableList<ActiveMatch>? = matches

    /**
     * A new list of the stored matches of game type gt, leaving the stored list whole, so that a caller
     * which adds to it in place and hands it back keeps one game type. isFromInplay does not
     * narrow it: the in-play and upcoming counts are taken by the callers.
     */
    fun getMatches(gt: Int, isFromInplay: Boolean): MutableList<ActiveMatch>? {
        return matches.filterTo(ArrayList()) { it.gt == gt }
    }

    fun setMatches(matches: MutableList<ActiveMatch>) {
        this.matches = matches
    }
}
