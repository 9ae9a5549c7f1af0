/*
 * Builds a remembered bet-amount input callback: non-empty digits-only text is stored and clears
 * the error, while empty text sets an error message.
 */
package com.galrelor.screens

import android.text.TextUtils
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
@Suppress("FunctionName")
internal inline fun BetAmountValidator(
    betAmount: MutableState<String>, betAmountError: MutableState<String>
): (String) -> Unit =
    remember(betAmount, betAmountError) {
        { it: String ->
            when {
                // Text like "12a" matches neither branch, so the stored amount and the error stay
                // unchanged.
                it.isNotEmpty() && TextUtils.isDigitsOnly(it) -> {
                    betAmount.value = it
                    betAmountError.value = ""
                }

                it.isEmpty() -> betAmountError.value = "Please enter valid bet amount"
            }
        }
    }
