/*
 * Holds one wallet as Gson parses it from JSON, observable for data binding and passed between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must stay in
 * step: both handle a leading int marker, then amount, id, name and type id in that exact order,
 * and any reorder misreads every later field. The nullable ints go through writeValue and
 * readValue, so null survives the round trip.
 */
package com.galrelor.data.response

import android.os.Parcel
import android.os.Parcelable

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.databinding.BaseObservable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WalletResult : BaseObservable(), Parcelable, Comparable<WalletResult> {
    override fun compareTo(other: WalletResult): Int {
        TODO("Not yet implemented")
    }

    @Expose
    @SerializedName("walletAmount")
    var walletAmount: Double = 0.0

    @Expose
    @SerializedName("walletId")
    var walletId: Int? = null

    @Expose
    @SerializedName("walletName")
    var walletName: String? = null

    @Expose
    @SerializedName("walletTypeEnumId")
    var walletTypeEnumId: Int? = null

    var walletAmountData: MutableState<Double> = mutableStateOf(walletAmount)

    /** Setter forms of two fields; their JVM names differ from the accessors'. */
    @JvmName("changeWalletId") fun setWalletId(walletId: Int?) { this.walletId = walletId }
    @JvmName("changeWalletName") fun setWalletName(walletName: String?) { this.walletName = walletName }

    fun WalletResult() {}

    // A marker is parcelled, followed by the wallet fields
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
        parcel.writeDouble(walletAmount)
        parcel.writeValue(walletId)
        parcel.writeString(walletName)
        parcel.writeValue(walletTypeEnumId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WalletResult> {
        override fun createFromParcel(parcel: Parcel): WalletResult {
            // Reads and drops the marker written first, so the reads below line up with
            // walletAmount.
            parcel.readInt()
            return WalletResult().apply {
                walletAmount = parcel.readDouble()
                walletId = parcel.readValue(Int::class.java.classLoader) as Int?
                walletName = parcel.readString()
                walletTypeEnumId = parcel.readValue(Int::class.java.classLoader) as Int?
            }
        }

        override fun newArray(size: Int): Array<WalletResult?> {
            return arrayOfNulls(size)
        }
    }

}
