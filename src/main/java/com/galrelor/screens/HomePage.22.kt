package com.galrelor.screens

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.galrelor.data.BottomMenu
import com.galrelor.data.response.B2CUserData
import com.galrelor.ui.theme.colorAccent
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * Shared by every call of this file; the click handlers and the withdraw check dereference it with
 * !!, so it must be set before this composable runs.
 */
private var activity : HomeActivity2? = null

@SuppressLint("RememberReturnType")
@Composable
fun TopSectionHomeUi(){
    // Tile order in the row follows the order of these adds, with ids 1 to 8 in the same sequence.
    val managers = mutableStateListOf<BottomMenu>()

    managers.add(
        BottomMenu(
            id = 1,
            "https://cdn.example/assets/images/lp-images/esport.webp", 0
        )
    )
    managers.add(
        BottomMenu(
            2,  "https://cdn.example/assets/images/lp-images/hilo.webp", 0
        )
    )
    managers.add(
        BottomMenu(
            3, "https://cdn.example/assets/images/lp-images/thimble.webp", 0
        )
    )
    managers.add(
        BottomMenu(
            4, "https://cdn.example/assets/images/lp-images/andar-bahar.webp", 0
        )
    )
    managers.add(
        BottomMenu(
            5, "https://cdn.example/assets/images/lp-images/cricket.webp", 0
        )
    )
    managers.add(
        BottomMenu(
            6, "https://cdn.example/assets/images/lp-images/roullete.webp", 0
        )
    )
    managers.add(
        BottomMenu(
            7, "https://cdn.example/assets/images/lp-images/teenpatti.webp", 0
        )
    )
    managers.add(
        BottomMenu(
            8, "https://cdn.example/assets/images/lp-images/crazytime.webp", 0
        )
    )


    // The list always holds eight entries here, so this branch always renders.
    if(managers.size > 0){
        Column(modifier = Modifier.fillMaxWidth(), Arrangement.Top, Alignment.Start){

            // Deposit & Withdraw Section...
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 6.sdp,
                        end = 6.sdp,
                        top = 1.sdp
                    ), Arrangement.Start, Alignment.Top
            ){
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(30.sdp)
                        .background(
                            brush = Brush.horizontalGradient(
                                listOf(
                                    Color(0xFF3B9ABF),
                                    Color(0xFF31CC91)
                                )
                            ), RoundedCornerShape(4.sdp)
                        )
                        .clickable {
                            // Deposit and withdraw open the same Operations screen; only this
                            // string ("send" or "get") tells them apart.
                            activity!!.switchTo(Operations::class.java, "send")
                        },
                    contentAlignment = Alignment.TopStart
                ){
                    Text(text = "DEPOSIT", modifier = Modifier.align(Alignment.Center), color = Color.White, fontSize = 11.ssp, fontWeight = FontWeight.Bold)
                }

                // Without loaded user details a default B2CUserData is used, so the withdraw check
                // still runs.
                val b2CUserData = activity!!.appViewModel.userDetails?.b2CUserData ?: B2CUserData()
                // When withdrawing is not allowed, the spacer and button are skipped and the
                // deposit box, the only weighted child left, takes the full row width.
                if(b2CUserData.appIsAllowWithdraw!!){
                    Spacer(modifier = Modifier.size(4.sdp))
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(30.sdp)
                            .background(color = colorAccent, RoundedCornerShape(4.sdp))
                            .clickable {
                                activity!!.switchTo(Operations::class.java, "get")
                            },
                        contentAlignment = Alignment.TopStart
                    ){
                        Text(text = "WITHDRAW", modifier = Modifier.align(Alignment.Center), color = Color.White, fontSize = 11.ssp, fontWeight = FontWeight.Bold)
                    }
                }
            }

            Spacer(modifier = Modifier.size(10.sdp))

            //TITAL SECTION
            LazyRow(modifier = Modifier.fillMaxWidth()){
                // Each tile gets the whole list, the Column scope and its index rather than the
                // item itself.
                itemsIndexed(managers){ index, _ ->
                    topSectionItem(managers, this@Column, index)
                }
            }
        }
    }
}
