/*
 * Opens the "promotion" route; activity must already be set, or !! throws.
 */
package com.galrelor.screens

internal object ComposableSingletonsHomePage10Lambda2 : Function0<Unit> {
  public override fun invoke(): Unit {
    activity!!.navController.navigate("promotion")
  }
}
