/*
 * Builds the home navigation graph on the activity, mapping each route string to a screen wrapper
 * that shares the same activity. Most routes are plain composables, one nested graph groups the
 * profile screens, and two routes carry typed path arguments. After registering routes, the
 * builder reads the controller's current route and uses it to reset side menu selection, close the
 * market page and stop the live hubs. That last part therefore depends on activity.navController
 * already being assigned before this builder runs.
 */
package com.galrelor.screens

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
        // A new wrapper object is created on each composition of a destination; the wrappers hold
        // no state besides the activity reference.
        navHost.composable("home", content = { HomeNavContent(activity).Content(it) })
        navHost.composable("sports_page", content = { HomeActivity2SportsDestination(activity)(it) })
        navHost.composable("casino", content = { HomeActivity2CasinoDestination(activity)(it) })
        navHost.composable("promotion", content = { HomeActivity2PromotionDestination(activity)(it) })
        navHost.composable("notification_page", content = { HomeActivity2NotificationDestination(activity)(it) })
        navHost.composable("market", content = { HomeActivity2MarketDestination(activity)(it) })
        navHost.composable("favourite", content = { FavouriteContent(activity)(it) })
        navHost.composable("upcoming", content = { UpcomingContent(activity)(it) })
        navHost.composable("transaction", content = { TransactionContent(activity)(it) })
        navHost.composable("profit_loss", content = { AccountStatementNavContent(activity).Content(it) })
        navHost.composable("refer_earn_page", content = { ReferEarnNavContent(activity).Content(it) })
        navHost.composable("vip_club_page", content = { VipBonusNavContent(activity).Content(it) })
        navHost.composable("game_webview", content = { GameWebNavContent(activity).Content(it) })
        navHost.composable("wallet_page", content = { HomeActivity2WalletDestination(activity)(it) })
        navHost.composable("my_bets_page", content = { HomeActivity2MyBetsDestination(activity)(it) })
        navHost.composable("setting_page", content = { HomeActivity2SettingDestination(activity)(it) })
        navHost.composable("spin_page", content = { HomeActivity2SpinWinDestination(activity)(it) })
        // Nested profile graph: start destination "profile_page", graph route "profile_page_main"
        NavGraphBuilder(navHost.provider, "profile_page", "profile_page_main").apply {
            // This runs while the nested graph is being built, not when a profile screen is shown,
            // so it clears the news flag at graph build time.
            activity.isNewsShow.value = false
            composable("profile_page", content = ComposableSingletonsHomeActivity2.lambda2)
            composable("change_password_page", content = ComposableSingletonsHomeActivity2.lambda3)
            composable("update_mobile_page", content = ComposableSingletonsHomeActivity2.lambda4)
        }.also { navHost.destination(it) }
        // All three segments are required strings, so a route such as inner_statement/42/Match
        // Odds/won fills betId, marketName and result.
        navHost.composable(
            route = "inner_statement/{betId}/{marketName}/{result}",
            arguments = listOf(navArgument("betId") {
                type = NavType.StringType
            }, navArgument("marketName") {
                type = NavType.StringType
            }, navArgument("result") {
                type = NavType.StringType
            }),
            content = ComposableSingletonsHomeActivity2.lambda5
        )
        // The segment is parsed as a Boolean, so privacy_policy_page/true passes true to the
        // destination.
        navHost.composable("privacy_policy_page/{isCancelable}", arguments = listOf(navArgument("isCancelable") {
            type = NavType.BoolType
        }), content = { HomeActivity2PrivacyPolicyDestination(activity)(it) })
        // Before any navigation there is no back stack entry, so route is null. Null matches none
        // of the checks below.
        val route = activity.navController.currentBackStackEntry?.destination?.route
        // Any route outside these six, including null or "home", resets the side menu selection to
        // 0. For example, "wallet_page" gives 0 and "casino" keeps the current index.
        if (!(route == "sports_page" || route == "favourite" || route == "upcoming" || route == "casino" || route == "promotion" || route == "setting_page")) {
            activity.sideSelectedIndex.value = 0
        }
        // The flag is cleared before performDestroy, so a later run of this builder on a
        // non-market route does not call it again.
        if (route != "market" && activity.marketPageOpen) {
            activity.marketPageOpen = false
            performDestroy()
        }
        // Stop the live rate and score hubs when the current page does not show them
        if ((route == "home" || route == "sports_page" || route == "upcoming" || route == "favourite") xor true) {
            // Both rateSignalR and its connector must be non-null here, or the !! throws.
            val mSignalRCoreConnector = activity.homeViewModel.rateSignalR!!.getmSignalRCoreConnector()
            if (mSignalRCoreConnector?.isHubConnected()!!) {
                // Events are unsubscribed while the rate hub is still connected, and only then is
                // the connection stopped.
                activity.homeViewModel.unSubscribeEvents()
                activity.homeViewModel.rateSignalR!!.stopConnection()
            }
            val mSignalRCoreConnector2 = activity.homeViewModel.scoreSignalR!!.signalRCoreConnector
            // The score hub is stopped without an unsubscribe step, unlike the rate hub.
            if (mSignalRCoreConnector2?.isHubConnected()!!) {
                activity.homeViewModel.scoreSignalR!!.stopConnection()
            }
        }
    }
}
