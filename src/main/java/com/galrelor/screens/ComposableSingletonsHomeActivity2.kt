package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavBackStackEntry

// Each lambda is registered with the runtime under a fixed key; the bodies live in the
// ComposableSingletonsHomeActivity2LambdaN objects.
@Suppress("UNCHECKED_CAST")
object ComposableSingletonsHomeActivity2 {
  /**
   * Each key identifies its lambda's group to the runtime, so changing one drops any state
   * remembered under it. The false flag leaves the instance untracked, since its body never
   * changes. The casts only pick the function arity because type arguments are unchecked. The
   * trailing Int carries the changed flags passed alongside the Composer.
   */
  internal val lambda1: (@ExtensionFunctionType Function3<AnimatedVisibilityScope, Composer,
      Int, Unit>) = composableLambdaInstance(1907518917, false, ComposableSingletonsHomeActivity2Lambda1)
      as Function3<AnimatedVisibilityScope, Composer, Int, Unit>

  /**
   * The back stack entry arrives as an ordinary first argument, not as a receiver. This differs
   * from the AnimatedVisibilityScope lambdas.
   */
  internal val lambda2: (Function3<NavBackStackEntry, Composer, Int, Unit>) =
      composableLambdaInstance(1486206442, false, ComposableSingletonsHomeActivity2Lambda2)
      as Function3<NavBackStackEntry, Composer, Int, Unit>

  internal val lambda3: (Function3<NavBackStackEntry, Composer, Int, Unit>) =
      composableLambdaInstance(612774227, false, ComposableSingletonsHomeActivity2Lambda3)
      as Function3<NavBackStackEntry, Composer, Int, Unit>

  internal val lambda4: (Function3<NavBackStackEntry, Composer, Int, Unit>) =
      composableLambdaInstance(-1952539854, false, ComposableSingletonsHomeActivity2Lambda4)
      as Function3<NavBackStackEntry, Composer, Int, Unit>

  internal val lambda5: (Function3<NavBackStackEntry, Composer, Int, Unit>) =
      composableLambdaInstance(-91628821, false, ComposableSingletonsHomeActivity2Lambda5)
      as Function3<NavBackStackEntry, Composer, Int, Unit>

  /**
   * The receiver type must match the layout that invokes the block. This one needs a ColumnScope
   * caller, and lambda14 needs a RowScope one.
   */
  internal val lambda6: (@ExtensionFunctionType Function3<ColumnScope, Composer, Int, Unit>) =
      composableLambdaInstance(1414090394, false, ComposableSingletonsHomeActivity2Lambda6)
      as Function3<ColumnScope, Composer, Int, Unit>

  internal val lambda7: (@ExtensionFunctionType Function3<AnimatedVisibilityScope, Composer, Int, Unit>)
      = composableLambdaInstance(1616071057, false, ComposableSingletonsHomeActivity2Lambda7)
      as Function3<AnimatedVisibilityScope, Composer, Int, Unit>

  internal val lambda8: (@ExtensionFunctionType Function3<AnimatedVisibilityScope, Composer, Int, Unit>)
      = composableLambdaInstance(1443154106, false, ComposableSingletonsHomeActivity2Lambda8)
      as Function3<AnimatedVisibilityScope, Composer, Int, Unit>

  internal val lambda9: (@ExtensionFunctionType Function3<AnimatedVisibilityScope, Composer, Int, Unit>)
      = composableLambdaInstance(1587563801, false, ComposableSingletonsHomeActivity2Lambda9)
      as Function3<AnimatedVisibilityScope, Composer, Int, Unit>

  internal val lambda10: (@ExtensionFunctionType Function3<AnimatedVisibilityScope, Composer, Int,
      Unit>) = composableLambdaInstance(-2129764715, false, ComposableSingletonsHomeActivity2Lambda10)
      as Function3<AnimatedVisibilityScope, Composer, Int, Unit>

  internal val lambda11: (@ExtensionFunctionType Function3<AnimatedVisibilityScope, Composer, Int,
      Unit>) = composableLambdaInstance(-1985355020, false, ComposableSingletonsHomeActivity2Lambda11)
      as Function3<AnimatedVisibilityScope, Composer, Int, Unit>

  internal val lambda12: (@ExtensionFunctionType Function3<AnimatedVisibilityScope, Composer, Int,
      Unit>) = composableLambdaInstance(1674702202, false, ComposableSingletonsHomeActivity2Lambda12)
      as Function3<AnimatedVisibilityScope, Composer, Int, Unit>

  /**
   * This one takes no receiver and no argument, only the Composer and the changed flags.
   */
  internal val lambda13: (Function2<Composer, Int, Unit>) =
      composableLambdaInstance(-361508014, false, ComposableSingletonsHomeActivity2Lambda13)
      as Function2<Composer, Int, Unit>

  internal val lambda14: (@ExtensionFunctionType Function3<RowScope, Composer, Int, Unit>) =
      composableLambdaInstance(-165386260, false, ComposableSingletonsHomeActivity2Lambda14)
      as Function3<RowScope, Composer, Int, Unit>
}
