/*
 * Passes a spin data response unchanged to handleSpinResponse.
 */
package com.galrelor.screens

import com.galrelor.data.response.SpinResponse

fun handleSpinDataResponse(data: SpinResponse) {
    handleSpinResponse(data)
}
