/*
 * Click callback that selects a BottomMenu item by name and reloads the shared payment list with
 * the details for its id.
 */
package com.galrelor.screens

import com.galrelor.data.BottomMenu

internal class DepositRadioSelect(
    private val setSelected: (String) -> Unit,
    private val item: BottomMenu
) : () -> Unit {
    override fun invoke() {
        setSelected.invoke(item.name!!)
        selectedPaymentDataList.clear()
        selectedPaymentDataList.addAll(getPaymentDetails(item.id)!!)
        // An empty result leaves qrCode at its previous value.
        if(selectedPaymentDataList.size>0) {
            qrCode.value=selectedPaymentDataList[0].appQRCodeImage!!
        }
    }
}
