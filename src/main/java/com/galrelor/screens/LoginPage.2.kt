package com.galrelor.screens

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.galrelor.LoginScreen
import com.galrelor.R
import com.galrelor.utils.CustomTab
import com.galrelor.utils.PreferanceManager
import com.galrelor.viewmodel.HomeViewModel
import ir.kaaveh.sdpcompose.sdp

/**
 * Lateinit, so reading it before InitLogin runs throws.
 */
lateinit var isResetPassword: MutableState<Boolean>
@Composable
fun InitLogin(activity: LoginScreen, context:Context, viewModel : HomeViewModel) {
    // These file-level fields are reassigned on every recomposition, so other composables always
    // read the values from the latest call.
    lactivity = activity
    lcontext=context
  lviewModel=viewModel
    homeViewModel = viewModel
    focusManager = LocalFocusManager.current
    // remember creates each state only on the first composition and returns the same one
    // afterwards, so the chosen tab and reset flag survive redraws.
    loginLoaderVisible = remember { mutableStateOf(false) }
    isResetPassword = remember { mutableStateOf(false) }
    isClick = remember { mutableStateOf(true) }
    counterDigit = remember { mutableStateOf(60) }
    selectedIndex = remember { mutableStateOf(0) }
    // Reads lcontext, so it must stay after that assignment.
    preferenceManager = PreferanceManager(lcontext)
    val scrollState = rememberScrollState() // Remember scroll state
    // The !! throws if nothing is stored under "initdata", so that entry must exist before this
    // screen is first composed.
    initData = preferenceManager.getInitData("initdata")!!
    Box {


        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colorScheme.background)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.size(30.sdp))
            Image(
                painter = painterResource(R.drawable.ic_logo),
                contentDescription = "",
                modifier = Modifier
                    .padding(
                        start = 16.sdp
                    )
                    .width(200.sdp)
                    .height(50.sdp)
                    .align(Alignment.CenterHorizontally)
            )
            Spacer(modifier = Modifier.size(20.sdp))
            Card(
                modifier = Modifier
                    .padding(
                        start = 8.sdp,
                        top = 16.sdp,
                        end = 8.sdp,
                        bottom = 20.sdp
                    )
                    .fillMaxSize(),
                shape = RoundedCornerShape(14.sdp),
                colors = CardDefaults.cardColors(MaterialTheme.colorScheme.background),
                border = BorderStroke(
                    1.dp,
                    MaterialTheme.colorScheme.onBackground
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 8.sdp
                )
            ) {
                InitTab()
            }
        }

        // Declared after the Column inside the Box, so the reset page is drawn on top of the login
        // card while isResetPassword is true.
        AnimatedVisibility(
            visible = isResetPassword.value
        ) {
            ResetPassword()
        }
    }
}

@Composable
fun InitTab() {
    // The order of this list fixes the meaning of selectedIndex: 0 is by password, 1 is by OTP.
    // The state starts at 0, so the password tab opens first.
    val list : List<String> = listOf("BY PASSWORD", "BY OTP")
    CustomTab(  modifier = Modifier
        .background(
            color = MaterialTheme.colorScheme.surfaceDim,
            shape = RoundedCornerShape(8.sdp)
        )
        .border(
            BorderStroke(
                1.dp,
                MaterialTheme.colorScheme.onBackground
            ),
            RoundedCornerShape(8.sdp)
        )
        .padding(
            6.sdp
        ), selectedIndex =selectedIndex.value, tabs = list){index ->
        selectedIndex.value=index
    }
}
