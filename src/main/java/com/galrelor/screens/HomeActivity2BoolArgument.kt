/*
 * Supplies a reusable navigation argument configuration that sets the argument's type to boolean
 * and nothing else.
 */
package com.galrelor.screens

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object HomeActivity2BoolArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(argument: NavArgumentBuilder) {
        argument.type = NavType.BoolType
    }
}
