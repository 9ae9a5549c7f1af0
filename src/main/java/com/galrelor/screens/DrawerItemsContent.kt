/*
 * Builds the side-drawer list as an extension on HomeActivity2, so it reads and changes the
 * activity's navController, sideSelectedIndex, isSearchVisible, quickBetSheetVisible, darkTheme
 * and preference managers directly. Every DrawerItem click goes through one when on the clicked
 * id, and close() runs after it for every id, matched or not. The highlight is derived, not stored
 * per item: each item is selected when its id equals sideSelectedIndex.
 */
package com.galrelor.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier

import com.galrelor.data.DrawerItem

import ir.kaaveh.sdpcompose.sdp

import kotlinx.coroutines.launch

/**
 * Renders drawerList and routes each click by the id passed to onClick, then closes the drawer.
 * Ids not listed in the when do nothing else.
 */
@ExperimentalMaterialApi
@ExperimentalMaterial3Api
@ExperimentalFoundationApi
@Composable
fun HomeActivity2.NavigationDrawer(
    drawerList: List<DrawerItem>, close: () -> Unit, isOpen: MutableState<Boolean>
) {

    // Showing the quick-bet sheet is a suspend call, so it needs a coroutine scope that is tied to
    // this composition.
    val scope = rememberCoroutineScope()


    LazyColumn(
        verticalArrangement = Arrangement.spacedBy(
            0.sdp
        ),  // Set space between items to zero
        contentPadding = PaddingValues(vertical = 0.sdp),  // Remove default padding
        modifier = Modifier.wrapContentHeight()
    ) {
        // All drawer entries sit inside a single LazyColumn item, so they are composed together
        // rather than lazily one by one.
        item {
            Spacer(modifier = Modifier.size(8.sdp))

            // Setting sideSelectedIndex in a branch moves the highlight on recomposition, because
            // isSelected compares that index with item.id.
            drawerList.forEach { item ->
                DrawerItem(item = item, onClick = { i ->
                    when (i) {
                        1 -> {
                            navController.navigate("promotion")
                            sideSelectedIndex.value = i
                        }

                        3 -> {
                            navController.navigate("vip_club_page")
                            sideSelectedIndex.value = i
                        }

                        5 -> {
                            navController.navigate("upcoming")
                            sideSelectedIndex.value = i
                        }

                        6 -> {
                            navController.navigate("favourite")
                            sideSelectedIndex.value = i
                        }

                        7 -> {
                            navController.navigate("sports_page")
                            sideSelectedIndex.value = i

                        }

                        8 -> {
                            navController.navigate("casino")
                            sideSelectedIndex.value = i
                        }

                        10 -> {
                            // Id 10 shows the search overlay in place and does not navigate.
                            isSearchVisible.value = true
                            sideSelectedIndex.value = i
                        }

                        12 -> {
                            navController.navigate("setting_page")
                            sideSelectedIndex.value = i

                        }

                        // Id 9 resets sideSelectedIndex to 0 rather than 9, so clicking it does
                        // not mark item 9 as selected.
                        9 -> {
                            scope.launch {
                                quickBetSheetVisible.show()
                            }
                            sideSelectedIndex.value = 0
                        }

                        13 -> {


                            navController.navigate("spin_page")
                            sideSelectedIndex.value = i


                        }

                        // Id 4 leaves sideSelectedIndex unchanged, so the previously highlighted
                        // item keeps its highlight.
                        4 -> {

                            loadCasino("https://affiliate.example/")
                        }

                        2 -> {


                            navController.navigate("refer_earn_page")
                            sideSelectedIndex.value = i


                        }

                        // Id 11 toggles the theme. It reads darkMode from preferenceManager,
                        // writes the negated value through preferanceManager, and sets darkTheme
                        // to the same value so the UI recomposes, for example true becomes false.
                        // The selection is not changed.
                        11 -> {
                            val darkMode = preferenceManager!!.darkMode
                            preferanceManager!!.darkMode = !darkMode
                            darkTheme.value = !darkMode
                        }
                    }
                    close()


                }, isSelected = sideSelectedIndex.value == item.id)
            }


        }
    }
}
