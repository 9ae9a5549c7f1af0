package com.galrelor.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.galrelor.BaseActivity
import com.galrelor.R
import com.galrelor.data.DrawerItem
import ir.kaaveh.sdpcompose.sdp
import kotlinx.coroutines.CoroutineScope

class HomeActivity2 : BaseActivity() {
    lateinit var scope: CoroutineScope

    @Composable
    fun NavigationDrawer() {
        // This local scope shadows the class property `scope`; it is tied to this composition and
        // cancelled when NavigationDrawer leaves it, while the property is never assigned here.
        val scope = rememberCoroutineScope()

        Box(
            Modifier
                .background(MaterialTheme.colorScheme.background, RoundedCornerShape(topEnd = 12.sdp, bottomEnd = 12.sdp))
                .width(170.sdp)
                .fillMaxHeight()
        ) {
            Box(
                Modifier
                    .padding(4.sdp)
                    .background(MaterialTheme.colorScheme.background, RoundedCornerShape(12.sdp))
                    .fillMaxSize()) {
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
                    // As the only weighted child, this takes all remaining column height; the 0.9
                    // value only matters beside other weighted siblings.
                    LazyColumn(Modifier.weight(.9f)) {
                        // The list is rebuilt on each recomposition, so the theme entry's label
                        // and icon reflect `preferenceManager.darkMode` as read at that moment.
                        val items = mutableListOf<DrawerItem>()
                        items.add(DrawerItem(1, "Promotion", R.drawable.ic_promotion_drawer))
                        items.add(DrawerItem(2, "Refer and earn", R.drawable.ic_refer_earn))
                        items.add(DrawerItem(3, "Vip club", R.drawable.ic_vip_bonus))
                        items.add(DrawerItem(4, "Be an affiliate", R.drawable.ic_afiliate))
                        items.add(DrawerItem(5, "Upcoming", R.drawable.ic_upcoming_drawer))
                        items.add(DrawerItem(6, "Favourites", R.drawable.ic_favourite))
                        items.add(DrawerItem(7, "Sports", R.drawable.ic_sport_drawer))
                        items.add(DrawerItem(8, "Casino", R.drawable.ic_live_casino))
                        items.add(DrawerItem(9, "One click bet", R.drawable.ic_one_click_bet))
                        items.add(DrawerItem(10, "Search", R.drawable.ic_search))
                        // Theme toggle entry: offers the opposite of the current mode
                        items.add(DrawerItem(11, if(preferenceManager.darkMode) "Light" else "Dark", if(preferenceManager.darkMode) R.drawable.ic_daymode else R.drawable.ic_drawer_dark_mode))
                        items.add(DrawerItem(12, "Settings", R.drawable.ic_setting_menu))
                        // The whole list is emitted as one lazy item, so all twelve rows are
                        // composed together rather than lazily one by one.
                        item {
                            NavigationDrawerItems(items, this@HomeActivity2, scope)
                        }
                    }
                }
            }
        }
    }

}
