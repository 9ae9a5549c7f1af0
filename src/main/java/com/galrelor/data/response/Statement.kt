package com.galrelor.data.response

/**
 * [Statement] Data class
 * @property appDate is [String] field
 * @property appBetName is [String] field
 * @property description is [String] field
 * @property appBetID is [Int] field
 * @property appMatch is [String] field
 * @property appParticular is [String] field
 * @property appAmount is [Double] field
 * @property appDR is [String] field
 * @property appCR is [String] field
 * @property appTransactionType is [Int] field
 * @property totalBal is [String] field
 * @property appMarket is [String] field
 * @property result is [String] field
 */
data class Statement(
    var appDate: String?=null,
    var appBetName: String?=null,
    var description: String?=null,
    var appBetID: Int=0,
    var appMatch: String?=null,
    var appParticular: String?=null,
    var appAmount:Double=0.0,
    var appDR:String="-",
    var appCR:String="-",
    var appTransactionType:Int=0,
    var totalBal:String?=null,
    val appMarket: String?=null,
    val result: String?=null,
)
