/*
 * Builds one dropdown menu row for each entry of homeViewModel's provider list, showing a small
 * icon and the provider name in uppercase. Clicking a row stores the provider's trimmed name in
 * selectedProvider and its icon in selectedImage, sets providerVisible to false, and then calls
 * refreshList.
 */
package com.galrelor.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import com.galrelor.Provider
import com.galrelor.R
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * The caller owns both states and this class only writes them, so any composable reading them
 * recomposes after a row is clicked.
 */
internal class CasinoPageDropdownContent(
    private val selectedImage: MutableState<String>, private val providerVisible: MutableState<Boolean>
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // The list value is read during composition, and the !! throws if homeViewModel is null.
        for (i in homeViewModel!!.providerList.value) {
            DropdownMenuItem(text = {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = rememberImagePainter(
                            // the "all provider" entry uses a bundled icon instead of a remote one
                            data = if (i?.appProviderName?.trim().equals(
                                    "all provider", true
                                )
                            ) R.drawable.ic_all
                            else i.appIcon,
                            imageLoader = LocalImageLoader.current
                        ),
                        contentDescription = "",
                        modifier = Modifier.size(10.sdp)
                    )
                    Spacer(modifier = Modifier.size(8.sdp))
                   // The shown label is trimmed and uppercased, so " abc " shows as "ABC", and a
                   // null name shows as empty text.
                   Text(
                        text = i!!.appProviderName?.trim()?.toString()?.uppercase() ?: "",
                        letterSpacing = 1.ssp,
                        lineHeight = 13.ssp
                    )
                }
            }, onClick = {
                selectedProvider.value =
                    i?.appProviderName?.trim()?.toString() ?: ("")
                selectedImage.value = i!!.appIcon ?: ""
                providerVisible.value = false
                refreshList()
            })
        }
    }
}
