/*
 * Holds app-wide session state that screens share: the signed-in user and their permission flags,
 * a header key/value pair, match and market selections, favourites, chips and client limits per
 * type. Every permission getter reads through userDetails.permission, so setUserDetails must first
 * supply a user with a permission object. Plain match ids collect in a set after initSet, and
 * super-over tabs collect in a list; each is read back as a comma-joined string. Client limits are
 * stored as one JSON string and decoded again on every read or update. Favourite changes are
 * pushed into the isFav LiveData of the matching ActiveMatch.
 */
package com.galrelor.viewmodel

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import com.google.gson.reflect.TypeToken
import com.galrelor.data.response.ActiveMatch
import com.galrelor.data.response.ActiveSport
import com.galrelor.data.response.Chip
import com.galrelor.data.response.ClientLimitModel
import com.galrelor.data.response.MarketCategory
import com.galrelor.data.response.SuperOverTab
import com.galrelor.data.response.UserDetails
import com.galrelor.utils.GSONBuilder

class AppViewModel: ViewModel(){

    @JvmField
    var key:String? = null
    @JvmField
    var valu:String? = null
    @JvmField
    var userDetails:UserDetails? = null
    @JvmField
    var bannerUrl:String? = null
    @JvmField
    var tournamentName:String? = null
    var matchStringList : MutableList<ActiveSport> ? = ArrayList()
    var favMatchList : MutableList<Int> ? = ArrayList()
    @JvmField
    var isSuperOver: Boolean?=false
    @JvmField
    var isVirtual: Boolean?=false
    var allmatchList : MutableList<ActiveMatch> ?= null
    /**
     * JSON array of ClientLimitModel, written only through setClientLimit, so each read decodes a
     * fresh list.
     */
    private var clientLimit : String ? = null
    var observableNews: String? = null
    /**
     * Stays null until initSet runs, so setMatchId throws if called first. As a HashSet it keeps a
     * duplicate id once and gives no fixed join order.
     */
    var matchId : HashSet<String>? = null
    var refreshFragment = false
    @JvmField
    var marketId:String?=null
    var superOverMatchId : MutableList<SuperOverTab>?=null
    @JvmField
    var permission:String?=null
    /**
     * Each permission getter here uses !! on userDetails and on its permission, so it throws if
     * called before the user details are set.
     */
    val isCashoutEnabled:Boolean get(){
        return userDetails!!.permission!!.isShowCashout
    }
    val isCashoutConfirmDialog:Boolean get(){
        return userDetails!!.permission!!.isShowCashoutConfirmDialog
    }
    fun isWidgetScoreEnabled():Boolean{
        return userDetails!!.permission!!.isStartLiveScoreWidget
    }
    val isShowCashoutManualOddsEnabled:Boolean get(){
        return userDetails!!.permission!!.isShowCashout_ManualOdds
    }
    val isShowCashoutSportsBookEnabled:Boolean get(){
        return userDetails!!.permission!!.isShowCashout_SportBook
    }
    val isShowCashoutClient:Boolean get(){
        return userDetails!!.permission!!.isShowCashoutClient
    }
    val cashoutMarketCategoryId:String? get(){
        return userDetails!!.permission!!.cashoutMarketCategoryId
    }
    var chipList : MutableList<Chip>?= null
    @JvmField
    var marketCategoryList:MutableList<MarketCategory> ? = null

