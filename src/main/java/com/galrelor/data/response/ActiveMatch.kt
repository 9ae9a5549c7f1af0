/*
 * ActiveMatch holds one match's listing data: its identity, sport and tournament, a start date
 * string, per-type market counts, and live score, favourite and rate values. The score, favourite
 * and rate values are Compose MutableState, so any composable that reads them recomposes when they
 * change. The date helpers read appDate in the "yyyy-MM-dd'T'HH:mm:ss" pattern and compare it with
 * the current clock to decide today, tomorrow and hours left. Parceling carries only the id, name,
 * tournament, sport and two flags. Equality uses appMatchID, while sorting uses the match name.
 */
package com.galrelor.data.response

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.databinding.BaseObservable
import com.galrelor.utils.DateUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedList
import java.util.Locale

class ActiveMatch : BaseObservable, Parcelable,
    Comparable<ActiveMatch> {
    var eventId: String? = ""
    var appTime: String? = ""

    var isSuperOver = false

    var isToday = false
    var isFavRemoved = false

    var viewType = 0
    var totalMatchOdds = 0
    var totalManualOdds = 0
    var totalBookMaker = 0
    var totalFancy = 0
    var totalMeterPari = 0
    var totalKhado = 0

    var totalPremium = 0
    var totalSportsBook = 0
    var isTomorrow = false
    var hours = 0
    var gt = 1
    var t1set = mutableStateOf("")
    var t2set = mutableStateOf("")
    var t1point = mutableStateOf("")
    var t2point = mutableStateOf("")
    var score1 = mutableStateOf("")
    var score2 = mutableStateOf("")
    var isFav = mutableStateOf(false)
    /**
     * These six rates are assigned in the init block, which runs before the body of each secondary
     * constructor, including the parcel one, so they are set before any constructor returns.
     */
    lateinit var backRate1: MutableState<Double>
    lateinit var layRate1: MutableState<Double>
    lateinit var backRate2: MutableState<Double>
    lateinit var layRate2: MutableState<Double>
    lateinit var backRate3: MutableState<Double>
    lateinit var layRate3: MutableState<Double>
    var headerText = ""

    var markets: ArrayList<ActiveMarket> = ArrayList()
    var appMatchID = 0
    var appMatch: String? = null
    var appDate: String? = null
    var appSportID = 0
    var appSport: String? = null
    var appFancyType = 0
    var appTournamentID = 0
    var appTournament: String? = null
    var appCentralizationID: String? = null
    var isAppInPlay = false
    private var totalMarketsCache: String? = null

    var appIsShowLive = false
    var appMarketID_BF: String? = null

    /** Summary of market counts, built once and cached. */
    val totalMarkets: String
        get() {
            // The string is built on the first read and then reused, so counts changed after that
            // read do not show. With totalMatchOdds=2, totalFancy=5 and the other counts 0, it
            // gives "[ MK 2  |  F 5 ]". With every count 0, it gives "[  ]".
            if (totalMarketsCache == null) {
                val list: MutableList<String> =
                    LinkedList()
                if (totalMatchOdds > 0) {
                    list.add("MK " + totalMatchOdds)
                }
                if (totalManualOdds > 0) {
                    list.add("MO " + totalManualOdds)
                }
                if (totalBookMaker > 0) {
                    list.add("BM " + totalBookMaker)
                }
                if (totalFancy > 0) {
                    list.add("F " + totalFancy)
                }
                if (totalMeterPari > 0) {
                    list.add("MP " + totalMeterPari)
                }
                if (totalKhado > 0) {
                    list.add("KH " + totalKhado)
                }
                totalMarketsCache = "[ " + TextUtils.join("  |  ", list) + " ]"
            }
            return totalMarketsCache!!
        }


    constructor()

    constructor(appMatchID: Int, appMatch: String?) {
        this.appMatchID = appMatchID
        this.appMatch = appMatch
    }



    /**
     * This constructor leaves appTournamentID and appSport at their defaults.
     */
    constructor(
        matchId: Int,
        eventId: String?,
        appSportID: Int,
        appMatch: String?,
        appInPlay: Boolean,
        appDate: String?,
        appTornament: String?,
        appCentralizationID: String?,
        appFancyType: Int,
        appIsShowLivee: Boolean,
        gt: Int

    ) {
        this.appMatch = appMatch
        appMatchID = matchId
        this.eventId = eventId
        this.appSportID = appSportID
        isAppInPlay = appInPlay
        this.appDate = appDate
        appTournament = appTornament
        this.appCentralizationID = appCentralizationID
        this.appFancyType = appFancyType
        this.appIsShowLive = appIsShowLivee
        this.gt = gt

    }

    init{
        backRate1= mutableStateOf(0.0)
        backRate2= mutableStateOf(0.0)
        backRate3= mutableStateOf(0.0)
        layRate1= mutableStateOf(0.0)
        layRate2= mutableStateOf(0.0)
        layRate3= mutableStateOf(0.0)
    }

    fun getappTime(): String {
        // This throws when appDate is null, because the value is asserted non-null before it
        // reaches settime.
        return settime(appDate!!)
    }

    val isTodaysDate: Boolean?
        get() {
            // The date is first reduced to MM/dd/yyyy, so only the calendar day is compared. The
            // reformatted result is asserted non-null.
            val formatedDate = DateUtils.getStringFromStringDate(
                appDate, "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy"
            )
            return isTodaysDate(formatedDate!!)
        }

    /**
     * Unlike isTodaysDate, this compares to the second, so a match earlier today gives false.
     */
    val isFromTodayMatches: Boolean?
        get() = isFromCurrentTodayTimeMatches(appDate!!)

    val isToMorrowsDate: Boolean?
        get() = isToMorrowsDate(
            DateUtils.getStringFromStringDate(
                appDate, "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy"
            )
        )


    /**
     * The reads must follow the exact order of writeToParcel. Fields that are not parceled, such
     * as eventId, appDate, markets and the counts, come back as their declared defaults.
     */
    private constructor(parcel: Parcel) {
        gt = 1
        appMatchID = parcel.readInt()
        appMatch = parcel.readString()
        appTournamentID = parcel.readInt()
        appTournament = parcel.readString()
        appSportID = parcel.readInt()
        appSport = parcel.readString()
        isAppInPlay = parcel.readByte().toInt() != 0
        appIsShowLive = parcel.readByte().toInt() != 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(appMatchID)
        dest.writeString(appMatch)
        dest.writeInt(appTournamentID)
        dest.writeString(appTournament)
        dest.writeInt(appSportID)
        dest.writeString(appSport)
        dest.writeByte((if (isAppInPlay) 1 else 0).toByte())
        dest.writeByte((if (appIsShowLive) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }


    /**
     * Two instances with the same appMatchID are equal even if their other fields differ, and
     * hashCode agrees with this.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is ActiveMatch) return false
        return appMatchID == o.appMatchID
    }

    override fun hashCode(): Int {
        return appMatchID
    }

    override fun compareTo(o: ActiveMatch): Int {
        // This orders matches by name using case-sensitive String order. It throws if either
        // appMatch is null.
        return appMatch!!.compareTo(o?.appMatch!!)
    }

    override fun toString(): String {
        // This returns the match name and throws when appMatch is null.
        return appMatch!!
    }

    fun getChildList(): List<ActiveMarket> {
        return markets
    }

    /** Function forms of markets, appSport and isFav; their JVM names differ from the accessors'. */
    @JvmName("marketList") fun getMarkets(): ArrayList<ActiveMarket> = markets
    @JvmName("changeAppSport") fun setAppSport(appSport: String?) { this.appSport = appSport }
    @JvmName("favState") fun isFav(): MutableState<Boolean> = isFav

    /*hours until apiDate, rounded up once at least a minute is left*/
    fun settime(apiDate: String): String {
        // The current time is formatted and then parsed again, which drops the milliseconds so
        // that both dates are at second precision.
        val currentDateTime = Calendar.getInstance().time
        val currentDate = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss", Locale.US
        ).format(currentDateTime)
        val date1 = convertStringToDate(currentDate)
        val date2 = convertStringToDate(apiDate)
        // If either string fails to parse, the converter returns null and the non-null assertion
        // throws.
        val difference = date2!!.time - date1!!.time
        val seconds = difference / 1000
        val minutes = seconds / 60
        val hours = minutes / 60
        // Integer division truncates toward zero, and one is added whenever at least a minute
        // remains. For example, 90 minutes ahead gives "2", exactly 60 minutes gives "2", and 30
        // seconds gives "0". A start two hours in the past gives minutes=-120, hours=-2, and
        // therefore "-2".
        return if (minutes >= 1) {
            (hours + 1).toString()
        } else {
            hours.toString()
        }
    }

    /*convert to string to date*/
    fun convertStringToDate(strDate: String?): Date? {
        var date: Date?
        val ipFormat = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss", Locale.US
        )
        // A ParseException is caught and logged, and the method returns null instead of throwing.
        try {
            date = ipFormat.parse(strDate)
        } catch (e: ParseException) {
            date = null
            e.printStackTrace()
        }
        return date
    }


    /*check if competition match is today*/
    fun isTodaysDate(appDate: String): Boolean? {
        // Formatting now as MM/dd/yyyy and parsing it back gives midnight of today, so two times
        // on the same day compare as equal.
        val currentDateTime = Calendar.getInstance().time
        val currentDate = SimpleDateFormat(
            "MM/dd/yyyy", Locale.US
        ).format(currentDateTime)
        val date = convertStringToOnlyDate(currentDate)
        val date1 = convertStringToOnlyDate(appDate)
        return date1!!.compareTo(date) == 0
    }

    /*check if competition match is tomorrow*/
    fun isToMorrowsDate(appDate: String?): Boolean? {
        val cal = Calendar.getInstance()
        // Calendar.add rolls over month and year ends, so on the last day of a year this gives the
        // first day of the next year.
        cal.add(Calendar.DAY_OF_YEAR, 1)
        val tomorrow = cal.time
        val strTomorrow = SimpleDateFormat(
            "MM/dd/yyyy", Locale.US
        ).format(tomorrow)
        val date = convertStringToOnlyDate(strTomorrow)
        val date1 = convertStringToOnlyDate(appDate)
        return date1!!.compareTo(date) == 0
    }

    /*convert only date to string to date*/
    fun convertStringToOnlyDate(strDate: String?): Date? {
        var date: Date?
        val ipFormat = SimpleDateFormat(
            "MM/dd/yyyy", Locale.US
        )
        // This parser only accepts the day-only pattern that the today and tomorrow checks
        // produce.
        try {
            date = ipFormat.parse(strDate)
        } catch (e: ParseException) {
            date = null
            e.printStackTrace()
        }
        return date
    }

    /*convert only time date to string to date*/
    fun convertStringToOnlyDateTime(strDate: String?): Date? {
        var date: Date?
        val ipFormat = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss", Locale.US
        )
        try {
            date = ipFormat.parse(strDate)
        } catch (e: ParseException) {
            date = null
            e.printStackTrace()
        }
        return date
    }

    /*check if competition match is from today*/
    fun isFromTodayMatches(appDate: String): Boolean? {
        val currentDateTime = Calendar.getInstance().time
        val currentDate = SimpleDateFormat(
            "MM/dd/yyyy", Locale.US
        ).format(currentDateTime)
        val date = convertStringToOnlyDate(currentDate)
        val date1 = convertStringToOnlyDate(appDate)
        // This is true for today and for any later day.
        return date1!!.compareTo(date) == 0 || date1.after(date)
    }

    fun isFromCurrentTodayTimeMatches(appDate: String): Boolean? {
        val currentDateTime = Calendar.getInstance().time
        val currentDate = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss", Locale.US
        ).format(currentDateTime)
        val date = convertStringToOnlyDateTime(currentDate)
        val date1 = convertStringToOnlyDateTime(appDate)
        // This is true when the start is at or after the current second.
        return date1!!.time.compareTo(date!!.time) >= 0
    }

    fun isRacing(): Boolean {
        // A missing sport counts as racing. Both racing names are matched case-insensitively.
        return (appSport == null || appSport.equals("Horse Racing", ignoreCase = true)
                || appSport.equals("Greyhound Racing", ignoreCase = true))
    }

    /**
     * This reads and writes the same backing viewType field.
     */
    var view1Type: Int
        get() = viewType
        set(viewType) {
            this.viewType = viewType
        }

    fun team1Name(): String {
        // The name is split at the first " v ", matched case-insensitively, so "India v Australia"
        // gives "India" and "India V Australia" does too. Without the separator, the whole name is
        // returned.
        return if (appMatch!!.contains(" v ", true)) {
            appMatch!!.substring(0, appMatch!!.indexOf(" v ", 0, true))
        } else {
            appMatch!!
        }
    }

    fun team2Name(): String {
        return if (appMatch!!.contains(" v ", true)) {
            // Adding 3 skips the three-character " v " separator, so "India v Australia" gives
            // "Australia". Without the separator, the result is empty.
            appMatch!!.substring(appMatch!!.indexOf(" v ", 0, true) + 3)
        } else {
            ""
        }
    }

    /**
     * Android finds the CREATOR field by name to rebuild instances from a Parcel. newArray returns
     * an array of nulls for the platform to fill.
     */
    companion object CREATOR : Parcelable.Creator<ActiveMatch> {
        override fun createFromParcel(parcel: Parcel): ActiveMatch {
            return ActiveMatch(parcel)
        }

        override fun newArray(size: Int): Array<ActiveMatch?> {
            return arrayOfNulls(size)
        }
    }
}
