package com.galrelor.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

// The destinations of the nested profile graph and of inner_statement.
object ComposableSingletonsHomeActivity2 {
  /**
   * The back stack entry arrives as the lambda's argument; the profile destinations read nothing
   * from it.
   */
  internal val lambda2: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { InitUserProfilePage() }

  internal val lambda3: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { InitChangePasswordPage() }

  internal val lambda4: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { InitUpdateMobilePage() }

  // The statement page wrote each "/" of the market name and result as "***"; they are turned
  // back here.
  internal val lambda5: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
      InitInnerStatementPage(
          it.arguments?.getString("betId") ?: "",
          (it.arguments?.getString("marketName") ?: "").replace("***", "/"),
          (it.arguments?.getString("result") ?: "").replace("***", "/")
      )
  }
}
