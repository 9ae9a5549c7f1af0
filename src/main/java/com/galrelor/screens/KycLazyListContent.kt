/*
 * Adds items to a lazy list through its LazyListScope: a header saying the account is not
 * verified, then possibly one item that holds the KYC form. The five constructor values pass
 * unchanged to KycFormContent, so the form reads and writes the same proof number, error and
 * menu-visibility state the caller owns.
 */
package com.galrelor.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import ir.kaaveh.sdpcompose.ssp

class KycLazyListContent(
    private val proofNumberError: MutableState<String>,
    private val identityMenuVisible: MutableState<Boolean>,
    private val proofNumber: MutableState<String>,
    private val launcherFront: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri>,
    private val launcherBack: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item(
            content = {
                Box(Modifier.fillMaxWidth()) {
                    Text("Your Account is not verified!", fontSize = 20.ssp)
                }
            }
        )
        // The form is hidden only when KYC is required and already approved
        if (!activity!!.appViewModel.userDetails!!.b2CUserData!!.isKYCRequired()!! || kycStatus.value != 1) {
            // For example, when KYC is not required the form shows whatever kycStatus holds, and
            // when it is required with kycStatus 2 the form still shows.
            lazyListScope.item(
                content = {
                    KycFormContent(
                        proofNumberError,
                        identityMenuVisible,
                        proofNumber,
                        launcherFront,
                        launcherBack
                    )
                }
            )
        }
    }
}
