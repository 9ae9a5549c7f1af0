/*
 * Creates a fixed set of composable lambda objects once and exposes them as internal fields, so
 * callers can hand the same instance to layout and animation slots on every recomposition, which
 * lets Compose see an unchanged argument and skip work. Each field calls composableLambdaInstance
 * with a key, a false flag and the INSTANCE of a paired class, then casts the result to the
 * function shape its slot expects. Nothing here is reassigned after creation. The casts are
 * unchecked because generic arguments of function types are erased at runtime.
 */
package com.galrelor.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Holds the deposit page's composable lambdas as shared singleton instances.
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$DespositPageKt` {
    /**
     * Function4 here is a composable with an AnimatedContentScope receiver plus an Int argument,
     * the form of content that is handed the current target state. The trailing Composer and Int
     * that every shape in this object ends with are the composer and its change flags. The first
     * number passed to composableLambdaInstance is the key the composer uses to identify this
     * lambda's group, and each field uses its own key.
     */
    internal val lambda_1: Function4<AnimatedContentScope, Int, Composer, Int, Unit> =
        composableLambdaInstance(-398848003, false, `ComposableSingletons$DespositPageKt$1`.INSTANCE) as Function4<AnimatedContentScope, Int, Composer, Int, Unit>
    /**
     * Class suffixes do not follow field numbers: lambda_2 wraps $12 while lambda_10 wraps $2.
     * Match a field to its body by the class it names, never by its position.
     */
    internal val lambda_2: Function3<AnimatedVisibilityScope, Composer, Int, Unit> =
        composableLambdaInstance(522824843, false, `ComposableSingletons$DespositPageKt$12`.INSTANCE) as Function3<AnimatedVisibilityScope, Composer, Int, Unit>
    /**
     * RowScope fields are bodies for row slots. The receiver gives the body row-only modifiers
     * such as weight.
     */
    internal val lambda_3: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1845806470, false, `ComposableSingletons$DespositPageKt$23`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_4: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1186722289, false, `ComposableSingletons$DespositPageKt$24`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    /**
     * AnimatedVisibilityScope fields are content shown while a visibility animation runs. The
     * receiver exposes that animation's transition to the body.
     */
    internal val lambda_5: Function3<AnimatedVisibilityScope, Composer, Int, Unit> =
        composableLambdaInstance(-852615608, false, `ComposableSingletons$DespositPageKt$25`.INSTANCE) as Function3<AnimatedVisibilityScope, Composer, Int, Unit>
    internal val lambda_6: Function3<AnimatedVisibilityScope, Composer, Int, Unit> =
        composableLambdaInstance(-1962973569, false, `ComposableSingletons$DespositPageKt$26`.INSTANCE) as Function3<AnimatedVisibilityScope, Composer, Int, Unit>
    internal val lambda_7: Function3<AnimatedVisibilityScope, Composer, Int, Unit> =
        composableLambdaInstance(812095204, false, `ComposableSingletons$DespositPageKt$27`.INSTANCE) as Function3<AnimatedVisibilityScope, Composer, Int, Unit>
    /**
     * This shape takes another composable, a Function2 of a nullable Composer and change flags, as
     * its first argument. The body therefore decides where, and whether, to call the inner content
     * it wraps.
     */
    internal val lambda_8: Function3<Function2<Composer?, Int, Unit>, Composer, Int, Unit> =
        composableLambdaInstance(1508028168, false, `ComposableSingletons$DespositPageKt$28`.INSTANCE) as Function3<Function2<Composer?, Int, Unit>, Composer, Int, Unit>
    internal val lambda_9: Function3<AnimatedVisibilityScope, Composer, Int, Unit> =
        composableLambdaInstance(-1881034278, false, `ComposableSingletons$DespositPageKt$29`.INSTANCE) as Function3<AnimatedVisibilityScope, Composer, Int, Unit>
    internal val lambda_10: Function3<Function2<Composer?, Int, Unit>, Composer, Int, Unit> =
        composableLambdaInstance(-716559727, false, `ComposableSingletons$DespositPageKt$2`.INSTANCE) as Function3<Function2<Composer?, Int, Unit>, Composer, Int, Unit>
    /**
     * This is the only ColumnScope body in the object. Its receiver offers column-only modifiers,
     * so it can only be passed where a column slot expects it.
     */
    internal val lambda_11: Function3<ColumnScope, Composer, Int, Unit> =
        composableLambdaInstance(-967091114, false, `ComposableSingletons$DespositPageKt$3`.INSTANCE) as Function3<ColumnScope, Composer, Int, Unit>
    internal val lambda_12: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-242513474, false, `ComposableSingletons$DespositPageKt$4`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_13: Function3<AnimatedVisibilityScope, Composer, Int, Unit> =
        composableLambdaInstance(-1653513778, false, `ComposableSingletons$DespositPageKt$5`.INSTANCE) as Function3<AnimatedVisibilityScope, Composer, Int, Unit>
    internal val lambda_14: Function3<AnimatedVisibilityScope, Composer, Int, Unit> =
        composableLambdaInstance(-391881593, false, `ComposableSingletons$DespositPageKt$6`.INSTANCE) as Function3<AnimatedVisibilityScope, Composer, Int, Unit>
    /**
     * LazyItemScope bodies are item content inside a lazy list. lambda_15 and lambda_24 are the
     * two such fields, and both keep one instance across every item they are used for.
     */
    internal val lambda_15: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(690661685, false, `ComposableSingletons$DespositPageKt$7`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>
    internal val lambda_16: Function3<AnimatedVisibilityScope, Composer, Int, Unit> =
        composableLambdaInstance(-1469145934, false, `ComposableSingletons$DespositPageKt$8`.INSTANCE) as Function3<AnimatedVisibilityScope, Composer, Int, Unit>
    /**
     * Same wrapping shape as lambda_8 and lambda_10. Changing the cast without changing the slot
     * it is passed to fails only at runtime, because the unchecked cast is not verified here.
     */
    internal val lambda_17: Function3<Function2<Composer?, Int, Unit>, Composer, Int, Unit> =
        composableLambdaInstance(1647025261, false, `ComposableSingletons$DespositPageKt$9`.INSTANCE) as Function3<Function2<Composer?, Int, Unit>, Composer, Int, Unit>
    internal val lambda_18: Function3<AnimatedVisibilityScope, Composer, Int, Unit> =
        composableLambdaInstance(-1936837285, false, `ComposableSingletons$DespositPageKt$10`.INSTANCE) as Function3<AnimatedVisibilityScope, Composer, Int, Unit>
    internal val lambda_19: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-726620617, false, `ComposableSingletons$DespositPageKt$11`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_20: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(874033688, false, `ComposableSingletons$DespositPageKt$13`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_21: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-600544433, false, `ComposableSingletons$DespositPageKt$14`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_22: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(2068424045, false, `ComposableSingletons$DespositPageKt$15`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_23: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1851124764, false, `ComposableSingletons$DespositPageKt$16`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    /**
     * When a field is added, it needs a key not used by any other field, its own paired INSTANCE,
     * and a cast matching the slot that will receive it.
     */
    internal val lambda_24: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(62731427, false, `ComposableSingletons$DespositPageKt$17`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>
    internal val lambda_25: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1199536748, false, `ComposableSingletons$DespositPageKt$18`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_26: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1610964733, false, `ComposableSingletons$DespositPageKt$19`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_27: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(426202064, false, `ComposableSingletons$DespositPageKt$20`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_28: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1058263751, false, `ComposableSingletons$DespositPageKt$21`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
    /**
     * The object is initialized as a whole, so reading any one field creates all 29 lambdas in
     * declaration order. Each of them then lives as long as the loaded class.
     */
    internal val lambda_29: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1023141490, false, `ComposableSingletons$DespositPageKt$22`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
}
