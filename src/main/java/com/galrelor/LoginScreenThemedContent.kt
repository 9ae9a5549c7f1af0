/*
 * Builds the login screen's root Compose tree inside the app theme. Each composition collects
 * connectivity status into the screen's view model, creates or reuses remembered state holders and
 * a nav controller, and assigns them onto the LoginScreen. That screen object is shared state for
 * the route content and for LoginScreenCounterTimer. A NavHost switches between the login,
 * register, forgot-password and OTP pages, while a red error card, driven by the screen's
 * errorVisible and errorText, overlays it.
 */
package com.galrelor

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.galrelor.screens.InitLogin
import com.galrelor.ui.theme.ComposeDemoAppTheme
import com.galrelor.utils.ConnectivityObserver
import com.galrelor.utils.PreferanceManager
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * Creates a new wrapper on each composition and invokes it immediately; remembered state still
 * survives because the invoke call site stays the same.
 */
@Composable
internal fun onCreateContent(preferenceManager: PreferanceManager, screen: LoginScreen) =
    LoginScreenThemedContent(preferenceManager, screen)()

internal class LoginScreenThemedContent(
    private val preferenceManager: PreferanceManager,
    private val screen: LoginScreen,
) {
    @Composable
    operator fun invoke() {
        // Dark mode is read from preferences each time this block recomposes.
        ComposeDemoAppTheme(this.preferenceManager.getDarkMode(), false) {
            // Until the connectivity flow emits, the collected state reports Unavailable, so the
            // view model first sees the device as offline.
            screen.homeViewModel.internetStatus = screen.connectivityObserver.observe().collectAsState(ConnectivityObserver.Status.Unavailable)
            screen.currentContext = LocalContext.current
            // Screen state is remembered across recompositions and handed to the screen; later
            // passes return the same state object, so the screen keeps one stable instance.
            screen.loginVisible = remember { mutableStateOf(true) }
            screen.registerVisible = remember { mutableStateOf(false) }
            screen.otpVisible = remember { mutableStateOf(false) }
            // 60 matches the sixty one-second ticks of LoginScreenCounterTimer, which overwrites
            // this value on every tick.
            screen.counterDigit = remember { mutableStateOf(60) }
            screen.errorVisible = remember { mutableStateOf(false) }
            // The card height depends only on errorVisible, so this text can change without
            // showing or hiding the card.
            screen.errorText = remember { mutableStateOf("") }
            screen.navController = rememberNavController()
            Box(modifier = Modifier.fillMaxSize()) {
                // login_main is the start destination, so InitLogin is shown first.
                NavHost(screen.navController, "login_main") {
                    composable("login_main") { InitLogin(screen, screen.currentContext, screen.homeViewModel) }
                    composable("register_page") { `ComposableSingletons$LoginScreenKt`.`lambda-2`(it) }
                    composable("forgot_password_page") { `ComposableSingletons$LoginScreenKt`.`lambda-4`(it) }
                    // For example, navigating to otp_page/true/abc gives isLogin = true as a
                    // Boolean and token = "abc" as a String.
                    composable(
                        "otp_page/{isLogin}/{token}",
                        arguments = listOf(navArgument("isLogin") { type = NavType.BoolType }, navArgument("token") { type = NavType.StringType })
                    ) { `ComposableSingletons$LoginScreenKt`.`lambda-5`(it) }
                }
                // Declared after the NavHost so it draws on top. Padding is start 14, top 14, end
                // 14, bottom 70 sdp, lifting the card above the lower edge. The error card
                // collapses to zero height while no error is shown: for example, 54 sdp while an
                // error shows, otherwise 0 dp. The spring (damping 0.5, stiffness 1500) animates
                // between the two heights with a slight bounce.
                Card(
                    modifier = Modifier
                        .padding(start = 14.sdp, top = 14.sdp, end = 14.sdp, bottom = 70.sdp)
                        .fillMaxWidth()
                        .height(if (screen.errorVisible.value) 54.sdp else 0.dp)
                        .align(Alignment.BottomCenter)
                        .animateContentSize(spring(0.5f, 1500.0f)),
                    colors = CardDefaults.cardColors(containerColor = Color.Red),
                    elevation = CardDefaults.cardElevation(defaultElevation = 10.sdp)
                ) {
                    // White text scaled with ssp keeps the message readable on the red container.
                    Text(text = screen.errorText.value, modifier = Modifier.padding(10.sdp), color = Color.White, fontSize = 12.ssp)
                }
            }
        }
    }
}
