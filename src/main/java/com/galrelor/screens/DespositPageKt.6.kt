package com.galrelor.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import com.galrelor.data.BottomMenu
import ir.kaaveh.sdpcompose.sdp

// Row of radio buttons, one per menu item, each followed by its label,
// laid out left to right inside a centred row.

@Composable
fun DepositRadio(mItems: List<BottomMenu>, selected: String, setSelected: (String) -> Unit) {


    // Forces left-to-right layout so the buttons keep list order and each label stays to the right
    // of its button, even in a right-to-left locale.
    CompositionLocalProvider(values = arrayOf(LocalLayoutDirection provides LayoutDirection.Ltr)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.sdp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top

        ) {
            mItems.forEach {tabs->
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {



                    // Selection is matched by name, so items sharing a name light up together. A
                    // null name throws here. Clicking only reports the name; the button changes
                    // only once the caller updates selected.
                    RadioButton(
                        selected = selected == tabs.name!!,
                        onClick = { setSelected(tabs.name!!) },
                        colors = RadioButtonDefaults.colors(
                            selectedColor = Color.Magenta
                        ),
                        modifier = Modifier.size(18.sdp)
                    )

                    Text(
                        text = tabs.name!!,
                        modifier = Modifier.padding(start = 4.sdp),

                        )
                    // Keeps adjacent groups apart.
                    Spacer(Modifier.size(8.sdp))
                }

            }


        }
    }
}
