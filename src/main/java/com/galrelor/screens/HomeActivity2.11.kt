package com.galrelor.screens

import android.content.Intent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.galrelor.BaseActivity
import com.galrelor.data.response.LiabilityReportModel
import ir.kaaveh.sdpcompose.sdp
import kotlinx.coroutines.CoroutineScope

class HomeActivity2 : BaseActivity() {

    /**
     * Reading scope before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var scope: CoroutineScope

   @Composable
   fun ItemLiability(it: LiabilityReportModel) {
       // Padding comes before fillMaxWidth, so the card spans the full width minus 8.sdp on each
       // side.
       Card(
           modifier =
               Modifier.padding(
                       start = 8.sdp,
                       end = 8.sdp,
                       top = 4.sdp,
                       bottom = 4.sdp
                   )
                   .fillMaxWidth(),
           colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceBright),
           elevation =
               CardDefaults.elevatedCardElevation(
                   defaultElevation = 4.sdp,
               ),
       ) {
           ItemLiabilityContent(it)
       }
   }

    /**
     * TermsConditionActivity must read the flag under the same "isCancel" key.
     */
    fun setupAgrrementDialog(isCancelable: Boolean) {
        val intent = Intent(this, TermsConditionActivity::class.java)
        intent.putExtra("isCancel", isCancelable)
        startActivity(intent)
    }

    @Composable
    fun ShowLogOutDailog() {
        MaterialTheme {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The dialog is composed only while this flag is true; clearing it removes the
                // dialog from composition.
                if (logOutDailogVisible.value) {
                    // With back press and outside taps disabled, neither one closes this dialog;
                    // it stays open until logOutDailogVisible becomes false.
                    // usePlatformDefaultWidth = false drops the platform's default width cap, so
                    // props() sets its own width.
                    Dialog(
                        onDismissRequest = { showLogOutDismiss() },
                        properties =
                            DialogProperties(
                                dismissOnBackPress = false,
                                dismissOnClickOutside = false,
                                usePlatformDefaultWidth = false
                            )
                    ) {
                        props()
                    }
                }
            }
        }
    }

   @Composable
   fun BottomMenuView() {
       // Both offsets equal the sheet's full height, so a 300px-tall sheet starts 300px down,
       // fully below its resting place, and slides back out the same distance.
       AnimatedVisibility(
           visible = menuSheetVisible.value,
           enter = slideInVertically(initialOffsetY = { it }),
           exit = slideOutVertically(targetOffsetY = { it }),
       ) {
           Card(
               shape =
                   RoundedCornerShape(
                       topStart = 10.sdp,
                       topEnd = 10.sdp
                   ),
               colors = CardDefaults.cardColors(containerColor = Color.White),
               elevation = CardDefaults.cardElevation(defaultElevation = 8.sdp)
           ) { BottomMenuContent() }
       }
   }

   @Composable
   fun DepositBottomView() {
       // Same full-height slide as BottomMenuView, driven by depositSheetVisible.
       AnimatedVisibility(
           visible = depositSheetVisible.value,
           enter = slideInVertically(initialOffsetY = { it }),
           exit = slideOutVertically(targetOffsetY = { it }),
       ) {
           Card(
               shape =
                   RoundedCornerShape(
                       topStart = 10.sdp,
                       topEnd = 10.sdp
                   ),
               colors = CardDefaults.cardColors(containerColor = Color.White),
               elevation = CardDefaults.cardElevation(defaultElevation = 8.sdp)
           ) { DepositContent() }
       }
       rememberCoroutineScope()
   }
}
