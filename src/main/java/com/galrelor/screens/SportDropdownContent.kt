/*
 * Builds the sport dropdown's entries: one 35.sdp-high item per sport in the shared list. Each
 * item shows the sport's title and, when clicked, stores that title as the selected sport and
 * hides the menu.
 */
package com.galrelor.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.galrelor.data.BottomMenu

import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

import kotlin.jvm.internal.Ref

/**
 * The list sits inside a mutable Ref, so its holder can replace the list after this object is
 * created.
 */
class SportDropdownContent(
    private val sportList: Ref.ObjectRef<List<BottomMenu>>,
    private val activity: HomeActivity2,
) {
    @Composable
    fun ColumnScope.Content() {
        // The list is read from the ref each time Content composes, so a replaced element changes
        // the items on the next composition.
        var sportList1 = sportList.element
        (sportList1).forEach { data ->
            DropdownMenuItem(
                text = { SportMenuItemText(data) },
                onClick = SportMenuItemClick(data, activity),
                modifier = Modifier
                    .background(Color.Transparent)
                    .height(35.sdp)
            )
        }
    }
}

@Composable
fun SportMenuItemText(data: BottomMenu) {
    Text(text = data.title, fontSize = 10.ssp)
}

// Picking a sport makes it the selected one and closes the sport menu.
@Composable
fun SportMenuItemClick(data: BottomMenu, activity: HomeActivity2): () -> Unit = remember(data) {
    { selectedSport.value = data.title; sportsVisible.value = false }
}
