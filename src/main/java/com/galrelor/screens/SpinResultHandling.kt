/*
 * Passes an after-spin result and the wheel state unchanged to handleSpinResult.
 */
package com.galrelor.screens

import com.galrelor.data.response.AfterSpinResultResponse
import com.galrelor.spinwin.SpinWheelState

fun handleSpinResultData(data: AfterSpinResultResponse, spinState: SpinWheelState) {
    handleSpinResult(data, spinState)
}
