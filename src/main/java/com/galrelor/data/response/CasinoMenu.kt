/*
 * Casino menu payload: the game and provider lists are typed directly, while the menu and category
 * fields stay untyped until DataUtils getters convert them.
 */
package com.galrelor.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.galrelor.CasinoGame
import com.galrelor.ExchGames
import com.galrelor.Provider
import com.galrelor.utils.DataUtils

data class CasinoMenu(
        @Expose
        @SerializedName("casinoMenu")
        var casinoMenu: Any? = null,
        @Expose
        @SerializedName("casinoGameCategory")
        var casinoGameCategory: Any? = null,
        @Expose
        @SerializedName("casinoGameList")
        var casinoGameList: List<CasinoGame>? = null,
        @Expose
        @SerializedName("providerList")
        var providerList: List<Provider>? = null
) {
    /**
     * Each read converts casinoMenu again, so keep the returned list when it is used repeatedly.
     */
    val casinoMenus: ArrayList<ExchGames>
        get() {
            return DataUtils.getCasinoMenu(casinoMenu)
        }

    /**
     * Each read also converts casinoGameCategory again, into ExchCategory entries.
     */
    val casinoGameCategorys: ArrayList<ExchCategory>
        get() {
            return DataUtils.getCasinoCategory(casinoGameCategory)
        }
}
