package com.galrelor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One game of the casino menu. Screens show copies with their own icon, so every shown field is a
 * constructor property; a copy shares isFav with its source, so a star set on either shows on
 * both. isFav is transient: Gson neither reads nor writes it (these lists are also kept in
 * preferences as JSON), and the no-arg constructor seeds it with false.
 *
 * name, isActive and isFav are plain fields, so the getName(), isActive() and isFav() forms that
 * some screens call can stand beside them.
 */
data class ExchGames(
    @Expose @SerializedName("icon") var icon: String = "",
    @Expose @SerializedName("name") @JvmField var name: String? = null,
    @Expose @SerializedName("providerName") var providerName: String? = null,
    @Expose @SerializedName("gameType") var gameType: String? = null,
    @Expose @SerializedName("isActive") @JvmField var isActive: Boolean? = null,
    @Expose @SerializedName("apiParamName") var apiParamName: String? = null,
    @Expose @SerializedName("appTpGameRefType") var appTpGameRefType: Int? = null,
    @Expose @SerializedName("angularCasinoGameId") @JvmField var angularCasinoGameId: Int? = null,
    @Expose @SerializedName("appProviderID") var appProviderID: Int? = null,
    @Expose @SerializedName("exch_id") var exch_id: String? = null,
    @Expose @SerializedName("ev_id") var ev_id: String? = null,
    @Expose @SerializedName("ev_name") var ev_name: String? = null,
    @Expose @SerializedName("isNewGame") var isNewGame: Boolean = false,
    @Expose @SerializedName("isPopular") var isPopular: Boolean = false,
    @Expose @SerializedName("categoryID") var categoryID: Int? = null,
    @Expose @SerializedName("popularCats") var popularCats: List<PopularCat> = ArrayList(),
    @Transient @JvmField var isFav: MutableState<Boolean> = mutableStateOf(false)
) {
    /** A category the game is popular in. */
    data class PopularCat(@Expose @SerializedName("id") var id: Int? = null)

    val provider_name: String? get() = providerName
    val providerId: Int? get() = appProviderID
    val AngularCasinoGameId: Int? get() = angularCasinoGameId

    fun getName(): String? = name

    /** A game whose isActive was not sent counts as inactive. */
    fun isActive(): Boolean = isActive == true

    fun isFav(): MutableState<Boolean> = isFav
}
