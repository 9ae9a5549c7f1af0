/*
 * Builds tab rows from a list of labels and reports taps by index. The three public variants
 * differ only in how wide each tab is and in the colour of unselected text, and all of them draw
 * through one private TabItem.
 */
package com.galrelor.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import com.galrelor.ui.theme.colorPrimary
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

// A row of tabs sharing the width, the selected one filled with the primary colour.
@Composable
fun CustomTab(modifier: Modifier, selectedIndex: Int, tabs: List<String>, onTabClick: (Int) -> Unit) {
    // A tab is selected when its position equals selectedIndex; an index outside the list
    // highlights no tab.
    Row(modifier) {
        tabs.forEachIndexed { index, tab ->
            TabItem(tab, index == selectedIndex, MaterialTheme.colorScheme.onBackground, Modifier.weight(1f)) { onTabClick(index) }
        }
    }
}

// Text tabs on a dark background, sharing the width.
@Composable
fun CustomTextTab(selectedIndex: Int, tabModifier: Modifier, tabs: List<String>, onItemClick: (Int) -> Unit) {
    Row(tabModifier) {
        // Modifier.weight exists only in RowScope, so each item's modifier is built here, inside
        // the row.
        tabs.forEachIndexed { index, tab ->
            TabItem(tab, index == selectedIndex, Color.White, Modifier.weight(1f)) { onItemClick(index) }
        }
    }
}

// Text tabs on a dark background, each itemWidth wide.
@Composable
fun CustomTextTab(selectedItemIndex: Int, items: List<String>, modifier: Modifier, itemWidth: Dp, onItemClick: (Int) -> Unit) {
    Row(modifier) {
        // Widths are fixed rather than shared, so the row's own width does not adjust them.
        items.forEachIndexed { index, item ->
            TabItem(item, index == selectedItemIndex, Color.White, Modifier.width(itemWidth)) { onItemClick(index) }
        }
    }
}

@Composable
private fun TabItem(text: String, isSelected: Boolean, textColor: Color, modifier: Modifier, onClick: () -> Unit) {
    // The order matters: fillMaxHeight and the background come before clickable and padding, so
    // the fill and the touch area cover the whole cell while the padding only insets the text.
    Box(
        modifier = modifier
            .fillMaxHeight()
            .background(if (isSelected) colorPrimary else Color.Transparent, RoundedCornerShape(6.sdp))
            .clickable(onClick = onClick)
            .padding(vertical = 6.sdp),
        contentAlignment = Alignment.Center
    ) {
        // Selected text is black on the primary fill; unselected tabs use textColor.
        Text(
            text = text,
            color = if (isSelected) Color.Black else textColor,
            fontSize = 10.ssp,
            fontWeight = FontWeight.Bold
        )
    }
}
