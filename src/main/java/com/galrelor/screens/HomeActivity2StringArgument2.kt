/*
 * Sets a navigation argument's type to string, the same configuration as
 * HomeActivity2StringArgument but held in a separate object.
 */
package com.galrelor.screens

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object HomeActivity2StringArgument2 : (NavArgumentBuilder) -> Unit {
    override fun invoke(argument: NavArgumentBuilder) {
        argument.type = NavType.StringType
    }
}
