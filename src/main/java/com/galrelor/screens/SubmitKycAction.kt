/*
 * Validates the KYC form on submit and, when every check passes, sends the proof number and the
 * base64-encoded front image to callAPIUpdateKyc. Checks run in a fixed order and stop at the
 * first failure: identity type, proof number length, front picture, back picture. Field errors are
 * written into error states, while a missing picture shows a short Toast.
 */
package com.galrelor.screens

import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.galrelor.utils.Utility

class SubmitKycAction(
    private val proofNumber: MutableState<String>,
    private val proofNumberError: MutableState<String>
) :
    () -> Unit {
    override fun invoke() {
        if (identityType.value.isEmpty()) {
            identityTypeError.value = "Please select valid Identity Type"
        } else if (proofNumber.value.length >= document_number_min && proofNumber.value.length <= document_number_max) {
            if (selectedFrontScreenshot.value == null) {
                Toast.makeText(
                    wActivity?.context,
                    "Please select front Id Picture",
                    Toast.LENGTH_SHORT,
                )
                    .show()
            } else if (selectedBackScreenshot.value == null) {
                Toast.makeText(
                    wActivity?.context,
                    "Please select Back Id Picture",
                    Toast.LENGTH_SHORT,
                )
                    .show()
            } else {
                val proofNumberValue = proofNumber.value
                val frontUrl = Utility.encodeTobase64(selectedFrontScreenshot.value!!)
                // frontUrl!! throws if encodeTobase64 returns null.
                callAPIUpdateKyc(proofNumberValue, frontUrl!!)
            }
        } else {
            // With identity type Passport, min 5 and max 10, this reads "Passport number length
            // should be between 5 and 10".
            proofNumberError.value = "${identityType.value} number length should be between $document_number_min and $document_number_max"
        }
    }
}
