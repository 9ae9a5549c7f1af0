/*
 * Handles edits to the deposit amount: it stores the new value in desposit, then sets depositError
 * to a prompt naming minLimit and maxLimit when the text is empty, or clears it otherwise.
 */
package com.galrelor.screens

import androidx.compose.ui.text.input.TextFieldValue
import com.galrelor.utils.Utility

object DepositAmountChanged:(TextFieldValue) -> Unit{
    override fun invoke(p1: TextFieldValue) {
        desposit.value = p1
        if(desposit.value.text.isEmpty()){
            depositError.value = "Please enter deposit amount between ${
                Utility.getRsValue(
                    dActivity!!.context!!
                    ,minLimit.value)
            } and ${Utility.getRsValue(dActivity!!.context!!
                ,maxLimit.value)}"
        }else{
            depositError.value = ""
        }
    }
}
