/*
 * Composable that draws a bordered horizontal row with one ItemPaymentMode for each distinct
 * appPaymentMode in the shared paymentDataList. It marks the entry whose account id equals
 * selectedPaymentModeId as selected. The click handler given at construction is passed to each
 * item unchanged.
 */
package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.galrelor.data.response.PaymentData

import ir.kaaveh.sdpcompose.sdp

internal class PaymentModeList(private var clickEvent: (PaymentData) -> Unit) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        val modifier = Modifier
            .padding(horizontal = 8.sdp)
            .fillMaxWidth()
            .border(
                BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground), shape = RoundedCornerShape(
                    6.sdp
                )
            )
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            LazyRow(modifier = Modifier.align(Alignment.Center)) {
                // keep only the first entry of each payment mode
                val seen = hashSetOf<Any?>()
                // seen.add returns false for a mode already stored, so for entries A1, A2, B1 with
                // modes A, A, B, only A1 and B1 are kept, in list order.
                val filterItem = paymentDataList.filter { seen.add(it.appPaymentMode) }
                // With key null, items are tracked by position, and the content-type lambda
                // returns null for every item.
                items(filterItem.size, key = null,{
                    null
                }) { index ->
                    val paymentData = filterItem[index]
                    ItemPaymentMode(paymentData, clickEvent, selectedPaymentModeId.value == paymentData.appManualPaymentAccountID)
                }
            }
        }
    }
}
