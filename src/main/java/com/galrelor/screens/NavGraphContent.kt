package com.galrelor.screens

import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import kotlin.jvm.functions.Function1

internal class NavGraphContent(
    private val activity: HomeActivity2
) : Function1<NavGraphBuilder, Unit> {
    override fun invoke(p1: NavGraphBuilder) {
        val navHost = p1
        // Each route string must match exactly the string passed to navigate, or no destination is
        // found.
        navHost.composable("home", content = composableLambdaInstance(-1988943057, true, NavHostHomeContent(activity)))
        navHost.composable("sports_page", content = composableLambdaInstance(190941720, true, SportsPageContent(activity)))
        navHost.composable("casino", content = composableLambdaInstance(874931319, true, CasinoContent(activity)))
        navHost.composable("promotion", content = composableLambdaInstance(1558920918, true, PromotionContent(activity)))
        navHost.composable("notification_page", content = composableLambdaInstance(-2052056779, true, NotificationPageContent(activity)))
        navHost.composable("market", content = composableLambdaInstance(-1368067180, true, MarketContent(activity)))
        navHost.composable("favourite", content = composableLambdaInstance(-684077581, true, FavouriteContent(activity)))
        navHost.composable("upcoming", content = composableLambdaInstance(-87982, true, UpcomingContent(activity)))
        navHost.composable("transaction", content = composableLambdaInstance(683901617, true, TransactionContent(activity)))
        navHost.composable("profit_loss", content = composableLambdaInstance(1367891216, true, ProfitLossContent(activity)))
        navHost.composable("refer_earn_page", content = composableLambdaInstance(-584588718, true, ReferEarnContent(activity)))
        navHost.composable("vip_club_page", content = composableLambdaInstance(99400881, true, VipClubContent(activity)))
        navHost.composable("game_webview", content = composableLambdaInstance(783390480, true, GameWebviewContent(activity)))
        navHost.composable("wallet_page", content = composableLambdaInstance(1467380079, true, WalletContent(activity)))
        navHost.composable("my_bets_page", content = composableLambdaInstance(-2143597618, true, MyBetsContent(activity)))
        navHost.composable("setting_page", content = composableLambdaInstance(-1459608019, true, SettingContent(activity)))
        navHost.composable("spin_page", content = composableLambdaInstance(-775618420, true, SpinContent(activity)))
        // Nested profile graph: start destination "profile_page", graph route "profile_page_main"
        NavGraphBuilder(navHost.provider, "profile_page", "profile_page_main").apply {
            activity.isNewsShow.value = false
            composable("profile_page", content = `ComposableSingletons$HomeActivity2Kt`.lambda_2)
            composable("change_password_page", content = `ComposableSingletons$HomeActivity2Kt`.lambda_3)
            composable("update_mobile_page", content = `ComposableSingletons$HomeActivity2Kt`.lambda_4)
        }.also { navHost.destination(it) }
        // All three segments must be filled, e.g. "inner_statement/42/Match/Won"; a missing
        // segment does not match this route.
        navHost.composable(
            route = "inner_statement/{betId}/{marketName}/{result}",
            arguments = listOf(navArgument("betId") {
                type = NavType.StringType
            }, navArgument("marketName") {
                type = NavType.StringType
            }, navArgument("result") {
                type = NavType.StringType
            }),
            content = `ComposableSingletons$HomeActivity2Kt`.lambda_5
        )
        // The argument is parsed as a boolean, so navigate with "privacy_policy_page/true" or
        // "privacy_policy_page/false".
        navHost.composable("privacy_policy_page/{isCancelable}", arguments = listOf(navArgument("isCancelable") {
            type = NavType.BoolType
        }), content = composableLambdaInstance(592360778, true, PrivacyPolicyContent(activity)))
        // The route is read once, when the graph is built; it is null if the back stack is empty.
        val route = activity.navController.currentBackStackEntry?.destination?.route
        // These six routes keep their own index; any other route, including null, sets the index
        // to 0.
        if (!(route == "sports_page" || route == "favourite" || route == "upcoming" || route == "casino" || route == "promotion" || route == "setting_page")) {
            activity.sideSelectedIndex.value = 0
        }
        // The flag is cleared before teardown, so later passes skip performDestroy until
        // marketPageOpen is set again.
        if (route != "market" && activity.marketPageOpen) {
            activity.marketPageOpen = false
            performDestroy()
        }
        // Stop the live rate and score hubs when the current page does not show them
        if ((route == "home" || route == "sports_page" || route == "upcoming" || route == "favourite") xor true) {
            // rateSignalR must be non-null here, or this throws; a null connector throws at the
            // connected check.
            val mSignalRCoreConnector = activity.homeViewModel.rateSignalR!!.getmSignalRCoreConnector()
            // Events are unsubscribed before stopping, and only a connected hub is stopped.
            if (mSignalRCoreConnector?.isHubConnected()!!) {
                activity.homeViewModel.unSubscribeEvents()
                activity.homeViewModel.rateSignalR!!.stopConnection()
            }
            // scoreSignalR has the same non-null rule; only a connected hub is stopped.
            val mSignalRCoreConnector2 = activity.homeViewModel.scoreSignalR!!.signalRCoreConnector
            if (mSignalRCoreConnector2?.isHubConnected()!!) {
                activity.homeViewModel.scoreSignalR!!.stopConnection()
            }
        }
    }
}
