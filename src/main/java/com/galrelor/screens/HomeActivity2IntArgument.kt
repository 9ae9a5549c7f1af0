package com.galrelor.screens

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Argument builder block declaring an Int argument, read back with Bundle.getInt.
 */
object HomeActivity2IntArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(argument: NavArgumentBuilder) {
        argument.type = NavType.IntType
    }
}