    fun initSet(){
        matchId = HashSet<String>()
    }
    fun setMatchId(mId: String){
        // Requires initSet to have run, otherwise the !! throws.
        matchId!!.add(mId)
    }
    fun getMatchId(): String{
        // Ids "12" and "15" join to "12,15" in the set's iteration order, and a null set gives "".
        return matchId?.let { TextUtils.join(",", it) }?:""
    }
    fun initSuperOverSet(){
        superOverMatchId = ArrayList()
    }
    fun getSuperOverMatchId():String{
        // Builds the string without a leading comma, so tabs with match ids 4 and 9 give "4,9"; a
        // null or empty list gives "".
        var s = ""
        if(superOverMatchId != null) {
            for (item in superOverMatchId!!) {
                if (s.isEmpty()) s = "${item.matchId}"
                else s += ",${item.matchId}"
            }
        }
        return s
    }
    fun setSuperOverMatch(superOverTab: SuperOverTab){
        if(superOverMatchId == null) initSuperOverSet()
        // The contains check uses SuperOverTab equality, so adding an equal tab twice leaves a
        // single entry.
        if(!superOverMatchId!!.contains(superOverTab)) superOverMatchId!!.add(superOverTab)
    }
    // Looks up the stored limit whose model equals a ClientLimitModel of the given type
    fun getClientLimit(type: Int): ClientLimitModel? {
        try {
            val items = object : TypeToken<ArrayList<ClientLimitModel>>() {}.type
            // The !! turns a null decode result into an exception, which the catch below handles.
            val list: ArrayList<ClientLimitModel> =  GSONBuilder.getObject(clientLimit, items)!!
            // indexOf depends on ClientLimitModel equality matching a stored entry to one built
            // from the type alone. With no match it returns -1, list[-1] throws, and the catch
            // returns null.
            val dragonInpex = list.indexOf(ClientLimitModel(type))
            return list[dragonInpex]
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun setClientLimit(clientLimitModel: ArrayList<ClientLimitModel>?){
        clientLimitModel?.let { model ->
            clientLimit = GSONBuilder.getString(model)
        }
    }

    /**
     * Replaces the stored entry equal to the given model, or adds it when none matches (the first
     * update starts the list), and serialises the list again.
     */
    fun updateClientLimit(clientLimitModel: ClientLimitModel?) {
        clientLimitModel?.let { clientLimit ->
            try {
                val items = object : TypeToken<ArrayList<ClientLimitModel>>() {}.type
                // When the stored text is missing or decodes to null, the list starts empty, so a
                // first update for type 2 stores a one-element list.
                val list: ArrayList<ClientLimitModel> =  GSONBuilder.getObject(this.clientLimit, items) ?: ArrayList()
                val index = list.indexOf(clientLimit)
                if (index == -1) list.add(clientLimit) else list[index] = clientLimit
                setClientLimit(list)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun addFavMatch(id:Int){
        if(favMatchList == null) favMatchList = ArrayList<Int>()
        val isContain = favMatchList?.contains(id)
        // isContain is a Boolean?, so it is compared with false. Adding only when the id is
        // missing keeps ids unique and skips a repeated LiveData push.
        if(isContain == false) {
            favMatchList?.add(id)
            updateMatchFavStatus(true,id)
        }
    }
    fun removeFavMatch(id:Int){
        if(favMatchList != null){
            favMatchList?.remove(id)
            // The false status is pushed whenever the list exists, even if the id was not in it.
            updateMatchFavStatus(false,id)
        }
    }
    //For updating the LiveData associated with favorite status for matches in the AllMatches list...
    fun updateMatchFavStatus(status: Boolean,id: Int){
        // allmatchList must be set before any favourite change, or the !! throws. Only the first
        // match with that appMatchID is updated.
        for(item in allmatchList!!){
            if(item.appMatchID == id){
                item.isFav.value = status
                break
            }
        }
    }
    
    fun isMatchFav(id:Int) = if(favMatchList == null) false else favMatchList!!.contains(id)

    // Java-style accessors that callers use beside the properties
    fun getKey() = key
    fun setKey(key: String?) { this.key = key }
    fun setValu(valu: String?) { this.valu = valu }
    fun getUserDetails() = userDetails
    fun setUserDetails(userDetails: UserDetails?) { this.userDetails = userDetails }
    fun getBannerUrl() = bannerUrl
    fun setBannerUrl(bannerUrl: String?) { this.bannerUrl = bannerUrl }
    fun setTournamentName(tournamentName: String?) { this.tournamentName = tournamentName }
    fun setSuperOver(isSuperOver: Boolean?) { this.isSuperOver = isSuperOver }
    fun isVirtual() = isVirtual
    fun setVirtual(isVirtual: Boolean?) { this.isVirtual = isVirtual }
    fun setMarketId(marketId: String?) { this.marketId = marketId }
    fun getPermission() = permission
    fun setPermission(permission: String?) { this.permission = permission }
    fun setMarketCategoryList(marketCategoryList: MutableList<MarketCategory>?) { this.marketCategoryList = marketCategoryList }

    // The comma-joined ids of getMatchId() and getSuperOverMatchId()
    val matchId_2: String get() = getMatchId()
    val superOverMatchId_2: String get() = getSuperOverMatchId()
    // The market category the page opens on; 0 is none
    var categoryId_2 = 0
    // The last connection state a market update reported ("Offline" or "Connecting")
    var connectionState: String? = null
        private set
    /**
     * The only way to change connectionState, because its setter is private.
     */
    fun onConnectionState(state: String) { connectionState = state }
}
